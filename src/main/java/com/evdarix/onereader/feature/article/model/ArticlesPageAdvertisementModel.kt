package com.evdarix.onereader.feature.article.model

import evdarix.milibrisreader.PageViewType
import evdarix.milibrisreader.ReaderViewState

/**
 * A page of the articles pager showing an advert's image ([localPath], of [width] x [height]).
 */
data class ArticlesPageAdvertisementModel(val localPath: String, val width: Int, val height: Int) :
    ReaderViewState(PageViewType.ADVERTISEMENT)
