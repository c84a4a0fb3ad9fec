/*
 * Keeps the app's view of Play Billing purchases: the purchase history, the currently active
 * purchases, and acknowledgement of those purchases. The class passes itself as the listener to
 * the billing client, so each query method only starts a request, and the matching callback later
 * stores the results. Two fetch flags are cleared when a query starts and set again only on an OK
 * response, after which XPRBilling.checkIfAllIsOkToBill is called. Any failure code posts
 * INITIALIZATION_ERROR to XPRBilling.state instead. Local purchase bookkeeping is delegated to
 * LocalPurchasesManager.
 */
package com.valredex.xprbilling.managers

import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.valredex.xprbilling.XPRBilling
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PurchasesManager(context: Context):
        PurchaseHistoryResponseListener,
        PurchasesResponseListener,
        AcknowledgePurchaseResponseListener {

    /**
     * Set to false when a query starts and to true only in the OK branch of the matching callback,
     * so a false value covers both "still pending" and "failed".
     */
    var isPurchaseHistoryFetched = false
    var isActivePurchasesFetched = false

    /**
     * Filled only in onPurchaseHistoryResponse, which appends to it without removing earlier
     * entries.
     */
    var purchaseHistory: MutableList<PurchaseHistoryRecord> = mutableListOf()

    /**
     * Replaced as a whole on each OK response from onQueryPurchasesResponse.
     */
    var purchasesActive: MutableList<Purchase> = mutableListOf()

    var localPurchasesManager: LocalPurchasesManager

    init {
        localPurchasesManager = LocalPurchasesManager(context)
    }

    //////////////////////// PURCHASE HISTORY ////////////////////////
    fun isSkuAlreadyPurchased (skuId: String): Boolean {
        // True if any history record lists skuId among its skus. For example, with records holding
        // ["a","b"] and ["c"], "c" gives true and "d" gives false. Before history is fetched, the
        // list is empty and the answer is always false.
        return purchaseHistory.any { it.skus.contains(skuId) }
    }

    suspend fun queryPurchaseHistory(billingClient: BillingClient) {
        // The suspend call returns as soon as the async request is issued, not when the history
        // arrives; the result comes through onPurchaseHistoryResponse.
        withContext(Dispatchers.IO) {
            XPRBilling.printMessage("Querying purchase history...")
            isPurchaseHistoryFetched = false
            billingClient.queryPurchaseHistoryAsync(XPRBilling.skuTypeToQuery, this@PurchasesManager)
        }
    }

    /**
     * Any response code not named in the when below falls through with no log, no state change,
     * and no flag update.
     */
    override fun onPurchaseHistoryResponse(billingResult: BillingResult, purchases: MutableList<PurchaseHistoryRecord>?) {
        when(billingResult.responseCode) {
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                XPRBilling.printMessage("onPurchaseHistoryResponse (warning): ${billingResult.responseCode} ${billingResult.debugMessage}")
                // Warnings and errors are handled the same way; postValue lets this run from the
                // billing callback thread rather than only from the main thread.
                XPRBilling.state.postValue(XPRBilling.STATE.INITIALIZATION_ERROR)
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.ERROR -> {
                XPRBilling.printMessage("onPurchaseHistoryResponse (error): ${billingResult.responseCode} ${billingResult.debugMessage}")
                XPRBilling.state.postValue(XPRBilling.STATE.INITIALIZATION_ERROR)
            }
            BillingClient.BillingResponseCode.OK -> {
                XPRBilling.printMessage("onPurchaseHistoryResponse: ${billingResult.responseCode} ${billingResult.debugMessage}")
                // A null or empty list still counts as a successful fetch, so the flag is set
                // below either way.
                if (purchases.isNullOrEmpty()) {
                    XPRBilling.printMessage("No purchases found in history")
                } else {
                    for (purchase in purchases) {
                        purchaseHistory.add(purchase)
                    }
                }
                isPurchaseHistoryFetched = true
                XPRBilling.checkIfAllIsOkToBill()
            }
        }
    }

    //////////////////////// CURRENT PURCHASES ////////////////////////
    suspend fun queryPurchasesAsync(billingClient: BillingClient) {
        withContext(Dispatchers.IO) {
            XPRBilling.printMessage("Querying current purchases...")
            isActivePurchasesFetched = false
            billingClient.queryPurchasesAsync(XPRBilling.skuTypeToQuery, this@PurchasesManager)
        }
    }

    /**
     * The status codes are treated the same way as in onPurchaseHistoryResponse. Only OK refreshes
     * purchasesActive.
     */
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        when(billingResult.responseCode) {
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                XPRBilling.printMessage("onQueryPurchasesResponse (warning): ${billingResult.responseCode} ${billingResult.debugMessage}")
                XPRBilling.state.postValue(XPRBilling.STATE.INITIALIZATION_ERROR)
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.ERROR -> {
                XPRBilling.printMessage("onQueryPurchasesResponse (error): ${billingResult.responseCode} ${billingResult.debugMessage}")
                XPRBilling.state.postValue(XPRBilling.STATE.INITIALIZATION_ERROR)
            }
            BillingClient.BillingResponseCode.OK -> {
                XPRBilling.printMessage("onQueryPurchasesResponse: ${billingResult.responseCode} ${billingResult.debugMessage}")

                // Clearing first means purchases no longer returned by Play do not stay in the
                // active list.
                purchasesActive.clear()

                if (purchases.isEmpty()) {
                    XPRBilling.printMessage("No active purchases found")
                } else {
                    for (purchase in purchases) {
                        purchasesActive.add(purchase)
                    }
                }

                // Acknowledgement is triggered before the fetched flag is set, so it runs on the
                // freshly filled purchasesActive list.
                XPRBilling.acknowledgePurchases()

                isActivePurchasesFetched = true
                XPRBilling.checkIfAllIsOkToBill()
            }
        }
    }

    /**
     * With an empty argument, every local purchase is marked against an empty list. Otherwise,
     * marking compares against purchasesActive, not the argument, and only then are valid
     * purchases from the argument added locally.
     */
    fun handlePurchases(purchases: MutableList<Purchase>) {
        // If there are no purchases: need to mark local purchases(if present) to IDs which are to be unsubscribed
        if (purchases.isEmpty()) {
            XPRBilling.printMessage("No active purchases from Play Store -> mark all local purchases to unsubscribe if needed\n\n")
            localPurchasesManager.markLocalPurchasesToUnsubscribe(mutableListOf())
        } else {
            localPurchasesManager.markLocalPurchasesToUnsubscribe(purchasesActive)
            localPurchasesManager.addValidActivePurchasesToLocalPurchases(purchases)
        }
    }

    //////////////////////// ACKNOWLEDGE ////////////////////////
    suspend fun acknowledgePurchase(purchase: Purchase, billingClient: BillingClient) {
        // The purchase token is the only field set; it identifies which purchase Play should
        // acknowledge.
        val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)

        withContext(Dispatchers.IO) {
            XPRBilling.printMessage("Acknowledge purchase ${purchase.orderId}...")
            // This clears the active-purchases flag, and onAcknowledgePurchaseResponse never sets
            // it back. It becomes true again only after a later OK in onQueryPurchasesResponse.
            isActivePurchasesFetched = false
            billingClient.acknowledgePurchase(params.build(), this@PurchasesManager)
        }
    }

    /**
     * A failed acknowledgement posts the same INITIALIZATION_ERROR state as a failed query, while
     * an OK only logs. Codes not listed are ignored.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        when(billingResult.responseCode) {
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                XPRBilling.printMessage("Purchase acknowledging has failed (warning): ${billingResult.responseCode} ${billingResult.debugMessage}")
                XPRBilling.state.postValue(XPRBilling.STATE.INITIALIZATION_ERROR)
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.ERROR -> {
                XPRBilling.printMessage("Purchase acknowledging has failed (error): ${billingResult.responseCode} ${billingResult.debugMessage}")
                XPRBilling.state.postValue(XPRBilling.STATE.INITIALIZATION_ERROR)
            }
            BillingClient.BillingResponseCode.OK -> {
                XPRBilling.printMessage("Purchase is acknowledged: ${billingResult.responseCode} ${billingResult.debugMessage}")
            }
        }
    }
}
