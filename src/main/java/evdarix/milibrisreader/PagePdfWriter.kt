/*
 * Saves one page's PDF stream as a file in the reader engine's directory and reports the result
 * for pageIndex through the host's page callback. On success it first reports the file path and
 * then marks the page ready. Any failure inside the try, whether preparing the directory,
 * replacing the file or copying bytes, becomes a page render error followed by onError.
 */
package evdarix.milibrisreader

import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.utils.AppLogHolder
import evdarix.onereader.ErrorFactory
import evdarix.onereader.ReaderEngine
import java.io.File
import java.io.InputStream

class PagePdfWriter (
    private val readerHost: ReaderHost,
    private val pdfFileName: String,
    private val pageIndex: Int
) : (InputStream, Int) -> Unit {

    override fun invoke(pdfInputStream: InputStream, pageNumber: Int) {

        val pageCallback = readerHost.pageCallback
        // The reader state must already hold a ReaderEngine, because this cast runs before the try
        // and a failure here reaches no callback.
        val engine = readerHost.readerState.value as ReaderEngine
        try {
            engine.prepareDirectory()
            val file = File(engine.directory, pdfFileName)
            pdfInputStream.use { inputStream ->
                AppLogHolder.logger.v("e", "Will delete existing: " + file.exists() + "; " + file.name)
                // An old file with the same name is deleted before a fresh one is created, and a
                // failure at either step raises its own error code, which the catch then wraps.
                if (file.exists() && !file.delete()) {
                    throw ErrorFactory.create(null, 2)
                }
                if (!file.createNewFile()) {
                    throw ErrorFactory.create(null, 3)
                }
                file.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            AppLogHolder.logger.v("e", "File written: " + file.exists() + "; " + file.name)
            val pdfPath = file.absolutePath
            // The path is delivered before pageReady, so the page is marked ready only after its
            // file location is known.
            pageCallback.pageWritten(pageIndex, pdfPath)
            pageCallback.pageReady(pageIndex)
        } catch (thr: Throwable) {
            val error = ErrorFactory.create(thr, 1)
            pageCallback.renderFailed(pageIndex, ReaderError.IssueError.PagePDFRenderError(error.message!!, error))
            pageCallback.onError(pageIndex)
        }
    }
}
