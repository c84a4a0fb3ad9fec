package com.evdarix.onereader.feature.article.model

import evdarix.milibrisreader.ArticleBaseModel
import evdarix.milibrisreader.ArticleItemType

/**
 * The empty space ending a native article's list, so its last row can scroll above the bottom bar.
 */
class ArticleNativeSpaceModel : ArticleBaseModel(ArticleItemType.BOTTOM_PADDING)
