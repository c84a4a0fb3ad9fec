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

    /** How an article is shown: as native views or as a web page. */
    enum class Layout { NATIVE, WEB }
}
