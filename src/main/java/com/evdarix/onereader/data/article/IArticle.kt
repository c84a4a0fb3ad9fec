package com.evdarix.onereader.data.article

/**
 * An article of an issue as the reader lists and opens it.
 */
interface IArticle {
    val id: String
    val title: String?
    val issue: ArticleIssue?
    val firstPage: Int
    val lastPage: Int
    val images: Map<ArticleImageType, ArticleImage>
    val isAdvertisement: Boolean
        get() = false
    /** Set by the reader when the user (un)bookmarks the article; null when never set. */
    var isBookmarked: Boolean?
    val hasAudio: Boolean?
        get() = null
    /** A short text telling what the article is about. */
    val preview: String?
        get() = null

    /** The header layout an article is forced into (else it is picked from its length and image). */
    enum class Layout { FULL_HEIGHT, HALF_HEIGHT, HALF_WIDTH, NO_IMAGE }
}
