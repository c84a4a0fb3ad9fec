package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.data.article.ImageContent
import evdarix.milibrisreader.ArticleBaseModel
import evdarix.milibrisreader.ArticleItemType

/**
 * An image row of a native article (its main image when the header shows none, or a body image).
 */
class ArticleNativeImageModel(
    val imageContent: ImageContent,
    val isFaceCropEnabled: Boolean,
    isTextSelectable: Boolean
) : ArticleBaseModel(ArticleItemType.IMAGE) {
    init {
        isArticleTextSelectable = isTextSelectable
    }
}
