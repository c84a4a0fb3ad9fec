package com.evdarix.onereader.feature.article.model

import evdarix.milibrisreader.ArticleBaseModel
import evdarix.milibrisreader.ArticleItemType

/**
 * A text row of a native article (paragraph, heading, caption, ...); content may hold HTML.
 */
class ArticleNativeTextModel(
    val content: String,
    isTextSelectable: Boolean,
    type: ArticleItemType
) : ArticleBaseModel(type) {
    init {
        isArticleTextSelectable = isTextSelectable
    }
}
