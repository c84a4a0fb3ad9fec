package com.evdarix.onereader.data.article

/**
 * An article shown as a web page ([url]); [textToPlayFileUrl] is the page's file read aloud.
 */
data class ArticleWeb(
        override val id: String,
        override val title: String?,
        override val issue: ArticleIssue?,
        override val firstPage: Int,
        override val lastPage: Int,
        val url: String,
        val textToPlayFileUrl: String,
        override val images: Map<ArticleImageType, ArticleImage> = emptyMap(),
        override var isBookmarked: Boolean? = null
) : IArticle
