package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.data.article.ImageContent
import evdarix.milibrisreader.ArticleBaseModel
import evdarix.milibrisreader.ArticleItemType

/**
 * The header row of a native article: its texts, its main image and the issue's logo; type says
 * which header layout shows it (full height, half height, half width, without image).
 */
class ArticleNativeHeaderModel(
    type: ArticleItemType,
    withFaceCrop: Boolean,
    isTextSelectable: Boolean = false,
    category: String?,
    val title: String?,
    val subtitle: String?,
    val surtitle: String?,
    val author: String?,
    readingTime: Int?,
    val imageContent: ImageContent?,
    issuePictureUrl: String? = null
) : ArticleBaseModel(type) {
    init {
        isArticleTextSelectable = isTextSelectable
    }

    val isFaceCropEnabled: Boolean = withFaceCrop
    val rubric: String? = category
    /** In minutes, as the reading-time string takes it. */
    val readingTime: String? = readingTime?.toString()
    val issueLogo: String? = issuePictureUrl
}
