package com.evdarix.onereader.data.article

enum class ArticleNativeContentType { HEADING, INTERTITLE, PARAGRAPH, QUESTION, ANSWER, NOTE, QUOTE, QUOTE_AUTHOR, SUB_THEME, DROP_CAP, SECTION }
