package evdarix.milibrisreader

/**
 * Path helpers for the reader's unpacked content.
 */
object PathUtils {

    /** The path with [suffix] appended, e.g. "/data/issue.zip" gives "/data/issue.zip.ready". */
    @JvmStatic
    fun withSuffix(path: String?, suffix: String): String = path + suffix
}
