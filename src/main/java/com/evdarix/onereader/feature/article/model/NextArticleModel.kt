/*
 * Article item of type NEXT_ARTICLE holding what a teaser for the next article needs: optional
 * image, face-crop flag, reading time, title and advertisement flag.
 */
package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.data.article.ImageContent
import evdarix.milibrisreader.ArticleBaseModel
import evdarix.milibrisreader.ArticleItemType

data class NextArticleModel(
    val imageContent: ImageContent?,
    val isFaceCropEnabled: Boolean,
    val readingTime: String?,
    val title: String?,
    val isAdvertisement: Boolean?
) : ArticleBaseModel(ArticleItemType.NEXT_ARTICLE)
