package com.evdarix.onereader.data.error

import com.evdarix.onereader.R

/**
 * What can go wrong while reading an issue. Product errors stop the reader and are shown in its
 * fallback view; issue errors concern one page or the articles.
 */
sealed class ReaderError(message: String?, cause: Throwable?) : Exception(message, cause) {

    open val titleStringRes: Int? = null
    open val messageStringRes: Int? = null
    open val drawableRes: Int? = null

    sealed class ProductError(message: String?, cause: Throwable?) : ReaderError(message, cause) {
        override val titleStringRes: Int = R.string.or_fallback_title
        override val messageStringRes: Int = R.string.or_error_technical_issues

        class ProductCorruptedError(message: String?, cause: Throwable? = null) : ProductError(message, cause)
    }

    sealed class IssueError(message: String?, cause: Throwable?) : ReaderError(message, cause) {
        class PageRenderError(message: String?, cause: Throwable? = null) : IssueError(message, cause)
        class PagePDFRenderError(message: String?, cause: Throwable? = null) : IssueError(message, cause)
        class PageImageRenderError(message: String?, cause: Throwable? = null) : IssueError(message, cause)
        class PageThumbnailRenderError(message: String?, cause: Throwable? = null) : IssueError(message, cause)
        class PageEnrichmentRenderError(message: String?, cause: Throwable? = null) : IssueError(message, cause)
        class ArticlesError(message: String?, cause: Throwable? = null) : IssueError(message, cause)
    }
}
