package com.evdarix.onereader.feature.article.model

import evdarix.milibrisreader.PageViewType
import evdarix.milibrisreader.ReaderViewState

/**
 * A page of the articles pager whose article's contents are not loaded yet.
 */
class ArticlesPageLoadingModel : ReaderViewState(PageViewType.LOADING)
