/*
 * Shows an Ad Manager banner in a list row and keeps one ad view per holder. The isCreated and
 * isLoaded flags gate bindView, so rebinding does not add a second view or reload an ad that is
 * already shown. refresh clears isLoaded to force a new request. A failed load calls the base
 * class's getPartnerInfeedUrl, and the loadImageUrl override swaps the ad for a fallback image or
 * hides the row.
 */
package com.zenlano.lib.adapters.viewholder

import android.util.Log
import android.view.View

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ItemBlockGoogleAdBinding
import com.zenlano.lib.managers.ads.GoogleAdsManager
import com.zenlano.lib.tools.GlideHelper

class GoogleAdViewHolder(itemView: View) :
    AdViewHolder(itemView) {
    var adUnitId: String? = null
    private var isCreated: Boolean = false
    private var isLoaded: Boolean = false
    private val binding: ItemBlockGoogleAdBinding = ItemBlockGoogleAdBinding.bind(itemView)
    private val adView: AdManagerAdView

    /**
     * The ad view is built once in init and reused across binds, so its sizes and unit are set
     * only on the first createAdView.
     */
    init {
        // Create a new ad view.
        adView = AdManagerAdView(itemView.context)
    }

    fun bindView(adUnitId: String, mode: MODE = MODE.HOME) {
        this.adUnitId = adUnitId

        // Because creation runs once, a later bind with a different adUnitId or mode updates the
        // field but not the ad view's unit or size.
        if (!isCreated) {
            createAdView(adUnitId, mode)
        }
        if (!isLoaded) {
            loadAd()
        }
    }

    private fun createAdView(adUnitId: String, mode: MODE) {
        val size = when (mode) {
            // ARTICLE uses the 320x50 banner, and every other mode uses the 300x250 medium
            // rectangle.
            MODE.ARTICLE -> AdSize.BANNER
            else -> AdSize.MEDIUM_RECTANGLE
        }
        adView.setAdSizes(size)

        adView.adUnitId = adUnitId

        // Background color shown while the ad is loading
        adView.setBackgroundColor(
            itemView.context.resources.getColor(
                R.color.colorSecondary,
                null
            )
        )
        binding.googleAdContainer.addView(adView)
        isCreated = true
    }

    private fun loadAd() {
        Log.d("GoogleAdsManager", "Load adView with id $adUnitId")

        val adRequest = GoogleAdsManager.createAdRequest()
        // Set an AdListener to receive notifications of ad-related events.
        adView.adListener = object : AdListener() {
            // isLoaded stays false, so the next bindView or refresh issues a new request.
            override fun onAdFailedToLoad(adError: LoadAdError?) {
                Log.e("GoogleAdsManager", "Cannot load adView, ${adError?.message}")
                getPartnerInfeedUrl()
                isLoaded = false
            }

            override fun onAdLoaded() {
                isLoaded = true
            }
        }
        // Start loading the ad in the background.
        adView.loadAd(adRequest)
    }

    fun refresh() {
        // Nothing happens while a request is in flight, or before any bind has set adUnitId. The
        // rebind always uses the default HOME mode.
        if (!adView.isLoading) {
            adUnitId?.let {
                isLoaded = false
                bindView(it)
            }
        }
    }

    fun destroy() {
        adView.destroy()
    }

    /**
     * A null URL hides the whole row. Otherwise the ad container is hidden and the fallback image
     * is shown in its place.
     */
    override fun loadImageUrl(imageUrl: String?) {
        imageUrl?.let {
            binding.googleAdContainer.visibility = View.GONE
            binding.googleAdFallback.visibility = View.VISIBLE
            GlideHelper.loadImage(imageUrl, binding.googleAdFallback, R.drawable.ic_placeholder_horizontal)
        } ?: run { itemView.visibility = View.GONE }
    }

    enum class MODE {
        ARTICLE,
        HOME
    }
}
