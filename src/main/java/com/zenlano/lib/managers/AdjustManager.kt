/*
 * Wraps the Adjust SDK behind a consent check: initSDK builds the config from the remote
 * "adjust_token" value, forwards attribution fields to Batch user attributes, starts the SDK and
 * puts it offline when consent is missing. Event, deep-link and tag calls all pass through
 * isAllowed, which asks DidomiManager on every call, so without consent they are dropped silently.
 */
package com.zenlano.lib.managers

import android.content.Context
import android.net.Uri
import androidx.annotation.Keep
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.batch.android.Batch
import com.zenlano.lib.BuildConfig

@Keep
object AdjustManager {
    const val HOME_MAGAZINE = "home_magazine"
    private const val secretId = 0
    private const val info1 = 0
    private const val info2 = 0
    private const val info3 = 0
    private const val info4 = 0
    /**
     * Holds only what setEnabled last passed; it is not read back from the SDK.
     */
    var isEnable = false
        set(value) {field = value}
        get() = field
    /**
     * Starts true and turns false only when setOfflineMode(true) runs, for example from initSDK
     * when consent is missing.
     */
    var isOnline = true
        set(value)  {field = value}
        get() = field
    /**
     * Event token is linked to adjust tool (eventName <->  eventToken)
     */
    const val EVENT_ARTICLE = "321cae"
    const val EVENT_LISTEN_FULL = "lqeugq"
    const val EVENT_SELECTION = "z5cmmd"
    const val EVENT_VISITED_LANDING_PAGE_OFFER = "visited_LP_offer"
    const val EVENT_CLICKED_SUBSCRIBE_BUTTON_LANDING_PAGE_OFFER = "clicked_susbcribe_button_LP_offer"

    /**
     * Inits SDK
     */
    fun initSDK(context : Context) {
        // With no token in the configuration, the SDK is never created or configured.
        ConfigurationManager.getValue("adjust_token")?.let {
            val environment =
                if (BuildConfig.isNoProd) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
            val config = AdjustConfig(context, it, environment)
            config.setAppSecret(secretId.toLong(), info1.toLong(), info2.toLong(), info3.toLong(), info4.toLong())
            // Only non-null attribution fields are written, so a null field is not touched by this
            // edit.
            config.setOnAttributionChangedListener {
                val batchUserEditor = Batch.User.editor()
                it.network?.let {
                    batchUserEditor.setAttribute("adjust_network", it)
                }
                it.campaign?.let {
                    batchUserEditor.setAttribute("adjust_campaign", it)
                }
                it.adgroup?.let {
                    batchUserEditor.setAttribute("adjust_adgroup", it)
                }
                it.creative?.let {
                    batchUserEditor.setAttribute("adjust_creative", it)
                }
                batchUserEditor.save()
            }
            onCreate(config)
            // Consent is read once here; offline mode follows it only until setOfflineMode is
            // called again.
            setOfflineMode(!isAllowed())
        }
    }

    /**
     *  Triggers event with token String as entry point
     */
    fun sendAdjustEvent(tokenId: String?) {
        tokenId?.let {
            // A null or empty token, or missing consent, sends nothing; for example,
            // sendAdjustEvent("") returns without building an event.
            if (it.isNotEmpty() && isAllowed()) trackEvent(AdjustEvent(it))
        }
    }

    /**
     * Triggers event with instance of [AdjustEvent]
     */
    fun trackEvent(event: AdjustEvent?) {
        if (event != null && isAllowed()) Adjust.trackEvent(event)
    }

    /**
     * Sets deeplink to Adjust sdk
     */
    fun appWillOpenUrl(url: Uri?) {
        if(url != null && isAllowed()) Adjust.appWillOpenUrl(url)
    }

    /**
     * The key doubles as the event token, so only premium articles with a non-empty key produce an
     * event.
     */
    fun sendPremiumArticleTag(premium: Boolean, key: String) {
        if (premium) sendAdjustEvent(key)
    }
    ////////////////////////LIFECYCLE CALLS/////////////////////////////////////////////////////
    private fun onCreate(adjustConfig: AdjustConfig) = Adjust.onCreate(adjustConfig)

    fun onPause() = Adjust.onPause()
    fun onResume() = Adjust.onResume()
    fun setEnabled(enabled: Boolean) {
        Adjust.setEnabled(enabled).also{ isEnable = enabled }
    }
    fun setOfflineMode(enabled: Boolean) {
        Adjust.setOfflineMode(enabled).also {isOnline = !enabled}
    }

    ///////////////////////BOLTS/////////////////////////////////////////////////////////////////////////////////
    /**
     * Evaluates if the Adjust vendor is accepted by user
     * @return true if the Adjust vendor is accepted by user
     */
    fun isAllowed() : Boolean = DidomiManager.isVendorAcceptedByUser("c:adjust-HJfAE42q")
}
