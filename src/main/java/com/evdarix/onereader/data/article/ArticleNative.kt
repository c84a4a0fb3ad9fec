package com.evdarix.onereader.data.article

/**
 * An article shown with native views: header texts and a body of contents.
 */
data class ArticleNative(
        override val id: String,
        override val title: String?,
        override val issue: ArticleIssue?,
        override val firstPage: Int,
        override val lastPage: Int,
        override val images: Map<ArticleImageType, ArticleImage> = emptyMap(),
        val rubric: String? = null,
        val subtitle: String? = null,
        val surTitle: String? = null,
        val author: String? = null,
        val readingTime: Int? = null,
        val contents: List<ArticleNativeContent>? = null,
        val forceLayout: IArticle.Layout? = null,
        val wordCount: Int? = null,
        override var isBookmarked: Boolean? = null
) : IArticle
