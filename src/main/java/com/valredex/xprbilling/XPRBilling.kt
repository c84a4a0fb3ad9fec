package com.valredex.xprbilling

import android.app.Activity
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.valredex.xprbilling.managers.PurchasesManager
import com.valredex.xprbilling.managers.SkuDetailsManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object XPRBilling : PurchasesUpdatedListener {
    private val tag = XPRBilling::class.java.simpleName

    //Connection to google play library
    private lateinit var billingClient: BillingClient

    private val skuDetailsManager = SkuDetailsManager()
    internal var skuTypeToQuery = BillingClient.SkuType.SUBS

    private var billingCallback: BillingCallback? = null

    private lateinit var purchasesManager: PurchasesManager

    private var isRetryConnectionAttempted = false

    /**
     * postValue hands the value to the main thread, so two quick posts, such as CONNECTED then
     * READY_TO_BILL, may reach observers only as the last one.
     */
    var state = MutableLiveData<STATE>()

    var debugMessage = MutableLiveData<String>()

    enum class STATE {
        INITIALIZATION_ERROR, // Something went wrong during initialization
        INIT, //The billing client has been created
        CONNECTED,  //Play store billing client is connected and ready to sync data
        DISCONNECTED, //The billing client is disconnected from the Play Store
        READY_TO_BILL // Can start billing flow
    }

    /**
     * Create object
     */
    fun init(context: Context) {
        printMessage("Init XPRBilling...")
        // Ending any earlier connection first means calling init again never leaves a second
        // client attached to this listener; it also drops the stored billing callback.
        destroy()
        purchasesManager = PurchasesManager(context)
        createBillingClient(context)
        state.postValue(STATE.INIT)
    }

    /**
     * Destroy the billing client and callback
     */
    fun destroy() {
        // On the very first init the client is not yet set, so nothing is posted or ended.
        if (::billingClient.isInitialized) {
            state.postValue(STATE.DISCONNECTED)
            billingClient.endConnection()
            billingCallback = null
            printMessage("End connection with Play Store")
        }
    }

    /**
     * Create Billing client
     */
    private fun createBillingClient(context: Context) {
        printMessage("Create Billing client...")

        // Every purchase result is delivered to onPurchasesUpdated. Play Billing rejects building
        // a client without pending purchases enabled.
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }

    /**
     * Connect to google play and refresh player purchases data
     */
    fun connectToPlayStore(doPlayStoreDataRefresh: Boolean = false) {
        printMessage("Billing client created, trying to connect to Play Store...")

        // init must run first, or reading the lateinit client throws.
        billingClient.startConnection(
            object : BillingClientStateListener {
                //We've connected to Play Store
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        printMessage("Billing client initialized and connected to Play Store")
                        state.postValue(STATE.CONNECTED)
                        // No refresh needed when none is asked and the SKU details are already fetched
                        if (!doPlayStoreDataRefresh && skuDetailsManager.isSkuDetailsFetched) {
                            state.postValue(STATE.READY_TO_BILL)
                        } else {
                            //Fetch skuDetails and purchase history from PlayStore
                            refreshPlayStoreData()
                        }
                    } else {
                        // A failed setup (e.g. BILLING_UNAVAILABLE, no Play Store) makes no retry; the app
                        // goes on unpaid and a billing flow then fails with the client's answer.
                        printMessage("Billing client responds with code ${billingResult.responseCode}, ${billingResult.debugMessage}")
                        state.postValue(STATE.READY_TO_BILL)
                    }
                }

                /**
                 * Called when the connection to the Play Store is lost.
                 * The connection is retried only once.
                 */
                override fun onBillingServiceDisconnected() {
                    printMessage("Billing client cannot established a connection to the Play Store")
                    state.postValue(STATE.DISCONNECTED)
                    // At most one reconnect is made for the lifetime of this object, because
                    // nothing here clears the flag once it is set.
                    if (!isRetryConnectionAttempted) {
                        printMessage("Retrying to connect to the Play Store...")
                        isRetryConnectionAttempted = true
                        connectToPlayStore(false)
                    }
                }
            }
        )
    }

    /**
     * Query the SKU details of the SKUs that the app sells and the active Google Play purchases of
     * the user that are made within the specified app and within the specified products type.
     */
    fun refreshPlayStoreData() {
        // runBlocking holds the calling thread until the block finishes, and the three queries
        // start in this order.
        runBlocking { // this: CoroutineScope
            skuDetailsManager.querySkuDetailsAsync(billingClient)
            purchasesManager.queryPurchaseHistory(billingClient)
            purchasesManager.queryPurchasesAsync(billingClient)
        }
    }

    /**
     * READY_TO_BILL is posted only once SKU details, active purchases and purchase history are all
     * fetched, and only after the active purchases are handled.
     */
    fun checkIfAllIsOkToBill() {
        if (skuDetailsManager.isSkuDetailsFetched
            && purchasesManager.isActivePurchasesFetched
            && purchasesManager.isPurchaseHistoryFetched
        ) {
            purchasesManager.handlePurchases(getActivePurchases())
            state.postValue(STATE.READY_TO_BILL)
        }
    }

    fun setSkuListAndTypeToQuery(skuList: List<String>?, skuType: String = BillingClient.SkuType.SUBS) {
        skuDetailsManager.setSkuListAndTypeToQuery(skuList, skuType)
    }

    /**
     * Returns products ids as keys and SkuDetails as values
     */
    fun getAvailableSkuDetails(): Map<String, SkuDetails> {
        return skuDetailsManager.skusWithSkuDetails
    }

    /**
     * Returns the current history for the user. This includes all the app's purchases where the user received the product
     */
    fun getPurchaseHistory() = purchasesManager.purchaseHistory

    /**
     * Returns all active purchases
     */
    fun getActivePurchases() = purchasesManager.purchasesActive

    /**
     * Returns local purchases
     */
    fun getLocalPurchases() = purchasesManager.localPurchasesManager.getLocalPurchases()

    fun hasLocalPurchasesToSync() = purchasesManager.localPurchasesManager.hasLocalPurchasesToSync()

    /**
     * For each purchase this adds the details of every listed SKU that has them, so a SKU shared
     * by two purchases appears twice, SKUs without details are skipped, and an empty list gives an
     * empty result.
     */
    fun getSkuDetailsForPurchases(purchases: List<LocalPurchase>): List<SkuDetails> {
        val skuDetails = mutableListOf<SkuDetails>()
        purchases.forEach { purchase ->
            getAvailableSkuDetails()
                .toList()
                .filter { purchase.skus.contains(it.first) }
                .forEach { (_, value) -> skuDetails.add(value) }
        }
        return skuDetails
    }

    /**
     * This state parameter hides the state LiveData inside the method.
     */
    fun updateLocalPurchaseState(orderId: String, state: SyncState) {
        purchasesManager.localPurchasesManager.updateLocalPurchaseSyncState(orderId, state)
    }

    fun deleteLocalPurchase(orderId: String) {
        purchasesManager.localPurchasesManager.deleteLocalPurchase(orderId)
    }

    /**
     * Acknowledges every active purchase that is not acknowledged yet
     */
    fun acknowledgePurchases() {
        // Each unacknowledged purchase is acknowledged in its own IO coroutine; they are not
        // awaited and may finish in any order.
        val purchasesToconsumeOrAcknowledge = getActivePurchases().filter { !it.isAcknowledged }
        if (purchasesToconsumeOrAcknowledge.isNotEmpty()) {
            purchasesToconsumeOrAcknowledge.forEach {
                CoroutineScope(Dispatchers.IO).launch {
                    purchasesManager.acknowledgePurchase(it, billingClient)
                }
            }
        } else {
            printMessage("No purchase to acknowledge")
        }
    }


    fun isSkuAlreadyPurchased(skuId: String): Boolean {
        return purchasesManager.isSkuAlreadyPurchased(skuId)
    }

    /**
     * Start billing flow by attempting to launch billing flow BillingResult
     * contains ResponseCode and debug message.
     *
     * @param activity - Parent activity.
     * @param skuId - skuId of the product to be purchased. For example, a valid product ID is "premium_features_2019"
     * @param billingCallback - Implemented callback by parent (Activity or Fragment)
     */
    fun launchBillingFlow(activity: Activity, skuId: String, billingCallback: BillingCallback) {
        // The callback is stored before the lookup so later results in onPurchasesUpdated reach
        // it.
        this.billingCallback = billingCallback
        val skuDetails = skuDetailsManager.skusWithSkuDetails[skuId]
        skuDetails?.let {
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
            printMessage("Launch billing flow with skuId ${skuDetails.sku}")
            val launchBillingCode = billingClient.launchBillingFlow(activity, billingFlowParams)
            // An OK launch only means the purchase screen opened; the outcome arrives later
            // through onPurchasesUpdated.
            if (launchBillingCode.responseCode != BillingClient.BillingResponseCode.OK) {
                billingCallback.onPurchasesFailed(
                    launchBillingCode.responseCode,
                    launchBillingCode.debugMessage
                )
            }
        } ?: run {
            /* skuDetails is null, refreshing prices*/
            val message = "No skuDetails has been found for $skuId, please refresh Play Store data by calling ${this::connectToPlayStore.name}"
            // Without cached details Play is not contacted and the failure is reported as
            // ITEM_UNAVAILABLE.
            billingCallback.onPurchasesFailed(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, message)
            printMessage(message)
        }
    }

    /**
     * Implementation of a method declared in PurchasesUpdatedListener
     * Handle a result from querying of a supplied SKU type.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        printMessage("OnPurchaseUpdated, ${billingResult.responseCode} - ${billingResult.debugMessage}")
        purchases?.forEach { purchase ->
            purchase.skus.forEach { skuId ->
                printMessage("OnPurchaseUpdated, $skuId")
            }
        }

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // An OK result with null purchases calls no callback.
                purchases?.let {
                    // Purchases are recorded before the caller is told, and acknowledged only
                    // after that.
                    purchasesManager.handlePurchases(it)
                    billingCallback?.onPurchasesSucceeded(it)
                    acknowledgePurchases()
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> { // The user aborted the purchase
                billingCallback?.onUserCanceled()
            }
            else -> {
                /* Any other response code is reported as a failure */
                billingCallback?.onPurchasesFailed(billingResult.responseCode, billingResult.debugMessage)
            }
        }
    }

    fun printMessage(message: String) {
    }
}
