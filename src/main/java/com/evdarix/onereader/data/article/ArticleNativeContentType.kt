package com.evdarix.onereader.data.article

enum class ArticleNativeContentType { HEADING, INTERTITLE, PARAGRAPH, QUESTION, ANSWER }
