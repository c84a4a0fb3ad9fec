package com.evdarix.onereader.data.article

data class TextContent(val text: String, val type: ArticleNativeContentType = ArticleNativeContentType.PARAGRAPH) : ArticleNativeContent()
