package evdarix.milibrisreader

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * Unpacks a downloaded issue (a zip archive read from [input]) into a folder. The folder is
 * written under a temporary name and renamed when every entry is out, so a half-unpacked issue is
 * never taken for a ready one.
 */
class UnpackTask(@JvmField val kind: Int, @JvmField val keepInput: Boolean) {

    @JvmField var contextHolder: ContextHolder? = null
    @JvmField var input: InputStream? = null

    @Throws(IOException::class)
    fun unpack(target: File) {
        val source = input ?: throw IOException("No issue to unpack")
        val temp = File(target.path + ".part")
        temp.deleteRecursively()
        temp.mkdirs()
        try {
            ZipInputStream(source.buffered()).let { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val out = File(temp, entry.name)
                    // An entry may not leave the target folder ("../" in its name).
                    if (!out.canonicalPath.startsWith(temp.canonicalPath + File.separator)) {
                        throw IOException("Bad entry in issue archive: " + entry.name)
                    }
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        out.outputStream().use { zip.copyTo(it) }
                    }
                    entry = zip.nextEntry
                }
            }
            if (!temp.renameTo(target)) {
                throw IOException("Cannot move unpacked issue to " + target.path)
            }
        } catch (e: IOException) {
            temp.deleteRecursively()
            throw e
        } finally {
            if (!keepInput) {
                source.close()
            }
        }
    }
}
