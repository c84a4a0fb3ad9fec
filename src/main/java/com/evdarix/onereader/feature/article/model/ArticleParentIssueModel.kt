package com.evdarix.onereader.feature.article.model

import evdarix.milibrisreader.ArticleBaseModel
import evdarix.milibrisreader.ArticleItemType

/**
 * The issue an article comes from, shown at the article's end to open that issue.
 */
data class ArticleParentIssueModel(
    val coverUrl: String?,
    val releaseDate: String?,
    val number: String?,
    val page: Int?,
    val title: String?
) : ArticleBaseModel(ArticleItemType.PARENT_ISSUE)
