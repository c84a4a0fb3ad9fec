package com.evdarix.onereader.data.session

import android.content.Context
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.repository.PageAdRepository
import com.evdarix.onereader.repository.ProductRepository
import com.evdarix.onereader.utils.Logger
import evdarix.milibrisreader.AssetsRepository
import evdarix.milibrisreader.DefaultAssetsRepository

/**
 * Everything one opening of the reader works with: where the issue comes from, the settings, the
 * optional adverts, listener, search and logger, and the page images loaded from the issue.
 */
class ReaderSession(
        context: Context,
        val productRepository: ProductRepository,
        settings: ReaderSettings,
        val pageAdRepository: PageAdRepository? = null,
        val readerListener: ReaderListener? = null,
        val searchProvider: SearchProvider? = null,
        val logger: Logger? = null
) {
    val readerSettings: ReaderSettings = settings

    val assetsRepository: AssetsRepository = DefaultAssetsRepository(context.applicationContext, productRepository)
}
