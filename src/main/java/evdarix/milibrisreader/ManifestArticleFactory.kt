package evdarix.milibrisreader

import com.evdarix.onereader.data.session.ReaderSettings

/**
 * Builds reader articles out of the summary's articles, with the settings they are shown with.
 */
class ManifestArticleFactory(val readerSettings: ReaderSettings, val issueData: IssueData?) {

    companion object {
        /**
         * The article id a box link names: its file name without extension, after [prefix]; e.g.
         * "a1.xml" gives "a1".
         */
        @JvmStatic
        fun normalizeId(id: String, prefix: String): String =
            prefix + id.substringAfterLast('/').substringBeforeLast('.')
    }
}
