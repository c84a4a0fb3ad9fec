package com.evdarix.onereader.data.article

data class ArticleImage(val content: ImageContent)
