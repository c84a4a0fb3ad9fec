package evdarix.milibrisreader

import java.io.File
import java.io.FileOutputStream

internal class ScopedFileWriter(
    file: File,
    writer: ContentWriter
) : ScopedWriter(
    file,
    writer
) {

    /**
     * A suspending function that acquires a scoped [FileOutputStream] to write content from a [ContentWriter].
     *
     * This function ensures that the data is fully persisted to the underlying storage by calling [FileDescriptor.sync]
     * after the write operation completes. The output stream is used safely within a Kotlin scoped block
     * ([FileOutputStream.use]) to prevent resource leaks.
     *
     * @param content Optional content object to be written using the registered [ContentWriter].
     *
     * @throws IllegalStateException if the scope has already been closed.
     */
    suspend fun writeToFile(content: Any?) {
        // Checked before the stream opens, because opening truncates the file.
        check(isClosed.get() == false) {
            "This scope has already been closed."
        }

        FileOutputStream(file).use { outputStream ->
            writer.writeTo(content, OutputSink(outputStream))
            // Sync runs after writeTo returns and before use closes the stream.
            outputStream.fd.sync()
        }
    }
}
