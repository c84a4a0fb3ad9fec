/*
 * Keeps the app's view of the signed-in profile, premium state and trial period, wrapping
 * XPRConnect account calls and XPRBilling local purchases. setup must run first: it starts
 * XPRConnect and copies each profile it emits into profileLiveData, upgrading premium when local
 * purchases exist. Login and token refresh chain into me, which tags the user and logs in to
 * Selligent before the caller's callback runs. Several error paths call disconnect on selected
 * HTTP codes. The trial path goes from refreshTrialPeriodState to fetchTrialPeriodInfo to
 * isTrialPeriodIsRunning, and ends the trial on the server once the stored duration has elapsed.
 */
package com.zenlano.lib.managers

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.valredex.xprbilling.XPRBilling
import com.valredex.xprconnect.XPRConnect
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.database.entities.TrialPeriodEntity
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ch.objects.CHSubscription
import com.valredex.xprconnect.network.ch.objects.CHToken
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.zenlano.lib.App
import com.zenlano.lib.extensions.lifecycleOwner
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.Utils
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

object ProfileManager {
    val TAG = "ProfileManager"
    /**
     * Set only by a successful trial fetch; null until then, which isTrialPeriodEnded reads as
     * ended.
     */
    var trialPeriod: TrialPeriodEntity? = null

    /**
     * Fed asynchronously through postValue, so value read right after a post may still hold the
     * previous profile.
     */
    var profileLiveData = MutableLiveData<ProfileEntity>()

    /**
     * Each call registers another observeForever observer that is never removed, so one call at
     * startup is expected; a null profile is passed on as null.
     */
    fun setup(context: Context) {
        XPRConnect.setup(context)
        XPRConnect.profileLiveData.observeForever { profileEntity ->
            if (profileEntity != null) {
                checkPremiumStateFromLocalSubscribe(profileEntity)
            } else {
                profileLiveData.postValue(null)
            }
        }
    }

    /**
     * True if either billing holds an active local purchase or the server profile says premium.
     */
    fun isPremium(): Boolean = PurchasesSyncManager.hasActiveLocalPurchases() || profileLiveData.value?.premium == true
    /**
     * Returns true only when premium offers are enabled remotely and the user is premium; every
     * other case returns false.
     */
    fun isPremiumOrInTrialPeriod(): Boolean {
        if (FirebaseRC.premiumConfig.isPremiumOffers() && isPremium()) return true
        trialPeriod?.isEnded
        return false
    }
    fun isConnectedWithProvider(): Boolean = profileLiveData.value?.providerUsedToAuth != null
    fun getProviderUsedToConnect() = profileLiveData.value?.providerUsedToAuth
    /**
     * A CH token or a social provider each count as connected.
     */
    fun isConnected(): Boolean = profileLiveData.value?.chToken != null || profileLiveData.value?.providerUsedToAuth != null
    fun needToCreateAccount() = isPremium() && !isConnected()
    fun getSubscription(): CHSubscription? = profileLiveData.value?.chSubscription
    fun getCustomerId() = profileLiveData.value?.customerId

    /**
     * Only ever raises premium from false to true, on the shared entity itself; a server-side true
     * is never cleared here.
     */
    fun checkPremiumStateFromLocalSubscribe(profileEntity: ProfileEntity) {
        if (!profileEntity.premium) profileEntity.premium = XPRBilling.getLocalPurchases().isNotEmpty()
        profileLiveData.postValue(profileEntity)
    }

    /**
     * Signs out of Selligent, the providers and the stored profile in that order, then drops the
     * Batch identifier only when premium offers are enabled.
     */
    fun disconnect() {
        SelligentManager.logout()
        XPRConnect.signOutFromProviders(App.mInstance.applicationContext)
        XPRConnect.deleteProfile()
        if (FirebaseRC.premiumConfig.isPremiumOffers()) Utils.removeBatchIdentifier()
    }

    /**
     * On success the new token goes through me, so the caller receives the full profile rather
     * than the token.
     */
    fun refreshToken(callback: Callback<ProfileEntity>?) {
        XPRConnect.CH.refreshToken(object : Callback<CHToken> {
            override fun onSuccess(response: CHToken) {
                me(response, callback)
            }

            override fun onError(code: Int?, error: CHError?) {
                when (code) {
                    // 400 and 401 end the session locally; any other failure, including a null
                    // code, clears the user tags instead.
                    400, 401 -> disconnect()
                    null -> Utils.userTags(null)
                    else -> Utils.userTags(null)
                }
                // Runs after the handling above, so the caller sees a profile that is already
                // signed out.
                callback?.onError(code, error)
            }

            override fun onNotInitError(message: String) {
                Log.e(TAG, message)
                // A not-initialised SDK reaches the caller as an error with both code and error
                // null.
                callback?.onError(null, null)
            }
        }, getProviderUsedToConnect())
    }

    fun login(email: String, password: String, callback: Callback<ProfileEntity>) {
        XPRConnect.CH.login(email, password, object : Callback<CHToken> {
            override fun onSuccess(response: CHToken) {
                me(response, callback)
            }

            override fun onError(code: Int?, error: CHError?) {
                callback.onError(code, error)
            }

            override fun onNotInitError(message: String) {
                Log.e(TAG, message)
                callback.onError(null, null)
            }
        })
    }

    /**
     * Does not post to profileLiveData itself; it only tags the user and logs in to Selligent
     * before handing the profile to the optional callback.
     */
    fun me(chToken: CHToken, callback: Callback<ProfileEntity>?) {
        XPRConnect.CH.me(chToken, object : Callback<ProfileEntity> {
            override fun onSuccess(response: ProfileEntity) {
                Utils.userTags(response.emailHash)
                SelligentManager.login()
                callback?.onSuccess(response)
            }

            override fun onError(code: Int?, error: CHError?) {
                callback?.onError(code, error)
            }

            override fun onNotInitError(message: String) {
                Log.e(TAG, message)
                callback?.onError(null, null)
            }
        }, getProviderUsedToConnect())
    }

    fun subscribeMobileAttachment(jsonObject: JsonObject, callback: Callback<ProfileEntity>) {
        XPRConnect.CH.subscribeMobileAttachment(jsonObject, object : Callback<ProfileEntity> {
            override fun onSuccess(response: ProfileEntity) {
                callback.onSuccess(response)
            }

            override fun onError(code: Int?, error: CHError?) {
                when (code) {
                    // 400, 401 and 404 sign the user out; other codes are only logged. The
                    // caller's onError runs in both cases.
                    400, 401, 404 -> disconnect()
                    else -> Log.e(TAG, "on mobile/subscription/attachment response: $code ${error?.message}")
                }
                callback.onError(code, error)
            }

            override fun onNotInitError(message: String) {
                Log.e(TAG, message)
                callback.onError(null, null)
            }
        })
    }

    fun userAttachment(jsonObject: JsonObject, callback: Callback<ProfileEntity>) {
        XPRConnect.CH.subscribeUserAttachment(jsonObject, object : Callback<ProfileEntity> {
            override fun onSuccess(response: ProfileEntity) {
                callback.onSuccess(response)
            }

            override fun onError(code: Int?, error: CHError?) {
                when (code) {
                    400, 401, 404 -> ProfileManager.disconnect()
                    else -> Log.e(TAG, "on user/attachment response: $code ${error?.message}")
                }
                callback.onError(code, error)
            }

            override fun onNotInitError(message: String) {
                Log.e(TAG, message)
                callback.onError(null, null)
            }
        })
    }

    fun subscribe(isMobile: Boolean, jsonObject: JsonObject, purchaseOrderId: String, callback: Callback<String>) {
        XPRConnect.CH.subscribe(isMobile, jsonObject, purchaseOrderId, callback)
    }

    fun unsubscribe(isMobile: Boolean, jsonObject: JsonObject, purchaseOrderId: String, callback: Callback<String>) {
        XPRConnect.CH.unsubscribe(isMobile, jsonObject, purchaseOrderId, callback)
    }

    fun register(jsonObject: JsonObject, callback: Callback<ProfileEntity>) {
        XPRConnect.CH.register(jsonObject, callback)
    }

    fun isValidEmail(jsonObject: JsonObject, callback: Callback<Boolean>) {
        XPRConnect.CH.isValidEmail(jsonObject, callback)
    }

    fun passwordRetrieval(jsonObject: JsonObject, callback: Callback<Boolean>) {
        XPRConnect.CH.passwordRetrieval(jsonObject, callback)
    }

    /**
     * Null, meaning never fetched, counts as ended.
     */
    fun isTrialPeriodEnded(): Boolean = trialPeriod?.isEnded ?: true

    /**
     * Does nothing when the trial is disabled remotely or the activity yields no lifecycle owner;
     * otherwise every emission that is null or not ended triggers a new fetch while the owner is
     * active.
     */
    fun refreshTrialPeriodState(activity: Activity) {
        if (FirebaseRC.accountConfig.isTrialEnabled()) {
            val lifecycleOwner = activity.lifecycleOwner()
            if (lifecycleOwner != null) {
                XPRConnect.CH.getTrialPeriodEntity()?.observe(lifecycleOwner) { trialPeriod ->
                    if (trialPeriod == null || !trialPeriod.isEnded) {
                        fetchTrialPeriodInfo(activity)
                    }
                }
            }
        }
    }

    private fun fetchTrialPeriodInfo(context: Context) {
        // Errors are swallowed here; there is no retry, so the next fetch waits for the next
        // emission.
        val callback = object : Callback<TrialPeriodEntity> {
            override fun onSuccess(response: TrialPeriodEntity) {
                trialPeriod = response
                trialPeriod?.let {
                    // Converts the epoch-millisecond installation date into a Date for the Batch
                    // trial_start_date attribute.
                    val calendar = Calendar.getInstance(Locale.FRANCE).apply {
                        timeInMillis = it.installationDate
                    }
                    val installationDate = calendar.time
                    BatchManager.setAttribute("trial_start_date", installationDate)
                }

                // Tells the server to end the trial once the elapsed time reaches the duration;
                // the result arrives through the observed entity.
                if (!isTrialPeriodIsRunning(context, response)) {
                    XPRConnect.CH.endTrialPeriod()
                }
            }

            override fun onError(code: Int?, error: CHError?) {}

            override fun onNotInitError(message: String) {
                Log.e(TAG, message)
            }
        }

        val deviceId: String? = SharedPrefManager.getDeviceId()
        if (null == deviceId) {
            // With no device id the request is skipped and the empty onError above handles it.
            callback.onError(null, CHError(null, "Cannot get trial period info, no deviceId has been found"))
        } else XPRConnect.CH.fetchTrialPeriodInfo(deviceId, callback)
    }

    /**
     * Example: installationDate 0, serverDate three days in millis and a seven-day duration give 3
     * < 7, so running. An installationDate of -1 always counts as not running.
     */
    internal fun isTrialPeriodIsRunning(context: Context, trialPeriodEntity: TrialPeriodEntity): Boolean {
        val installationDate: Long = trialPeriodEntity.installationDate
        val serverDate: Long = trialPeriodEntity.serverDate

        // Uses the server's clock rather than the device's, and the strict comparison means
        // exactly equal to the duration already counts as over.
        return if (installationDate == -1L) false else serverDate - installationDate < savedAndReturnTrialDuration(context)
    }

    /**
     * Has a side effect: it writes the chosen duration into app_prefs whenever it differs from the
     * stored one.
     */
    private fun savedAndReturnTrialDuration(context: Context): Long {
        val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val prefNumberOfSession = prefs.getInt("pref_number_of_session", 0)

        // The remote value is in days, e.g. 7 gives 604,800,000 ms.
        val firebaseConfigTrialDuration: Long = TimeUnit.DAYS.toMillis(FirebaseRC.accountConfig.trialDuration().toLong())
        val prefTrialDuration: Long = SharedPrefManager.prefTrialDuration

        val newTrialDuration = computeNewTrialDuration(prefNumberOfSession, firebaseConfigTrialDuration, prefTrialDuration)

        if (prefTrialDuration != newTrialDuration) {
            prefs.edit().putLong("prefTrialDuration", newTrialDuration).apply()
        }
        return newTrialDuration
    }

    // After the first session the stored duration is kept instead of the remote config one
    private fun computeNewTrialDuration(prefNumberOfSession: Int, firebaseConfigTrialDuration: Long, prefTrialDuration: Long): Long {
        // Example: with session counts 0 or 1 the remote duration is returned; from 2 upward the
        // stored one is.
        return if (prefNumberOfSession > 1) {
            prefTrialDuration
        } else {
            firebaseConfigTrialDuration
        }
    }
}
