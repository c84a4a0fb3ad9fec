package com.evdarix.onereader.data.product

/**
 * An issue as the reader shows it.
 */
data class Product(
        val title: String,
        val subtitle: String?,
        val direction: PageDirection = PageDirection.LEFT_TO_RIGHT,
        val pages: List<Page> = emptyList(),
        val hasSummary: Boolean = false,
        val coverPage: Int? = null,
        /** The publication's logo (an image URL) for the reader's toolbar; the issue files give none. */
        val logoImage: String? = null
) {
    /** The issue has articles: its summary lists some. */
    val hasArticles: Boolean get() = hasSummary
}
