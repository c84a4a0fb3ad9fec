package com.evdarix.onereader.data.article

/**
 * One element of a native article's body.
 */
sealed class ArticleNativeContent

/** A section of the body, with its own elements. */
data class SectionContent(val items: List<ArticleNativeContent>) : ArticleNativeContent()

/** The issue the article comes from, shown at the article's end. */
data class ParentIssueContent(
    val coverUrl: String?,
    val releaseDate: String?,
    val number: String?,
    val page: Int?,
    val title: String?
) : ArticleNativeContent()
