/*
 * Handles in-app subscriptions through the Billy billing library. completePurchaseFlow reports a
 * finished purchase to Adjust and Xiti, then stores the purchases and SKU details through
 * SharedPrefManager. It starts the SyncLocalPurchaseWithBackend service while any stored purchase
 * is still unsynced. Storing any non-empty purchase list also marks XPRConnect as premium.
 * Separately, the offer lookup asks Billy whether the first remote-config product was already
 * bought, then loads that product's subscription SKU details and passes the wording, the details
 * and that flag to a BillySkuWordingInterface callback.
 */
package com.zenlano.lib.managers.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.adjust.sdk.AdjustEvent
import com.torlalia.io.libs.billy.Billy
import com.torlalia.io.libs.billy.BillyCallback
import com.torlalia.io.libs.billy.BillyOffersAlreadyPurchased
import com.torlalia.io.libs.billy.BillyOffersAlreadyPurchasedCallback
import com.torlalia.io.libs.billy.BillySkuCallback
import com.torlalia.io.libs.billy.BillySkuType
import com.torlalia.io.libs.billy.BillyStatus
import com.torlalia.io.libs.billy.LocalPurchase
import com.torlalia.io.libs.billy.objects.BillySkuDetails
import com.torlalia.io.libs.billy.objects.BillySkuWording
import com.valredex.xprconnect.XPRConnect
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.zenlano.lib.activities.AboAccountCreationConfirmation
import com.zenlano.lib.activities.ConfirmSubscribeActivity
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.firebase.rules.PurchaseId
import com.zenlano.lib.services.SyncLocalPurchaseWithBackend
import com.zenlano.lib.tools.PurchaseUtils
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti

object PurchaseManager {
    private val TAG = PurchaseManager::class.java.simpleName

    var useMock: Boolean = false

    /**
     * A null or empty list is ignored, so nothing is stored and no sync is started.
     */
    private fun addPurchases(activity: Activity, purchases: List<LocalPurchase>?) {
        if (purchases != null && purchases.isNotEmpty()) {
            saveLocalPurchasesInPref(activity, purchases)
            syncPurchases(activity)
        }
    }

    /**
     * Stored purchases are replaced only when a context is given, though the context is not
     * otherwise used; premium state is switched on only for a non-empty list.
     */
    private fun saveLocalPurchasesInPref(context: Context?, localPurchases: List<LocalPurchase>) {
        if (context != null) {
            SharedPrefManager.setLocalPurchases(localPurchases)
            if (localPurchases.isNotEmpty()) {
                XPRConnect.updatePremiumState(true)
            }
        }
    }

    /**
     * Does the same as saveLocalPurchasesInPref for the InAppPurchaseManager.LocalPurchase type,
     * and it is public.
     */
    fun saveOldLocalPurchasesInPref(context: Context?, localPurchases: List<InAppPurchaseManager.LocalPurchase>) {
        if (context != null) {
            SharedPrefManager.setOldLocalPurchases(localPurchases)
            if (localPurchases.size > 0) {
                XPRConnect.updatePremiumState(true)
            }
        }
    }

    /**
     * True as soon as one stored purchase has mSynced false; an empty store gives false.
     */
    private fun isSynchronisationRequired() = SharedPrefManager.getLocalPurchases().any { !it.mSynced }

    /**
     * True when any stored purchase has a pending action other than "unsubscribe"
     * (case-insensitive), whether synced or not, because the default isSynced is false.
     */
    fun hasLocalSubscribe() =
        hasLocalSubscribeUnsynced()

    /**
     * With isSynced true, a matching purchase must also still be unsynced.
     */
    private fun hasLocalSubscribeUnsynced(isSynced: Boolean = false): Boolean {
        return SharedPrefManager.getLocalPurchases().any {
            if (isSynced) {
                !"unsubscribe".equals(it.mSyncToPerform, true) && !it.mSynced
            } else {
                !"unsubscribe".equals(it.mSyncToPerform, true)
            }
        }
    }

    /**
     * The service is started only while isSynchronisationRequired holds, so a fully synced store
     * causes no work.
     */
    fun syncPurchases(context: Context) {
        if (isSynchronisationRequired()) {
            context.startService(Intent(context, SyncLocalPurchaseWithBackend::class.java))
        }
    }

    fun completePurchaseFlow(
        activity: Activity?,
        purchases: List<LocalPurchase>?,
        skuDetails: BillySkuDetails,
        hasAlreadyPurchase: Boolean
    ) {
        // With a null activity nothing is reported or stored; only an error is logged.
        activity?.let {
            if (!purchases.isNullOrEmpty()) {
                // Only the first purchase of the list is reported to Adjust.
                sendAdjustPurchases(purchases[0], skuDetails, hasAlreadyPurchase)
            }
            Xiti.sendActionChapters(
                "confirmation-abonnement",
                "Abonnement",
                "",
                ""
            )
            // addPurchases stores the list first, so the sync check inside it already sees these
            // purchases.
            addPurchases(activity, purchases)
            SharedPrefManager.addSkuDetails(skuDetails)
            Utils.userTags(null)
        } ?: run {
            Log.e(TAG, "Cannot complete purchase flow with a null activity")
        }
    }

    private fun sendAdjustPurchases(purchase: LocalPurchase, skuDetails: BillySkuDetails, hasAlreadyPurchase: Boolean) {
        // If the configuration has no value for this key, no Adjust event is sent at all.
        ConfigurationManager.getValue("visited_LP_payment")?.let {
            val adjustEvent = AdjustEvent(it)
            // Revenue is attached only when hasAlreadyPurchase is true; otherwise the event
            // carries just the order id.
            if (hasAlreadyPurchase) {
                val pricesList = PurchaseUtils.formatPrice(skuDetails)
                // The first formatted entry has its comma turned into a dot and is divided by one
                // million, e.g. "4,99" gives 4.99 and then 0.00000499; the second entry is passed
                // as the currency.
                pricesList.getPriceInFloatFormat()?.let { price ->
                    adjustEvent.setRevenue(price / 1000000.0f.toDouble(), pricesList?.get(1))
                }
            }
            adjustEvent.setOrderId(purchase.mPurchaseOrderId)
            AdjustManager.trackEvent(adjustEvent)
        }
    }

    /**
     * Returns null for a null list, a missing first entry or non-numeric text, in which case no
     * revenue is set.
     */
    private fun List<String>?.getPriceInFloatFormat(): Float? {
        return this?.getOrNull(0)?.replace(",", ".")?.toFloatOrNull()
    }

    /**
     * Being connected also requires a profile in the LiveData, whose first name goes to the
     * account confirmation screen; both branches finish the calling activity after launching the
     * next one.
     */
    fun redirectAfterPurchase(activity: Activity, entryPoint: Class<*>?, endPoint: Class<*>?, articleTitle: String?, subscribePrice: Double, productId: String){
        val profile: ProfileEntity? = ProfileManager.profileLiveData.value
        if(ProfileManager.isConnected() && profile != null) {
            AboAccountCreationConfirmation.newInstance(activity, articleTitle, subscribePrice, productId, entryPoint, endPoint, profile.firstName)
            activity.finish()
        } else {
            ConfirmSubscribeActivity.newInstance(activity, articleTitle, subscribePrice, productId, entryPoint, endPoint)
            activity.finish()
        }
    }

    /**
     * Consumes Billy's test product id built from the package name; the toast appears whatever
     * status comes back.
     */
    fun consumeMockPurchase(activity: Activity?, packageName: String?) {
        if (activity != null && packageName != null) {
            Billy.consumeAsync(activity, "inapp:${packageName}:android.test.purchased", object : BillyCallback {
                override fun billyResult(status: BillyStatus, purchases: List<LocalPurchase>?, msg: String) {
                    Toast.makeText(activity, "Mock purchase has been consumed", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    fun getWordingForCurrentOfferOnPlayStore(context: Context, callback: BillySkuWordingInterface) {
        // Only the first entry of the remote-config purchase list is used, cast to PurchaseId.
        val purchaseId = FirebaseRC.getInappConfig().inAppPurchasesKey()?.get(0) as PurchaseId
        Billy.getOffersAlreadyPurchased(context, listOf(purchaseId.id),object : BillyOffersAlreadyPurchasedCallback{
            override fun billyResult(result: BillyOffersAlreadyPurchased) {
                // Any result other than Perfect with offers counts as not purchased.
                val hasAlreadyPurchased = result is BillyOffersAlreadyPurchased.Perfect && result.hasOffers
                getBillySkuWording(context, purchaseId.id ?: "", hasAlreadyPurchased, callback)
            }
        })
    }

    /**
     * Only the single-details callback yields wording and details; both other callbacks report
     * nulls with the same purchase flag.
     */
    internal fun getBillySkuWording(context: Context, productId: String, hasAlreadyPurchase: Boolean, callback: BillySkuWordingInterface){
        Billy.getSkuDetails(context, productId, BillySkuType.SUBS.type, object : BillySkuCallback {
            override fun billySkuResult(status: BillyStatus, msg: String) {
                callback.onResult(hasAlreadyPurchase, null, null)
            }

            override fun billySkuDetailsList(status: BillyStatus, skuDetailsList: MutableList<BillySkuDetails>) {
                callback.onResult(hasAlreadyPurchase, null, null)
            }

            override fun billySkuDetails(status: BillyStatus, skuDetails: BillySkuDetails) {
                callback.onResult(hasAlreadyPurchase, Billy.getWordingForSkuDetail(context, skuDetails), skuDetails)
            }

        })
    }

    /**
     * Receives the purchase flag, plus wording and details that are null when no single SKU detail
     * was returned.
     */
    interface BillySkuWordingInterface {
        fun onResult(hasAlreadyPurchase: Boolean, billySkuWording: BillySkuWording?, billySkuDetails: BillySkuDetails?)
    }
}
