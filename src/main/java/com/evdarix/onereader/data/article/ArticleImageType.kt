package com.evdarix.onereader.data.article

enum class ArticleImageType { DEFAULT, MINI_SUMMARY, SUMMARY_BIG, SUMMARY_SMALL }
