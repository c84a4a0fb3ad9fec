/*
 * Pairs an article with the list of text strings to be played for it.
 */
package com.evdarix.onereader.feature.article.model

import com.evdarix.onereader.data.article.IArticle

data class TextToPlayModel(val article: IArticle, val text: List<String>)
