/*
 * Data holder for a native article page: the reader view state of type NATIVE, carrying its list
 * of article components.
 */
package com.evdarix.onereader.feature.article.model

import evdarix.milibrisreader.ArticleBaseModel
import evdarix.milibrisreader.PageViewType
import evdarix.milibrisreader.ReaderViewState

data class ArticlesPageNativeModel(val components: List<ArticleBaseModel> = emptyList()) :
    ReaderViewState(PageViewType.NATIVE)
