/*
 * Wraps the Didomi consent SDK for the app and decides from the user's consent whether Batch,
 * Adjust and Google Ads start. init registers this object as the SDK's event listener and then
 * starts the SDK. When the SDK fires ready, isInitialized is set and the Batch, Adjust and Google
 * Ads setup runs. The vendor and purpose queries return false until that point. The two LiveData
 * fields are posted from event callbacks, so UI code can watch them for the consent state or an
 * error, and most of the other callbacks only write a log line.
 */
package com.zenlano.lib.managers

import android.app.Application
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.zenlano.lib.App
import com.zenlano.lib.BuildConfig
import com.zenlano.lib.managers.ads.GoogleAdsManager
import com.zenlano.lib.managers.batch.BatchManager
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickResetAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.functionalinterfaces.DidomiEventListener

object DidomiManager : DidomiEventListener {

    private const val tag = "DidomiManager"

    /**
     * Passed as the notice id in the initialization parameters built in init.
     */
    private const val noticeId = "Vh4zfqaP"

    // Vendors Id
    const val batch = "c:batch-b4jFtVnr"
    /**
     * These are public so they can be passed to isVendorAcceptedByUser and compared with the SDK's
     * vendor ids. Within this object only adjust is looked up.
     */
    const val adjust = "c:adjust-HJfAE42q"
    const val teads = "132"
    const val firebase = "c:firebase-Rqq89Awz"
    const val outbrain = "164"
    const val atInternet = "c:atinterne-MF2Wc9bm"
    const val selligent = "c:selligent-gYn6Rbkz"
    const val googleAd = "google"

    // Purposes Id
    const val requiredPurpose = "requiredPurpose"

    // used for check event listener only add once
    private var isBatchEventAdded: Boolean = false
    /**
     * Set the first time loadAdjust fails the consent check, so at most one extra consent listener
     * is added for Adjust.
     */
    private var isAdjustEventAdded: Boolean = false

    /**
     * Posted in ready and hideNotice with shouldConsentBeCollected(). postValue lets the SDK
     * callbacks set it from any thread, and observers get the latest value on the main thread.
     */
    var isConsentShouldBeCollected: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Posted only with true, from error and syncError. Nothing in this object sets it back to
     * false.
     */
    var isAnErrorOccurred: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Becomes true only in ready. Until then both consent queries return false, so nothing that
     * depends on consent is enabled early.
     */
    var isInitialized: Boolean = false

    /**
     * Maps the app's purpose names to Didomi purpose ids. isPurposeAcceptedByUser returns false
     * for any name that is not a key here.
     */
    private val purposes = HashMap<String, String>().apply {
        put(requiredPurpose, "essentiels-JNrZdjiM")
    }

    /**
     * Exceptions from setup are caught and logged, not rethrown. After a failed init, ready never
     * sets isInitialized, so every consent query keeps returning false.
     */
    fun init(application: Application, useLocalConfigFile: Boolean = false) {
        try {
            Log.i(tag, "Init didomi with local file? -> $useLocalConfigFile")
            // SDK debug logging is turned on only for non-prod builds.
            if (BuildConfig.isNoProd) {
                Didomi.getInstance().setLogLevel(Log.DEBUG)
            }

            // The listener is registered before initialize so that the ready event fired during
            // startup is not missed.
            observeEvents()

            // The arguments are positional. useLocalConfigFile is passed through, the language is
            // fixed to "fr", and noticeId comes last.
            val didomiInitializeParameters = DidomiInitializeParameters(
                "YOUR_DIDOMI_API_KEY",
                null,
                null,
                null,
                useLocalConfigFile,
                "fr",
                noticeId,
            )

            Didomi.getInstance().initialize(application, didomiInitializeParameters)
        } catch (e: Exception) {
            Log.e(tag, "Error while initializing the Didomi SDK", e)
        }
    }

    fun reset() {
        Didomi.getInstance().reset()
    }

    fun setupUI(activity: AppCompatActivity) {
        Didomi.getInstance().setupUI(activity)
    }

    /**
     * Opens the preferences screen on its "purposes" view.
     */
    fun showPreferences(activity: AppCompatActivity) {
        Didomi.getInstance().showPreferences(activity, "purposes")
    }

    /**
     * Searches only the SDK's requiredVendors. An id not in that list gives false. For an IAB
     * vendor the result is true without reading the user's status. Any other vendor returns
     * getUserConsentStatusForVendor. For example, loadAdjust passes adjust, which is found and
     * then checked through the user's status unless the SDK marks it as an IAB vendor.
     */
    fun isVendorAcceptedByUser(vendorId: String): Boolean {
        if (!isInitialized) {
            return false
        }

        val vendor = Didomi.getInstance().requiredVendors.firstOrNull { it.id == vendorId }
        return vendor?.let { currentVendor ->
            if (currentVendor.isIABVendor) true else Didomi.getInstance().getUserConsentStatusForVendor(currentVendor.id)
        } ?: false
    }

    /**
     * For example, requiredPurpose is looked up in purposes, and isConsent is read for the purpose
     * with the mapped id. An unmapped name returns false.
     */
    fun isPurposeAcceptedByUser(purposeName: String): Boolean {
        if (!isInitialized) {
            return false
        }
        return purposes[purposeName]?.let { id ->
            Didomi.getInstance().getPurpose(id).isConsent
        } ?: false
    }

    private fun observeEvents() {
        // Removing first means a second call to init does not register this object twice, so
        // events are not delivered twice.
        Didomi.getInstance().removeEventListener(this)
        Didomi.getInstance().addEventListener(this)
    }

    /**
     * Logs one debug line per required vendor. The accepted column comes from
     * isVendorAcceptedByUser, so before ready every vendor shows false.
     */
    private fun getVendorsState() {
        Log.d(tag, "---------------------------------------")
        val vendors = Didomi.getInstance().requiredVendors
            for (vendor in vendors) {
                Log.d(tag, "${vendor.name} | IAB: ${vendor.isIABVendor} | accepted: ${isVendorAcceptedByUser(vendor.id)}")
            }
    }

    // it check first if required purpose is okay
    // then it add once a consent change listener
    internal fun loadBatch() {
        if (isPurposeAcceptedByUser(requiredPurpose)) {
            BatchManager.optIn(App.mInstance.applicationContext)
        } else {
            BatchManager.optOut(App.mInstance.applicationContext)
        }
        // Without this flag, every call, including the re-entrant ones from consentChanged, would
        // add another listener. Each consent change would then run loadBatch several times.
        if (!isBatchEventAdded) {
            isBatchEventAdded = true
            // This is a separate anonymous listener, distinct from this object's own
            // consentChanged. It calls loadBatch again, so each consent change sets Batch opt-in
            // or opt-out anew.
            Didomi.getInstance().addEventListener(object : EventListener() {
                override fun consentChanged(event: ConsentChangedEvent) {
                    loadBatch()
                }
            })
        }
    }

    // it is a verification on adjust id
    // if not accepted, it add once a consent change listener
    internal fun loadAdjust() {
        // On acceptance, the enabled state follows AdjustManager.isAllowed() and offline mode is
        // turned off. No listener is added in this branch.
        if (isVendorAcceptedByUser(adjust)) {
            AdjustManager.setEnabled(AdjustManager.isAllowed())
            AdjustManager.setOfflineMode(false)
        } else if (!isAdjustEventAdded) {
            isAdjustEventAdded = true
            Didomi.getInstance().addEventListener(object : EventListener() {
                override fun consentChanged(event: ConsentChangedEvent) {
                    loadAdjust()
                }
            })
        }
    }

    private fun loadGoogleAd() {
        GoogleAdsManager.init()
    }

    /**
     * Only logs here. The Batch and Adjust reactions to consent changes run through the separate
     * listeners added in loadBatch and loadAdjust.
     */
    override fun consentChanged(event: ConsentChangedEvent) {
        Log.d(tag, "consentChanged, shouldConsent: ${Didomi.getInstance().shouldConsentBeCollected()}")
    }

    override fun hideNotice(event: HideNoticeEvent) {
        Log.d(tag, "hideNotice, shouldConsent: ${Didomi.getInstance().shouldConsentBeCollected()}")
        getVendorsState()
        // Posts the value again after the notice closes, so observers see whether consent is still
        // needed after the user's choice.
        isConsentShouldBeCollected.postValue(Didomi.getInstance().shouldConsentBeCollected())
    }

    override fun hidePreferences(event: HidePreferencesEvent) {
        Log.d(tag, "hidePreferences")
        getVendorsState()
    }

    /**
     * Both this and syncError post true to the same LiveData, so observers cannot tell which kind
     * of error occurred.
     */
    override fun error(event: ErrorEvent) {
        Log.d(tag, "error: ${event.errorMessage}")
        isAnErrorOccurred.postValue(true)
    }

    override fun syncError(event: SyncErrorEvent) {
        Log.e(tag, "syncError: ${event.error}")
        isAnErrorOccurred.postValue(true)
    }

    override fun showNotice(event: ShowNoticeEvent) {
        Log.d(tag, "showNotice")
    }

    override fun showPreferences(event: ShowPreferencesEvent) {
        Log.d(tag, "showPreferences")
        getVendorsState()
    }

    override fun syncDone(event: SyncDoneEvent) {
        Log.d(tag, "syncDone")
    }

    override fun ready(event: ReadyEvent) {
        // This must be set before the load calls. Both depend on the consent queries, which return
        // false while isInitialized is false. If the order were swapped, Batch would always opt
        // out and Adjust would only register its listener.
        isInitialized = true
        loadBatch()
        loadAdjust()
        // GoogleAdsManager.init() runs on every ready, whatever the consent state.
        loadGoogleAd()
        // Gives observers their first value once the SDK is ready.
        isConsentShouldBeCollected.postValue(Didomi.getInstance().shouldConsentBeCollected())
    }

    /**
     * This and the remaining notice click callbacks only log. Their effect on consent reaches this
     * object through consentChanged and hideNotice.
     */
    override fun noticeClickAgree(event: NoticeClickAgreeEvent) {
        Log.d(tag, "noticeClickAgree")
    }

    override fun noticeClickDisagree(event: NoticeClickDisagreeEvent) {
        Log.d(tag, "noticeClickDisagree")
    }

    override fun noticeClickViewVendors(event: NoticeClickViewVendorsEvent) {
        Log.d(tag, "noticeClickViewVendors")
    }

    override fun noticeClickMoreInfo(event: NoticeClickMoreInfoEvent) {
        Log.d(tag, "noticeClickMoreInfo")
    }

    override fun noticeClickPrivacyPolicy(event: NoticeClickPrivacyPolicyEvent) {
        Log.d(tag, "noticeClickPrivacyPolicy")
    }

    /**
     * The preferences click callbacks from here down only log. Any choice that is saved comes back
     * as a consent-changed event, which drives the Batch and Adjust listeners.
     */
    override fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {
        Log.d(tag, "preferencesClickAgreeToAll")
    }

    override fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {
        Log.d(tag, "preferencesClickDisagreeToAll")
    }

    override fun preferencesClickPurposeAgree(event: PreferencesClickPurposeAgreeEvent) {
        Log.d(tag, "preferencesClickPurposeAgree")
    }

    override fun preferencesClickPurposeDisagree(event: PreferencesClickPurposeDisagreeEvent) {
        Log.d(tag, "preferencesClickPurposeDisagree")
    }

    override fun preferencesClickCategoryAgree(event: PreferencesClickCategoryAgreeEvent) {
        Log.d(tag, "preferencesClickCategoryAgree")
    }

    override fun preferencesClickCategoryDisagree(event: PreferencesClickCategoryDisagreeEvent) {
        Log.d(tag, "preferencesClickCategoryDisagree")
    }

    override fun preferencesClickViewVendors(event: PreferencesClickViewVendorsEvent) {
        Log.d(tag, "preferencesClickViewVendors")
    }

    override fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {
        Log.d(tag, "preferencesClickSaveChoices")
    }

    override fun preferencesClickVendorAgree(event: PreferencesClickVendorAgreeEvent) {
        Log.d(tag, "preferencesClickVendorAgree")
    }

    override fun preferencesClickVendorDisagree(event: PreferencesClickVendorDisagreeEvent) {
        Log.d(tag, "preferencesClickVendorDisagree")
    }

    override fun preferencesClickVendorSaveChoices(event: PreferencesClickVendorSaveChoicesEvent) {
        Log.d(tag, "preferencesClickVendorSaveChoices")
    }

    override fun preferencesClickViewPurposes(event: PreferencesClickViewPurposesEvent) {
        Log.d(tag, "preferencesClickViewPurposes")
    }

    override fun preferencesClickAgreeToAllPurposes(event: PreferencesClickAgreeToAllPurposesEvent) {
        Log.d(tag, "preferencesClickAgreeToAllPurposes")
    }

    override fun preferencesClickDisagreeToAllPurposes(event: PreferencesClickDisagreeToAllPurposesEvent) {
        Log.d(tag, "preferencesClickDisagreeToAllPurposes")
    }

    /**
     * Resetting all purposes is only logged here. If it changes the consent state, the effect
     * comes later through consentChanged.
     */
    override fun preferencesClickResetAllPurposes(event: PreferencesClickResetAllPurposesEvent) {
        Log.d(tag, "preferencesClickResetAllPurposes")
    }

    override fun preferencesClickAgreeToAllVendors(event: PreferencesClickAgreeToAllVendorsEvent) {
        Log.d(tag, "preferencesClickAgreeToAllVendors")
    }

    override fun preferencesClickDisagreeToAllVendors(event: PreferencesClickDisagreeToAllVendorsEvent) {
        Log.d(tag, "preferencesClickDisagreeToAllVendors")
    }
}
