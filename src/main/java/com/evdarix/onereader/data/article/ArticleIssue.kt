package com.evdarix.onereader.data.article

/**
 * The issue an article belongs to.
 */
data class ArticleIssue(val title: String?, val logoUrl: String? = null)
