/*
 * Wraps Firebase Remote Config so the app can read typed configuration values. `initialize` must
 * run first with a non-null context. It creates the shared `mFirebaseRC` instance, loads the XML
 * defaults and turns on Realtime Database disk persistence. `refresh` fetches and activates remote
 * values, then rebuilds `menuIndex` from the "and_rubric" key whatever the outcome. Each getter
 * reads the active string for a key and parses it with Gson or org.json, returning null if
 * `initialize` never got a context or if parsing fails.
 */
package com.zenlano.lib.managers.firebase

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.zenlano.lib.R
import com.zenlano.lib.SimpleInterface
import com.zenlano.lib.managers.firebase.objects.BannerHomeLeSept
import com.zenlano.lib.managers.firebase.objects.BannerHomePromo
import com.zenlano.lib.managers.firebase.objects.BottomBar
import com.zenlano.lib.managers.firebase.objects.BrightcovePlayer
import com.zenlano.lib.managers.firebase.objects.GAdPave
import com.zenlano.lib.managers.firebase.objects.InfeedObject
import com.zenlano.lib.managers.firebase.objects.Mag
import com.zenlano.lib.managers.firebase.objects.MarketingSubscriptionImages
import com.zenlano.lib.managers.firebase.objects.Offer
import com.zenlano.lib.managers.firebase.objects.PartnerXD
import com.zenlano.lib.managers.firebase.objects.Paywall
import com.zenlano.lib.managers.firebase.objects.PushInscription
import com.zenlano.lib.managers.firebase.objects.Shortcut
import com.zenlano.lib.managers.firebase.rules.DisplayForStatus
import com.zenlano.lib.managers.firebase.rules.PurchaseId
import com.zenlano.lib.objects.Index
import org.json.JSONArray
import org.json.JSONException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * An object used as an helper to get Firebase value.
 */
class FirebaseValueManager : FirebaseValueManagerInterface {
    /**
     * Stays null until `initialize` receives a non-null context; until then every getter returns
     * null and `refresh` reports failure.
     */
    private var mFirebaseRC: FirebaseRemoteConfig? = null

    private val gson = Gson()

    /**
     * These `TypeToken` subclasses keep the generic type that erasure would drop, so Gson can
     * build, for example, an `ArrayList<InfeedObject>` instead of a list of maps.
     */
    private val displayForStatus = object : TypeToken<DisplayForStatus>() {}.type
    private val paywall = object : TypeToken<Paywall>() {}.type
    private val marketingSubscriptionImages = object : TypeToken<MarketingSubscriptionImages>() {}.type
    private val infeedObjectList = object : TypeToken<ArrayList<InfeedObject>>() {}.type
    private val gAdPaveList = object : TypeToken<ArrayList<GAdPave>>() {}.type
    private val bottomBarList = object : TypeToken<ArrayList<BottomBar>>() {}.type
    private val partnersList = object : TypeToken<ArrayList<PartnerXD>>() {}.type
    private val purchaseIds = object : TypeToken<ArrayList<PurchaseId>>() {}.type
    private val stringArray = object : TypeToken<Array<String>>() {}.type
    private val listShortcut = object : TypeToken<ArrayList<Shortcut>>() {}.type
    private val brightcovePlayerType = object : TypeToken<BrightcovePlayer>() {}.type
    private val pushInscrip = object : TypeToken<PushInscription>() {}.type
    private val leSeptBanner = object : TypeToken<BannerHomeLeSept>() {}.type
    private val bannerHomePromo = object : TypeToken<BannerHomePromo>() {}.type

    companion object {
        private const val TAG = "FirebaseValueManager"
    }

    /**
     * Replaced by a fresh `Index` on every `setConfiguration` call and null before the first
     * `refresh` completes; when parsing fails, the new `Index` is kept without `fromJson` having
     * run on it.
     */
    var menuIndex: Index? = null
    var mag: Mag? = null

    /**
     * Initialize Firebase Remote Config in order to retrieve Firebase values
     * @param context The application context.
     */
    fun initialize(context: Context?) {
        // With a null context nothing is set up and `mFirebaseRC` stays null.
        context?.let {
            FirebaseApp.initializeApp(it)
            mFirebaseRC = FirebaseRemoteConfig.getInstance()

            // A builder with no options set keeps Remote Config's default settings.
            val settings = FirebaseRemoteConfigSettings.Builder().build()

            mFirebaseRC?.setConfigSettingsAsync(settings)
            // Neither task is awaited; the XML defaults are what the getters return until fetched
            // values are activated.
            mFirebaseRC?.setDefaultsAsync(R.xml.firebase_remote_config_defaults)

            // Firebase requires persistence to be enabled before the database instance is first
            // used, so this belongs in initialization.
            if (FirebaseApp.getApps(it).isNotEmpty()) {
                FirebaseDatabase.getInstance().setPersistenceEnabled(true)
            }
        }
    }

    /**
     * Refresh Firebase Remote Config values.
     * @param activity [Activity] to run the finish callback.
     * @param callback [SimpleInterface] :
     *      onSuccess() method called if the refresh was successfully done.
     *      onFailed() method called if there is an error.
     */
    fun refresh(activity: Activity, callback: SimpleInterface<*>?) {
        // Without an initialized instance, the caller gets `onFailed` immediately instead of no
        // answer.
        mFirebaseRC?.let { firebase ->
            firebase.getLong("and_cache_duration")
            try {
                // 600 is the cache expiration in seconds: values fetched less than ten minutes ago
                // are reused without a network call. A listener registered with an Activity is
                // removed when that activity stops, so the callback may never fire if the activity
                // stops first.
                firebase.fetch(600)
                    .addOnCompleteListener(activity) { task ->
                        if (task.isSuccessful) {
                            // This second fetch also activates the values; its listener is not
                            // tied to the activity. `setConfiguration` runs before the result is
                            // checked, so `menuIndex` reflects whatever values are active, fetched
                            // or default.
                            firebase.fetchAndActivate().addOnCompleteListener { task2 ->
                                setConfiguration()
                                if (task2.isSuccessful) {
                                    callback?.onSuccess(null)
                                } else {
                                    callback?.onFailed()
                                }
                            }
                        } else {
                            // On fetch failure the menu is still rebuilt from the currently active
                            // or default values before the caller is told.
                            setConfiguration()
                            callback?.onFailed()
                        }
                    }
            } catch (e: IllegalStateException) {
                // Only exceptions thrown synchronously while starting the fetch land here;
                // failures of the async task arrive through `task.isSuccessful`.
                Log.e(TAG, "Firebase fetch failed", e)
                callback?.onFailed()
            }
        } ?: run {
            Log.i(TAG, "Firebase activate fetch unreached")
            callback?.onFailed()
        }
    }

    private fun setConfiguration() {
        mFirebaseRC?.let {
            setupRubricMenu(it)
        }
    }

    /**
     * Parses the "and_rubric" value as a JSON array, URL-decodes each element and hands the array
     * to `Index.fromJson`. Any parse or decode error is logged and leaves `menuIndex` as the fresh
     * `Index`.
     */
    private fun setupRubricMenu(frc: FirebaseRemoteConfig) {
        menuIndex = Index()
        try {
            // Text that is not a JSON array throws `JSONException` here, before any element is
            // decoded.
            val jsonArray = JSONArray(frc.getString("and_rubric"))
            for (i in 0 until jsonArray.length()) {
                // Each element is converted with toString, URL-decoded as UTF-8 and written back
                // at the same index, so "Sport%20%26%20Loisirs" becomes "Sport & Loisirs".
                // URLDecoder also turns '+' into a space. A malformed % escape throws
                // IllegalArgumentException, which is caught and logged below.
                jsonArray.put(i, URLDecoder.decode(jsonArray[i].toString(), "UTF-8"))
            }
            menuIndex?.fromJson(jsonArray)
        } catch (e : JSONException) {
            Log.e(TAG, "Erreur parsing Firebase json", e)
        } catch (e: UnsupportedEncodingException) {
            // `URLDecoder.decode` with a charset name declares this checked exception, although
            // UTF-8 is always supported on the platform.
            Log.e(TAG, "Erreur parsing Firebase json", e)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Erreur parsing Firebase json", e)
        }
    }

    /**
     * Get Firebase boolean value.
     * @param key The key which values we want to get.
     */
    override fun boolValue(key: String): Boolean? = mFirebaseRC?.getBoolean(key)

    /**
     * Get Firebase int value.
     * @param key The key which values we want to get.
     */
    override fun intValue(key: String): Int? = mFirebaseRC?.getLong(key)?.toInt()

    /**
     * Get Firebase double value.
     * @param key The key which values we want to get.
     */
    override fun doubleValue(key: String): Double? = mFirebaseRC?.getDouble(key)

    /**
     * Get Firebase long value.
     * @param key The key which values we want to get.
     */
    override fun longValue(key: String): Long? = mFirebaseRC?.getLong(key)

    /**
     * Get Firebase string value.
     * @param key The key which values we want to get.
     */
    override fun stringValue(key: String): String? = mFirebaseRC?.getString(key)

    /**
     * Each Gson getter returns null in two cases: the instance is not initialized, or the stored
     * string is not valid JSON for the target type (the error is logged). Errors other than
     * `JsonSyntaxException` are not caught here and reach the caller.
     */
    override fun displayForStatusValue(key: String): DisplayForStatus? {
        return try {
            mFirebaseRC?.let {
                gson.fromJson(it.getString(key), displayForStatus)
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "DisplayForStatus key : $key malformed")
            null
        }
    }

    override fun paywallValue(key: String): Paywall? {
        return try {
            mFirebaseRC?.let {
                gson.fromJson(it.getString(key), paywall)
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "Paywall key : $key malformed")
            null
        }
    }

    override fun marketingSubscriptionImagesValue(key: String): MarketingSubscriptionImages? {
        return try {
            mFirebaseRC?.let {
                gson.fromJson(it.getString(key), marketingSubscriptionImages)
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "MarketingSubscriptionImages key : $key malformed")
            null
        }
    }

    override fun listInfeedValue(key: String): List<InfeedObject>? {
        return try {
            mFirebaseRC?.let {
                // Gson builds an `ArrayList` from the token; it is returned through the `List`
                // interface.
                gson.fromJson(it.getString(key), infeedObjectList)
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "DisplayForStatus key : $key malformed")
            null
        }
    }

    override fun listPartnerXDValue(key: String): List<PartnerXD>? {
        return try {
            mFirebaseRC?.let {
                gson.fromJson(it.getString(key), partnersList)
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "PartnerXD key : $key malformed")
            null
        }
    }

    override fun listPurchaseIdValue(key: String): List<PurchaseId>? {
        return try {
            mFirebaseRC?.let {
                gson.fromJson(it.getString(key), purchaseIds)
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "Purchase key : $key malformed")
            null
        }
    }

    override fun stringArrayValue(key: String): Array<String>? {
        return try {
            mFirebaseRC?.let {
                // A value such as ["a","b"] becomes a two-element `Array<String>`; a JSON object
                // instead of an array throws `JsonSyntaxException`, which is caught below.
                gson.fromJson(it.getString(key), stringArray)
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "String array key : $key malformed")
            null
        }
    }

    override fun listShortcutValue(key: String): List<Shortcut>? {
        return try {
            mFirebaseRC?.let {
                gson.fromJson(it.getString(key), listShortcut)
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "List Shortcut key : $key malformed")
            null
        }
    }

    /**
     * Uses org.json instead of Gson, so the result is a live `JSONArray` the caller can index
     * directly.
     */
    override fun jsonArrayValue(key: String): JSONArray? {
        return try {
            mFirebaseRC?.let {
                JSONArray(it.getString(key))
            }
        } catch (e: org.json.JSONException) {
            Log.e(TAG, "JSONArray key : $key malformed")
            null
        } catch (e: java.lang.RuntimeException) {
            Log.e(TAG, "JSONArray key : $key malformed")
            null
        }
    }

    /**
     * Unlike the list getters, this catches every `RuntimeException`, which includes Gson's
     * `JsonSyntaxException`, so any runtime error during mapping also yields null.
     */
    override fun brightcoveValue(key: String): BrightcovePlayer? {
        return try {
            return mFirebaseRC?.let {
                gson.fromJson(it.getString(key), brightcovePlayerType)
            }
        } catch (e: org.json.JSONException) {
            Log.e(TAG, "BrightcovePlayer key : $key malformed")
            null
        } catch (e: java.lang.RuntimeException) {
            Log.e(TAG, "BrightcovePlayer key : $key malformed")
            null
        }
    }

    /**
     * Same broad catching as `brightcoveValue`: malformed JSON or any other runtime error gives
     * null after a log line.
     */
    override fun leSeptBannerValue(key: String): BannerHomeLeSept? {
        return try {
            return mFirebaseRC?.let {
                gson.fromJson(it.getString(key), leSeptBanner)
            }
        } catch (e: org.json.JSONException) {
            Log.e(TAG, "BriefingBanner key : $key malformed")
            null
        } catch (e: java.lang.RuntimeException) {
            Log.e(TAG, "BriefingBanner key : $key malformed")
            null
        }
    }

    /**
     * Parses the promo banner object with the same null-on-error rule as the other single-object
     * getters.
     */
    override fun promoBannerValue(key: String): BannerHomePromo? {
        return try {
            return mFirebaseRC?.let {
                gson.fromJson(it.getString(key), bannerHomePromo)
            }
        } catch (e: org.json.JSONException) {
            Log.e(TAG, "Banner home promo key : $key malformed")
            null
        } catch (e: java.lang.RuntimeException) {
            Log.e(TAG, "Banner home promo key : $key malformed")
            null
        }
    }

    /**
     * Returns null when not initialized or when the value cannot be mapped to `PushInscription`.
     */
    override fun pushInscriptionValue(key: String): PushInscription? {
        return try {
            return mFirebaseRC?.let {
                gson.fromJson(it.getString(key), pushInscrip)
            }
        } catch (e: org.json.JSONException) {
            Log.e(TAG, "PushInscription key : $key malformed")
            null
        } catch (e: java.lang.RuntimeException) {
            Log.e(TAG, "PushInscription key : $key malformed")
            null
        }
    }

    /**
     * Only `JsonSyntaxException` is caught, so malformed JSON yields null but other runtime errors
     * propagate.
     */
    override fun listGadPaveValue(key: String): List<GAdPave>? {
        return try {
            mFirebaseRC?.let {
                gson.fromJson(it.getString(key), gAdPaveList)
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "List GAdPave key : $key malformed")
            null
        }
    }

    /**
     * Follows the list-getter pattern: the active string for the key is parsed into an
     * `ArrayList<BottomBar>`, with null on a syntax error or before initialization.
     */
    override fun listBottomBarValue(key: String): List<BottomBar>? {
        return try {
            mFirebaseRC?.let {
                gson.fromJson(it.getString(key), bottomBarList)
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "List BottomBar key : $key malformed")
            null
        }
    }
}
