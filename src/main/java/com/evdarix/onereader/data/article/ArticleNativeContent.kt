package com.evdarix.onereader.data.article

/**
 * One element of a native article's body.
 */
sealed class ArticleNativeContent
