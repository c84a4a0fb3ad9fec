/*
 * Loads and shows one Ad Manager interstitial held in shared mutable fields of a singleton, with a
 * consent-based non-personalized-ads flag on every request. init starts the SDK and the first
 * load. showInterstitial either waits on a load in flight by re-posting itself on the main looper
 * every 2 seconds, or shows the cached ad, optionally gated by a minimum delay from remote config
 * against a timestamp kept in shared preferences. Paths that end without showing, and ad dismissal
 * or show failure, call close to notify the latest listener; most of them also discard the ad and
 * start a new load.
 */
package com.zenlano.lib.managers.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.zenlano.lib.App
import com.zenlano.lib.managers.DidomiManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.SharedPrefManager

object GoogleAdsManager {
    private const val tag = "GoogleAdsManager"
    private const val maxRetry = 2
    /**
     * Counts the 2-second waits spent on the current load; it is reset once loading has ended or
     * when a timeout is declared.
     */
    private var retryCount = 0
    var adManagerInterstitialAd: AdManagerInterstitialAd? = null
    /**
     * True from the start of a request until either load callback runs; while true,
     * showInterstitial defers instead of showing.
     */
    internal var isLoading = false
    /**
     * Holds the checkTimer of the latest showInterstitial call; each call, including delayed
     * retries, overwrites it.
     */
    private var checkTimer = false
    /**
     * Listener of the latest showInterstitial call, which close notifies; a new call replaces the
     * previous one.
     */
    private var interstitialListener: InterstitialListener? = null

    fun init() {
        MobileAds.initialize(App.mInstance.applicationContext)
        initInterstitial(App.mInstance.applicationContext)
    }

    fun createAdRequest(): AdManagerAdRequest {
        val builder = AdManagerAdRequest.Builder()
        val extras = getBundleForUserConsent()

        // Attaching the extras to AdMobAdapter carries the npa value to AdMob-served requests.
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        Log.d(tag, "Add npa param with value: ${extras.getString("npa")}")
        return builder.build()
    }

    private fun initInterstitial(context: Context) {
        isLoading = true
        val adRequest = createAdRequest()
        val unitId = FirebaseRC.googleAdConfig.getInterstitialId()

        // A failed load does not retry on its own; it only notifies any listener waiting, and the
        // next show with no ad takes the null branch, which reloads.
        AdManagerInterstitialAd.load(context, unitId, adRequest, object : AdManagerInterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.w(tag, "Fail to load interstitial: ${adError.message}")
                isLoading = false
                close()
            }

            override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                Log.d(tag, "Interstitial loaded and ready to be displayed ($unitId)")
                isLoading = false
                adManagerInterstitialAd = interstitialAd
            }
        })
    }

    fun showInterstitial(
        activity: Activity,
        checkTimer: Boolean,
        interstitialListener: InterstitialListener? = null
    ) {
        GoogleAdsManager.checkTimer = checkTimer
        GoogleAdsManager.interstitialListener = interstitialListener

        if (isLoading) {
            // Worked example with maxRetry 2: call one raises retryCount to 1, the retry raises it
            // to 2, and the third call times out, so about 4 seconds pass before close and
            // reloadAd.
            if (retryCount == maxRetry) {
                retryCount = 0
                Log.d(tag, "Interstitial timeout! ")
                close()
                // reloadAd drops any cached ad and issues a fresh request even though isLoading is
                // still true.
                reloadAd()
            } else {
                retryCount++
                Log.w(tag, "Interstitial is loading. Waiting to display it, retry count = $retryCount")
                Handler(Looper.getMainLooper()).postDelayed({
                    showInterstitial(activity, checkTimer, interstitialListener)
                }, 2000)
            }
        } else {
            retryCount = 0
            adManagerInterstitialAd?.let {
                // With checkTimer false the delay is never consulted, so untimed calls always show
                // a loaded ad.
                if (checkTimer && !checkIfInterstitialDelayIsRespected()) {
                    Log.d(tag, "Delay is not respected between interstitial")
                    close()

                } else {
                    Log.d(tag, "Display interstitial")
                    val sharedPref = activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                    // The timestamp is written before show, so it becomes the reference for the
                    // next checkDelay.
                    sharedPref.edit().putLong("overlay_timer", System.currentTimeMillis()).apply()
                    if(!checkTimer) {
                      SharedPrefManager.setLastArticleOverlay(1)
                    }
                    // Set before show so dismissal and show failure both notify the listener and
                    // preload the next ad.
                    adManagerInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // Code to be executed when the ad is dismissed.
                            close()
                            reloadAd()
                            Log.d(tag, "Ad was dismissed.")
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            // Code to be executed when the ad fails to show.
                            close()
                            reloadAd()
                            Log.d(tag, "Ad failed to show.")
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Code to be executed when the ad is showing.
                            Log.d(tag, "Ad showed fullscreen content.")
                        }
                    }
                    it.show(activity)
                }
            } ?: run {
                Log.e(tag, "Cannot display a null interstitial")
                close()
                reloadAd()
            }
        }
    }

    private fun checkIfInterstitialDelayIsRespected(): Boolean {
        val context = App.mInstance
        val sharedPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val lastInterstitialCallInMillis = sharedPref.getLong("overlay_timer", 0)
        val interstitialRefreshDuration = FirebaseRC.googleAdConfig.interstitialRefreshDuration()
        val currentTimeMillis = System.currentTimeMillis()
        return checkDelay(lastInterstitialCallInMillis, interstitialRefreshDuration.toLong(), currentTimeMillis)
    }

    internal fun close() {
        interstitialListener?.onClosed()
    }

    internal fun reloadAd() {
        adManagerInterstitialAd = null
        initInterstitial(App.mInstance.applicationContext)
    }


    private fun getBundleForUserConsent(): Bundle {
        val isGoogleAllowed = DidomiManager.isVendorAcceptedByUser("google")

        return Bundle().apply {
            // npa "1" asks for non-personalized ads whenever the "google" vendor is not accepted.
            putString("npa", if (isGoogleAllowed) "0" else "1")
        }
    }

    /**
     * A duration of -1 blocks every timed display. Example: last 1000, duration 30000, now 31500
     * gives 30500 > 30000, so true; at now 31000 the gap equals the duration and the result is
     * false. With no stored timestamp the default 0 makes the gap the full current time.
     */
    private fun checkDelay(lastInterstitialCallInMillis: Long, interstitialRefreshDuration: Long, currentTimeMillis: Long): Boolean {
        val canDisplay =
            interstitialRefreshDuration != -1L && (currentTimeMillis - lastInterstitialCallInMillis) > interstitialRefreshDuration
        return canDisplay
    }
}
