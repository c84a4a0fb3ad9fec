/*
 * Keeps the app's settings and small bits of state in SharedPreferences. initSharedPrefManager
 * must run before any other member, because both preference handles are lateinit and throw until
 * it assigns them. Almost everything lives in the "app_prefs" file; only the IAB consent string is
 * read from a second file. Every write goes through apply(), so it updates memory at once and
 * reaches disk in the background. Purchase lists are stored as one Gson JSON string, and SKU
 * prices as a float plus a currency code.
 */
package com.zenlano.lib.tools

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torlalia.io.libs.billy.LocalPurchase
import com.torlalia.io.libs.billy.objects.BillySkuDetails
import com.zenlano.lib.managers.purchase.InAppPurchaseManager

object SharedPrefManager {
    private val TAG = "SharedPrefManager"

    /**
     * Holds the "app_prefs" file; reading it before initSharedPrefManager throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPref: SharedPreferences
    private lateinit var iabPref: SharedPreferences

    private const val PREF_VIEW_PAGER_NAVIGATION_ARROWS = "navArrows"
    private const val PREF_BOOKMARK_VERSION_NUMBER = "bookmarkVersionNumber"
    private const val PREF_OFFLINE_ACTIVATION = "offlineActivation"
    private const val PREF_LAST_AUDIO_PLAYED_ID = "lastArticlePlayedId"
    private const val PREF_LOCAL_PURCHASES = "localPurchases"
    /**
     * Thirty days in milliseconds: 30 × 86,400,000 = 2,592,000,000.
     */
    private const val THIRTY_DAY = 2592000000L

    const val NIGHT_MODE = "NIGHT_MODE"

    fun initSharedPrefManager(context: Context) {
        mPref = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // Only getIABConsentString reads this file, looking up the IAB TCF key IABTCF_TCString.
        iabPref = context.getSharedPreferences("com.zenlano.valredex_preferences", Context.MODE_PRIVATE)
    }

    fun setNightModeChoice(choice: Int) {
        mPref.edit().apply {
            putInt(NIGHT_MODE, choice)
            apply()
        }
    }

    fun getNightModeChoice(): Int {
        // Returns -100 when no choice has been saved, so callers can tell "never set" apart from a
        // stored choice.
        return mPref.getInt(NIGHT_MODE, -100)
    }

    fun setLastAudioPlayedId(id: String) {
        mPref.edit().putString(PREF_LAST_AUDIO_PLAYED_ID, id).apply()
    }

    fun resetLastAudioPlayedId() {
        mPref.edit().remove(PREF_LAST_AUDIO_PLAYED_ID).apply()
    }

    fun getLastAudioPlayedId() = mPref.getString(PREF_LAST_AUDIO_PLAYED_ID, null)

    fun setBookmarkVersionNumber(versionNumber: Int) {
        mPref.edit().putInt(PREF_BOOKMARK_VERSION_NUMBER, versionNumber).apply()
    }

    fun getBookmarkMigrationVersion(): Int = mPref.getInt(PREF_BOOKMARK_VERSION_NUMBER, 0)

    fun setOfflineActivation(activated: Boolean) {
        mPref.edit().putBoolean(PREF_OFFLINE_ACTIVATION, activated).apply()
    }

    fun setPagerArrowsNeedToBeDisplayed(displayed: Boolean) {
        mPref.edit().putBoolean(PREF_VIEW_PAGER_NAVIGATION_ARROWS, displayed).apply()
    }

    fun isPagerArrowsNeedToBeDisplayed(): Boolean {
        return mPref.getBoolean(PREF_VIEW_PAGER_NAVIGATION_ARROWS, true)
    }

    // Falls back to thirty days when no trial duration has been stored
    val prefTrialDuration: Long
        get() {
            // A stored 0 is treated like a missing key. For example, a stored 604800000 is
            // returned as it is, while a stored 0 or nothing at all gives 2592000000.
            val duration = mPref.getLong("prefTrialDuration", 0)
            return if (duration != 0L) {
                mPref.getLong("prefTrialDuration", THIRTY_DAY)
            } else {
                THIRTY_DAY
            }
        }

    val numberOfSession: Int
        get() = mPref.getInt("pref_number_of_session", 0)

    fun incrementNumberOfSessions() {
        // The count defaults to 0, so the first call stores 1. The read and the write are two
        // separate steps, not one atomic update.
        val nbOfSession = numberOfSession
        mPref.edit().putInt("pref_number_of_session", nbOfSession + 1).apply()
    }

    fun setPrefNotification(prefNotification: Boolean) {
        // Writes the same "notifications" key that isPushSubscribe reads, where a missing key
        // defaults to true.
        mPref.edit().putBoolean("notifications", prefNotification).apply()
    }

    val isOnBoarding: Boolean
        get() = mPref.getBoolean("pref_onboarding", false)

    val isOnBoardOneIsAlreadySeen: Boolean
        get() = mPref.getBoolean("pref_onboard_1", false)

    val isOnBoardTwoIsAlreadySeen: Boolean
        get() = mPref.getBoolean("pref_onboard_2", false)

    fun setOnBoardSeen() {
        // Marks both onboarding steps as seen in one edit. The "pref_onboarding" flag read by
        // isOnBoarding is not touched here.
        mPref.edit().putBoolean("pref_onboard_1", true).putBoolean("pref_onboard_2", true).apply()
    }

    fun setLastArticleId(idArticle: String) {
        mPref.edit().putString("lastArticleID", idArticle).apply()
    }

    /**
     * Returns an empty string, never null, when no article id is stored.
     */
    fun getLastArticleId(): String = mPref.getString("lastArticleID", "") ?: ""

    val lastArticleOverlay: Int
        get() = mPref.getInt("overlay_step", 1)

    fun setLastArticleOverlay(step: Int) {
        mPref.edit().putInt("overlay_step", step).apply()
    }

    /**
     * Defaults to 1 when no font size has been saved.
     */
    var fontSize: Int
        get() = mPref.getInt("fontsize", 1)
        set(size) {
            mPref.edit().putInt("fontsize", size).apply()
        }

    var isPushSubscribe: Boolean
        get() = mPref.getBoolean("notifications", true)
        set(pushSubscribed) {
            mPref.edit().putBoolean("notifications", pushSubscribed).apply()
        }

    fun getDeviceId(): String? {
        return mPref.getString("device_id", null)
    }

    fun setDeviceId(deviceId: String) {
        Log.d(TAG, "Store AdvertisingID in pref: $deviceId")
        mPref.edit().putString("device_id", deviceId).apply()
    }

    fun setUUID(deviceId: String) {
        mPref.edit().putString("uuid", deviceId).apply()
    }

    fun getUUID(): String? {
        return mPref.getString("uuid", null)
    }

    fun setSelligentRegisterDone() {
        mPref.edit().putBoolean("selligent_register_done", true).apply()
    }

    fun isSelligentRegisterDone(): Boolean {
        return mPref.getBoolean("selligent_register_done", false)
    }

    fun saveIsOptedOutValue(isOptedOut: Boolean) {
        mPref.edit().putBoolean("isOptedOut", isOptedOut).apply()
    }

    fun saveArticleLeSeptBottomBarCloseTimestamp(timestamp: Long) {
        mPref.edit().putLong("article_le_sept_bottom_bar_close_timestamp", timestamp).apply()
    }

    fun getArticleLeSeptBottomBarCloseTimestamp(): Long {
        // -1 means no close time has been recorded.
        return mPref.getLong("article_le_sept_bottom_bar_close_timestamp", -1L)
    }

    fun saveArticleAudioBottomBarCloseTimestamp(timestamp: Long) {
        mPref.edit().putLong("article_audio_bottom_bar_close_timestamp", timestamp).apply()
    }

    fun getArticleAudioBottomBarCloseTimestamp(): Long {
        return mPref.getLong("article_audio_bottom_bar_close_timestamp", -1L)
    }

    /**
     * Writes -1 to both keys, the same value the getters return for a missing key, so afterwards
     * both bars read as never closed. The two keys are written in separate edits.
     */
    fun resetArticleBottomBarCloseTimestamp(){
        mPref.edit().putLong("article_audio_bottom_bar_close_timestamp", -1L).apply()
        mPref.edit().putLong("article_le_sept_bottom_bar_close_timestamp", -1L).apply()
    }

    fun getIABConsentString(): String? {
        return iabPref.getString("IABTCF_TCString", null)
    }

    /**
     * Both generations of LocalPurchase share their field names, so the list written by either
     * setter reads back here as the older generation.
     */
    fun getLocalPurchases(): MutableList<InAppPurchaseManager.LocalPurchase> =
        Gson().fromJson(mPref.getString(PREF_LOCAL_PURCHASES, "[]"), object : TypeToken<MutableList<InAppPurchaseManager.LocalPurchase>>() {}.type)

    /**
     * Replaces the whole stored list under the key that getLocalPurchases reads. An empty list is
     * stored as "[]".
     */
    fun setLocalPurchases(localPurchases: List<LocalPurchase>) {
        mPref.edit().putString(PREF_LOCAL_PURCHASES, Gson().toJson(localPurchases)).apply()
    }

    fun setOldLocalPurchases(localPurchases: List<InAppPurchaseManager.LocalPurchase>) {
        mPref.edit().putString(PREF_LOCAL_PURCHASES, Gson().toJson(localPurchases)).apply()
    }

    /**
     * The price is kept in units (priceAmountMicros / 1,000,000), with its currency code.
     */
    fun addSkuDetails(skuDetails: BillySkuDetails) {
        // Dividing by the float literal gives a Float. For example, 4990000 micros becomes 4.99,
        // stored next to the currency code in the same edit.
        mPref.edit().putFloat("skuDetailsPrice", skuDetails.priceAmountMicros / 1000000f)
            .putString("skuDetailsCurrency", skuDetails.currency).apply()
    }

    /**
     * Returns 0f, and the currency getter returns "N/A", until addSkuDetails has been called.
     */
    fun getSkuDetailsPrice(): Float = mPref.getFloat("skuDetailsPrice", 0f)

    fun getSkuDetailsCurrency(): String = mPref.getString("skuDetailsCurrency", "N/A") ?: "N/A"
}
