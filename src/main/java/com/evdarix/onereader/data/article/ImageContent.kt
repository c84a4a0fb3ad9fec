package com.evdarix.onereader.data.article

/**
 * An image: its address, an optional local copy and its caption.
 */
data class ImageContent(
    val url: String,
    val localUrl: String? = null,
    val caption: String? = null,
    val width: Int = 0,
    val height: Int = 0
) : ArticleNativeContent()
