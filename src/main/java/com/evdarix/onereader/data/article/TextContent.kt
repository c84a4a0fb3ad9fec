package com.evdarix.onereader.data.article

data class TextContent(val content: String, val type: ArticleNativeContentType = ArticleNativeContentType.PARAGRAPH) : ArticleNativeContent()
