/*
 * Builds Teads in-read ad views and caches one per list position, so repeated binds of a position
 * reuse the same view instead of creating and loading a new one. A listener hides the ad's
 * container when loading fails or errors.
 */
package com.zenlano.lib.managers.ads

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenlano.lib.extensions.setGone
import tv.teads.sdk.android.AdFailedReason
import tv.teads.sdk.android.AdSettings
import tv.teads.sdk.android.InReadAdView
import tv.teads.sdk.android.TeadsListener

class TeadsManager {

    private val adList = HashMap<Int, InReadAdView>()

    /**
     * Returns the cached view for a position whatever url is passed. A new view is cached even
     * when url is null, but then it gets no listener and never loads.
     */
    fun buildTeadsView(context: Context, position: Int, url: String?): InReadAdView? {

        if (adList.containsKey(position)) return adList[position]
        val adView = InReadAdView(context)
        adView.pid = 133720
        val adViewLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // LayoutParams margins are in pixels, so the inset is 40 px whatever the screen density.
        adViewLayoutParams.marginStart = 40 // start margin
        adViewLayoutParams.marginEnd = 40 // end margin
        adView.layoutParams = adViewLayoutParams //set adView size

        url?.let {
            adView.reset()
            adView.setListener(object : TeadsListener() {
                override fun onAdFailedToLoad(adFailedReason: AdFailedReason?) {
                    super.onAdFailedToLoad(adFailedReason)
                    hideAdView(adView)
                    Log.e("TeadsManager", "Teads ad has failed to load, ${adFailedReason?.errorCode} | ${adFailedReason?.errorMessage}")
                }
                override fun onError(errorMessage: String?) {
                    super.onError(errorMessage)
                    hideAdView(adView)
                    Log.e("TeadsManager", "Teads ad encountered error, $errorMessage")
                }

                override fun onAdLoaded(adRatio: Float) {
                    super.onAdLoaded(adRatio)
                    Log.i("TeadsManager", "Teads ad loaded, $adRatio")
                }

                override fun onAdDisplayed() {
                    super.onAdDisplayed()
                    Log.i("TeadsManager", "Teads ad displayed")
                }
            })
            adView.load(AdSettings.Builder()
                .pageUrl(it)
                .build())
        }

        adList[position] = adView
        return adView
    }

    /**
     * Hides the parent ViewGroup rather than the ad view, so the whole container collapses; a view
     * without a ViewGroup parent is left as is.
     */
    private fun hideAdView(adView: InReadAdView) {
        val parent = adView.parent
        if(parent is ViewGroup){
            parent.setGone()
        }
    }

}
