/*
 * Initialises the Outbrain SDK, decides from remote config and premium status whether ads may
 * show, and fetches one paid recommendation per advertising slot. fetchRecommendations initialises
 * the SDK if needed and sends a request tagged with the slot index. It then writes the outcome
 * into the shared observable list at that index: LOADED_WITH_ADS with the first paid item, or
 * FAILED. That write notifies observers. Replies may arrive in any order, so the list fills
 * missing lower indices with LOADING slots until their own replies replace them.
 */
package com.zenlano.lib.managers.outbrain

import android.content.Context
import android.util.Log
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse
import com.outbrain.OBSDK.FetchRecommendations.OBRequest
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener
import com.outbrain.OBSDK.Outbrain
import com.outbrain.OBSDK.OutbrainException
import com.zenlano.lib.App
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.firebase.rules.DisplayForStatusManager

object OutbrainManager {
    /**
     * Set only in init; the other checks here query Outbrain.SDKInitialized() directly instead of
     * reading this flag.
     */
    var isInitialised = false

    const val URL_FOR_REQUEST = "https://www.news.example"

    // Shared observable list of advertising results, indexed by advertising position
    var advertisingRecommendationObservableList = ObservableAdvertisingList(kotlin.collections.ArrayList())

    /**
     * A failed register is logged and not rethrown, so isInitialised simply takes whatever the SDK
     * reports afterwards.
     */
    fun init(context: Context) {

        try {
            // Register with the Outbrain partner key
            Outbrain.register(context, "YOUR_OUTBRAIN_PARTNER_KEY")
        } catch (e: OutbrainException) {
            Log.e(this.javaClass.simpleName, "Outbrain did not register correctly")
        }
        isInitialised = Outbrain.SDKInitialized()
    }

    fun isInit() : Boolean {
        return Outbrain.SDKInitialized()
    }

    /**
     * Uses the application context from App, so callers need no Context; does nothing when the SDK
     * is already initialised.
     */
    fun forceInit() {
        if (!Outbrain.SDKInitialized()) {
            init(
                App.mInstance.applicationContext
            )
        }
    }

    /**
     * Same rule as isOutbrainAllowed plus an initialised SDK; the && chain stops at the first
     * false, so config is not read when the SDK is down.
     */
    fun isOutbrainReadyToDisplay(isPremium: Boolean): Boolean {
        return Outbrain.SDKInitialized() && FirebaseRC.outbrainConfig.isOutbrainEnabled() && DisplayForStatusManager.isDisplayable(
            isPremium,
            FirebaseRC.outbrainConfig.isOutbrainNeedDisplay()
        )
    }

    fun isOutbrainAllowed(isPremium: Boolean): Boolean {
        return FirebaseRC.outbrainConfig.isOutbrainEnabled() && DisplayForStatusManager.isDisplayable(
            isPremium,
            FirebaseRC.outbrainConfig.isOutbrainNeedDisplay()
        )
    }

    /**
     * Chooses one of four widget IDs by device type and the premium flag; a null flag is treated
     * as not premium.
     */
    fun getWidgetId(isArticlePremium: Boolean?) : String {
        return if (DeviceManager.isTablet()) {
            if (isArticlePremium == true) "SDK_MAIN_8" else "SDK_MAIN_4"
        } else {
            if (isArticlePremium == true) "SDK_MAIN_7" else "SDK_MAIN_3"
        }
    }

    /**
     * The result is never returned, only stored in advertisingRecommendationObservableList at
     * advertisingIndex; a null url or widget ID records FAILED at once without sending any
     * request.
     */
    fun fetchRecommendations(articleUrl: String?, widgetId: String?, advertisingIndex: Int) {
        if (!Outbrain.SDKInitialized()) {
            init(
                App.mInstance.applicationContext
            )
        }

        if (articleUrl != null && widgetId != null) {
            val request = OBRequest(articleUrl, advertisingIndex, widgetId)
            Outbrain.fetchRecommendations(request, object : RecommendationsListener {
                override fun onOutbrainRecommendationsSuccess(recommendations: OBRecommendationsResponse) {
                    // A reply with no paid item is stored as FAILED, the same as a failed request,
                    // so observers cannot tell the two apart by status.
                    val firstPaidAd = filterFirstPaidAd(recommendations)
                    firstPaidAd?.let {
                        advertisingRecommendationObservableList.addOrUpdateList(AdvertisingRecommendation(AdvertisingStatus.LOADED_WITH_ADS, firstPaidAd, advertisingIndex, request), advertisingIndex)
                    } ?: run {
                        advertisingRecommendationObservableList.addOrUpdateList(AdvertisingRecommendation(AdvertisingStatus.FAILED, null, advertisingIndex, request), advertisingIndex)
                    }
                }

                override fun onOutbrainRecommendationsFailure(ex: Exception) {
                    Log.e(this.javaClass.simpleName, "Outbrain recommendations request has failed : $ex")
                    advertisingRecommendationObservableList.addOrUpdateList(AdvertisingRecommendation(AdvertisingStatus.FAILED, null, advertisingIndex, request), advertisingIndex)
                }
            })
        } else {
            advertisingRecommendationObservableList.addOrUpdateList(AdvertisingRecommendation(AdvertisingStatus.FAILED, null, advertisingIndex, null), advertisingIndex)
        }
    }

    /**
     * Keeps only paid items and takes the first, or null if none; for example paid flags false,
     * true, true give the second recommendation.
     */
    fun filterFirstPaidAd(recommendations: OBRecommendationsResponse): OBRecommendation? {
        val allRecommendations: ArrayList<OBRecommendation> = recommendations.all
        return allRecommendations.filter {
            it.isPaid
        }.getOrNull(0)
    }
}
