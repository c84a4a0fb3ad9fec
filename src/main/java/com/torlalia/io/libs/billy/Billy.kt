/*
 * Single entry point for billing. Each public function checks its nullable arguments and reports a
 * missing one through the given callback or a warning log. Otherwise it builds a new
 * BillingManager for the supplied context and hands the work to it. Purchase results, SKU lookups
 * and subscription checks come back asynchronously through the caller's callback, not as return
 * values. Local sync records go through one SynchronizationManager kept in this object and shared
 * by every sync call. printLog reads logLevel and tag from here for all library logging.
 */
package com.torlalia.io.libs.billy

import android.app.Activity
import android.content.Context

import com.torlalia.io.libs.billy.managers.BillingManager
import com.torlalia.io.libs.billy.managers.MockManager
import com.torlalia.io.libs.billy.managers.SynchronizationManager
import com.torlalia.io.libs.billy.objects.BillySkuDetails
import com.torlalia.io.libs.billy.objects.BillySkuWording
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails

object Billy {

    /**
     * Every Android log call made by printLog uses this tag.
     */
    const val tag = "BillyLog"
    /**
     * printLog treats ERROR as errors only; any other level, including this default, logs every
     * message type.
     */
    var logLevel: LogLevel = LogLevel.VERBOSE

    /**
     * A single instance backs every synchronization call below, so all of them see the same local
     * records.
     */
    internal var synchronizationManager: SynchronizationManager = SynchronizationManager()

    // Main

    fun bill(activity: Activity?, productId: String?, billyCallback: BillyCallback?, useMock: Boolean) {

        // We check if we got not null param
        if (activity == null) {
            // Checks run in order, so a null activity is reported even when productId is also
            // null; the callback itself may be null, hence the safe call.
            billyCallback?.billyResult(BillyStatus.ERROR, null, "activity is null")
            return
        }

        if (productId == null) {
            billyCallback?.billyResult(BillyStatus.ERROR, null, "productId is null")
            return
        }

        // With no callback there is nobody to receive the result, so no billing flow is started
        // and nothing is reported.
        if (billyCallback == null) {
            return
        }

        // We initialize the billingManager class
        val billingManager = BillingManager(activity)

        // We choose to mock or not the skuDetails
        if (useMock) {

            // We mock skuDetails class
            printLog("Use Mock to generate skuDetails", LogType.INFO)
            // If MockManager yields no SKU details, no flow is launched and the callback is never
            // invoked.
            MockManager.getMockSkuDetails(activity)?.also { billingManager.launchBillingFlow(activity, it, billyCallback) }

        } else {

            // We get info about product and launch billing
            val skuList = arrayListOf<String>()
            skuList.add(productId)
            printLog("getFirstSkuDetails with ProductID : $productId", LogType.INFO)
            // The product is looked up as a subscription only, and the flow is launched on a fresh
            // BillingManager rather than the one that fetched the details.
            billingManager.getSkuDetails(productId, BillingClient.SkuType.SUBS, object : SkuCallback {
                override fun skuDetails(status: BillyStatus, skuDetails: SkuDetails) {
                    BillingManager(activity).launchBillingFlow(activity, skuDetails, billyCallback)
                }

                // A list result is ignored here, so it neither launches billing nor reaches the
                // caller.
                override fun skuDetailsList(status: BillyStatus, skuDetailsList: List<SkuDetails>) {
                }

                // Lookup failures are logged and forwarded as ERROR with no purchases and the
                // lookup message.
                override fun skuResult(status: BillyStatus, msg: String) {
                    printLog(msg, LogType.ERROR)
                    billyCallback.billyResult(BillyStatus.ERROR, null, msg)
                }
            })

        }

    }

    /**
     * A null context is reported through the callback; otherwise BillingManager delivers the
     * consumption result to the same callback.
     */
    fun consumeAsync(context: Context?, purchaseToken: String, billyCallback: BillyCallback) {

        // We check if we got not null param
        if (context == null) {
            billyCallback.billyResult(BillyStatus.ERROR, null, "activity is null")
            return
        }

        // We consume the purchase with BillingManager class
        BillingManager(context).consumeAsync(purchaseToken, billyCallback)

    }

    // Get Info

    fun getSkuDetails(context: Context?, sku: String, type: String, billySkuCallback: BillySkuCallback?) {

        // We check if we got not null param
        if (context == null) {
            billySkuCallback?.billySkuResult(BillyStatus.ERROR, "activity is null")
            return
        }

        // Without a callback the query is skipped entirely.
        if (billySkuCallback == null) {
            return
        }

        // We request info on a sku
        BillingManager(context).getSkuDetails(sku, type, object : SkuCallback {
            override fun skuDetails(status: BillyStatus, skuDetails: SkuDetails) {
                // The caller always receives PERFECT here, whatever status the lookup passed, with
                // the details wrapped in BillySkuDetails.
                billySkuCallback.billySkuDetails(BillyStatus.PERFECT, BillySkuDetails.create(skuDetails))
            }

            override fun skuDetailsList(status: BillyStatus, skuDetailsList: List<SkuDetails>) {
            }

            // List and error results are not forwarded, so on a failed lookup billySkuCallback
            // receives nothing.
            override fun skuResult(status: BillyStatus, msg: String) {
            }
        })
    }

    fun hasActiveSubscription(appContext: Context?, productId: String?, billyCallback: BillyHasActiveSubscriptionCallback?) {
        if (billyCallback == null || productId == null || appContext == null) {
            // Only reachable outcomes matter, since a null callback gets no report. With a
            // callback, a null productId yields ERROR_PRODUCT_NULL even if the context is also
            // null, and a null context alone yields ERROR_ACTIVITY_NULL.
            val error = when {
                billyCallback == null -> BillyCallbackError.ERROR_ACTIVITY_NULL
                productId == null -> BillyCallbackError.ERROR_PRODUCT_NULL
                else -> BillyCallbackError.ERROR_ACTIVITY_NULL
            }
            if (billyCallback != null) {
                billyCallback.billyResult(BillyHasActiveSubscription.Error(error))
            }
            return
        }
        BillingManager(appContext).hasActiveSubscription(productId, billyCallback)
    }

    fun getOffersAlreadyPurchased(appContext: Context?, productIds: List<String>, billyCallback: BillyOffersAlreadyPurchasedCallback) {
        if (appContext == null) {
            // A missing context is wrapped in the sealed Error result rather than thrown.
            billyCallback.billyResult(BillyOffersAlreadyPurchased.Error(BillyCallbackError.ERROR_ACTIVITY_NULL))
            return
        }
        BillingManager(appContext).getOffersAlreadyPurchased(productIds, billyCallback)
    }

    // Synchronization

    fun syncPlayStoreWithLocalPurchase(appContext: Context?, billyCallback: BillySyncCallback) {
        if (appContext == null) {
            billyCallback.billyResult(BillyStatus.ERROR, "activity is null")
            return
        }
        // BillingManager queries the store, reconciles it with local records and reports through
        // the callback.
        BillingManager(appContext).queryAndSyncPlayStoreWithLocalPurchase(billyCallback)
    }

    /**
     * Flag the current subscriptions as to attach for the given order id
     */
    fun flagCurrentSubscriptionsAsToAttach(appContext: Context?, orderId: String) {
        // A null context only logs a warning; nothing is flagged and there is no callback.
        if (appContext != null) {
            synchronizationManager.flagCurrentSubscriptionsAsToAttach(appContext, orderId)
        } else {
            printLog("flagCurrentSubscriptionsAsToAttach() -> context is null", LogType.WARNING)
        }
    }

    /**
     * An empty list here means either no context or no pending records.
     */
    fun getSubscriptionsToSync(appContext: Context?): List<BillyLocalPurchase> {
        if (appContext == null) {
            printLog("getSubscriptionsToSync() -> context is null", LogType.WARNING)
            return listOf()
        }
        return synchronizationManager.getSubscriptionsToSync(appContext).map {
            // Example: "attach" maps to ATTACH and "unsubscribe" to UNSUBSCRIBE; any other value,
            // including unexpected text, becomes SUBSCRIBE.
            val status = when(it.mSyncToPerform) {
                "attach" -> BillySyncStatus.SYNC_TO_PERFORM_ATTACH
                "unsubscribe" -> BillySyncStatus.SYNC_TO_PERFORM_UNSUBSCRIBE
                else -> BillySyncStatus.SYNC_TO_PERFORM_SUBSCRIBE
            }
            BillyLocalPurchase(orderId = it.mPurchaseOrderId, purchaseId = it.mPurchaseId, purchaseTime = it.getmPurchaseTime(), status = status)
        }
    }

    fun setSubscriptionsAsAlreadySynced(appContext: Context?, orderId: String) {
        if (appContext != null) {
            // Marks the local records for this orderId as synced, so later getSubscriptionsToSync
            // calls should no longer list them.
            synchronizationManager.setSubscriptionsAsAlreadySynced(appContext, orderId)
        } else {
            printLog("setSubscriptionsAsAlreadySynced() -> context is null", LogType.WARNING)
        }
    }

    // Wording

    fun getWordingForSkuDetail(appContext: Context?, skuDetails: BillySkuDetails): BillySkuWording? {
        // A null result means a missing context here, or whatever BillingManager returns for these
        // details.
        if (appContext == null) {
            printLog("getWordingForSkuDetail() -> context is null", LogType.WARNING)
            return null
        }
        return BillingManager(appContext).getWordingForSkuDetail(skuDetails)
    }

}
