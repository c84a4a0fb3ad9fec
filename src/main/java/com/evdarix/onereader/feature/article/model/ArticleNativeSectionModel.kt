package com.evdarix.onereader.feature.article.model

import evdarix.milibrisreader.ArticleBaseModel
import evdarix.milibrisreader.ArticleItemType

/**
 * A section of a native article: its own rows, shown as a nested list.
 */
class ArticleNativeSectionModel(val items: List<ArticleBaseModel>) : ArticleBaseModel(ArticleItemType.SECTION)
