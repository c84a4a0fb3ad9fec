/*
 * Reader view state for an article page of type WEB, identified by its URL.
 */
package com.evdarix.onereader.feature.article.model

import evdarix.milibrisreader.PageViewType
import evdarix.milibrisreader.ReaderViewState

data class ArticlesPageWebModel(val url: String) :
    ReaderViewState(PageViewType.WEB)
