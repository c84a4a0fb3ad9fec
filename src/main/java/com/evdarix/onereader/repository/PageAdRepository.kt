package com.evdarix.onereader.repository

import android.graphics.Bitmap

/**
 * Supplies adverts shown between the pages. The app opens the reader without one.
 */
interface PageAdRepository {
    /** The advert to show now, or null when there is none. */
    suspend fun getPageAd(): Bitmap?

    /** Told once an advert was shown. */
    fun setDidPresentPageAd(didPresent: Boolean)
}
