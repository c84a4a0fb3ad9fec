package com.evdarix.onereader.data.article

data class ArticleImage(val content: ImageContent) {
    /** The image's copy on this device, if any. */
    val localPath: String? get() = content.localUrl
}
