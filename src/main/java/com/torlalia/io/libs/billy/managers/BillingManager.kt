package com.torlalia.io.libs.billy.managers

import android.app.Activity
import android.content.Context
import com.torlalia.io.libs.billy.BillyCallback
import com.torlalia.io.libs.billy.BillyCallbackError
import com.torlalia.io.libs.billy.BillyHasActiveSubscription
import com.torlalia.io.libs.billy.BillyHasActiveSubscriptionCallback
import com.torlalia.io.libs.billy.BillyOffersAlreadyPurchased
import com.torlalia.io.libs.billy.BillyOffersAlreadyPurchasedCallback
import com.torlalia.io.libs.billy.BillyPurchase
import com.torlalia.io.libs.billy.BillyStatus
import com.torlalia.io.libs.billy.BillySyncCallback
import com.torlalia.io.libs.billy.LocalPurchase
import com.torlalia.io.libs.billy.LogType
import com.torlalia.io.libs.billy.SkuCallback
import com.torlalia.io.libs.billy.convertPricedOfferIntoReadableString
import com.torlalia.io.libs.billy.convertStringToDate
import com.torlalia.io.libs.billy.convertTrialPeriodIntoReadableString
import com.torlalia.io.libs.billy.getLocalPurchases
import com.torlalia.io.libs.billy.objects.BillySkuDetails
import com.torlalia.io.libs.billy.objects.BillySkuWording
import com.torlalia.io.libs.billy.printLog
import com.torlalia.io.libs.billy.setLocalPurchasesInPref
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import java.util.ArrayList
import java.util.Calendar

class BillingManager : PurchasesUpdatedListener {

    companion object {
        // Shared preference
        const val DEFAULT_PREF_NAME = "app_prefs"
        const val DEFAULT_PREF_PURCHASE_NAME = "purchases_value"
    }

    // BILLING INFRASTRUCTURE
    private val appContext : Context
    private var billingClient: BillingClient? = null

    // Purchase list
    private val mPurchases: MutableList<Purchase> = ArrayList()

    // CALLBACK
    internal var mBillyCallback: BillyCallback? = null

    // Manage connection to PlayStore
    internal var isServiceConnected = false

    constructor(appContext : Context) {
        this.appContext = appContext
        billingClient = BillingClient.newBuilder(appContext).setListener(this).enablePendingPurchases().build()
    }

    constructor(context: Context, client: BillingClient) {
        billingClient = client

        appContext = context
    }

    /**
     * [launchBillingFlow] Manage dialog display for purchase
     * @param activity [Activity]
     * @param skuDetails [SkuDetails]
     * @param billyCallback [BillyCallback] : implemented Callback for interaction with the lib
     */
    internal fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails, billyCallback: BillyCallback) {
        mBillyCallback = billyCallback

        // Execute Google Play Store Request
        executeServiceRequest(Runnable {
            // Get builder for the billingFlow
            val billingFlowParams = BillingFlowParams
                    .newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()

            printLog("LaunchBilling Flow with skuDetails " + skuDetails, LogType.INFO)

            val responseCode = if (billingClient != null) (billingClient!!.launchBillingFlow(activity, billingFlowParams).responseCode) else -2
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                // Manage error occured during launchBilingFlow
                handleError(responseCode)
            }
        })
    }

    /**
     * [onPurchasesUpdated] Override function for the interface [com.android.billingclient.api.PurchasesUpdatedListener]
     * @param responseCode the result of the purchase
     * @param purchases The purchase done if correctly finished
     *
     * Notify [mBillyCallback] on the result of the purchase
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                for (purchase in purchases) {
                    // Add them in the list of our purchases
                    mPurchases.add(purchase)

                    printLog("Purchases " + purchase.originalJson, LogType.INFO)
                }

                // Save the purchases in pref
                val localPurchases = handlePurchases(mPurchases)
                printLog("Purchases has been updated in pref", LogType.INFO)
                mBillyCallback?.billyResult(BillyStatus.PERFECT, localPurchases, "Purchases has been updated in pref")
            }
            else {
                // There are no purchases to update
                mBillyCallback?.billyResult(BillyStatus.ERROR, message = "NO_PURCHASE")
                return
            }

        } else {
            // Manage error
            handleError(responseCode)
        }

        // Reset the [billingClient] after purchase
        destroy()
    }

    /**
     * [handleError] Manage the error
     * @param responseCode : The error response code from billingClient
     *
     * Notify [mBillyCallback] on the error
     */
    internal fun handleError(responseCode: Int) {
        when (responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ->
                mBillyCallback?.billyResult(BillyStatus.ERROR, message = "SERVICE_DISCONNECTED")
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ->
                mBillyCallback?.billyResult(BillyStatus.ERROR, message = "SERVICE_UNAVAILABLE")
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE ->
                mBillyCallback?.billyResult(BillyStatus.ERROR, message = "BILLING_UNAVAILABLE")
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE ->
                mBillyCallback?.billyResult(BillyStatus.ERROR, message = "ITEM_UNAVAILABLE")
            BillingClient.BillingResponseCode.DEVELOPER_ERROR ->
                mBillyCallback?.billyResult(BillyStatus.ERROR, message = "DEVELOPER_ERROR")
            BillingClient.BillingResponseCode.ERROR ->
                mBillyCallback?.billyResult(BillyStatus.ERROR, message = "ERROR")
            BillingClient.BillingResponseCode.USER_CANCELED ->
                mBillyCallback?.billyResult(BillyStatus.ERROR, message = "USER_CANCELED")
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED ->
                mBillyCallback?.billyResult(BillyStatus.ERROR, message = "FEATURE_NOT_SUPPORTED")
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ->
                mBillyCallback?.billyResult(BillyStatus.ERROR, message = "ITEM_ALREADY_OWNED")
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED ->
                mBillyCallback?.billyResult(BillyStatus.ERROR, message = "ITEM_NOT_OWNED")
        }
    }

    internal fun handlePurchases(purchases: List<Purchase>) :  MutableList<LocalPurchase>{
        return addPurchases(purchases)
    }

    /**
     * [addPurchases] add new purchases to the shared preferences
     * @param purchases the purchases that need to be added in the local shared preferences
     * @return the list of the purchases registered in sharedpreferences
     */
    internal fun addPurchases(purchases: List<Purchase>?): MutableList<LocalPurchase> {
        var newLocalPurchase = getLocalPurchases(appContext, DEFAULT_PREF_NAME, DEFAULT_PREF_PURCHASE_NAME)

        if (newLocalPurchase == null) {
            newLocalPurchase = ArrayList()
        }

        // Append current purchases in the list
        purchases?.forEach {
            val purchaseId = it.sku

            if (!purchaseId.isNullOrEmpty()
                    && !it.orderId.isNullOrEmpty()
                    && !it.purchaseToken.isNullOrEmpty()) {
                newLocalPurchase.add(LocalPurchase(purchaseId, false, it.purchaseTime, it.orderId, it.purchaseToken))
            }
        }

        // Reset the list of purchases in pref
        setLocalPurchasesInPref(appContext, DEFAULT_PREF_NAME, DEFAULT_PREF_PURCHASE_NAME,newLocalPurchase)

        return newLocalPurchase
    }

    /**
     * [consumeAsync] consume the given purchase
     * @param purchaseToken : The purchase number that we want to consume
     */
    internal fun consumeAsync(purchaseToken: String, billyCallback : BillyCallback) {
        val runnable = Runnable {
            // Create a new ConsumeResponseListener
            billingClient?.let {
                it.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()) { billingResult, consumedToken ->
                    val responseCode = billingResult.responseCode
                    // BillyResult the final response code.
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        billyCallback.billyResult(billyResultCode = BillyStatus.PERFECT, message = "$consumedToken is consumed")
                    } else {
                        // Handle error responses here.
                        billyCallback.billyResult(billyResultCode = BillyStatus.ERROR, message = "Cannot consumeAsync $consumedToken, response = $responseCode")
                    }
                }
            }
        }

        // Execute Google Play Store Request
        executeServiceRequest(runnable)
    }

    /**
     * [getSkuDetails] Launch request on PlayStore
     *
     * @param skuId : id of the sku, the name in play console
     * @param type : subtype for the play store query, need to be either [BillingClient.SkuType.INAPP] or [BillingClient.SkuType.SUBS]
     * @param skuCallback : implemented interface [SkuCallback] to send back the result
     */
    internal fun getSkuDetails(
            skuId: String,
            type: String,
            skuCallback: SkuCallback
    ) {
        val runnable = Runnable {
            // SkuDetailsParams
            val paramsBuilder = SkuDetailsParams.newBuilder()
            paramsBuilder.setSkusList(mutableListOf(skuId))
                    .setType(type)


            printLog("querySkuDetailsAsync with params $paramsBuilder", LogType.INFO)

            // Launch request
            billingClient?.let {
                it.querySkuDetailsAsync(paramsBuilder.build()) { billingResult, list ->
                    val code = billingResult.responseCode

                    // Detect errors
                    if (list == null ) {
                        printLog("SkuDetailList is Null", LogType.ERROR)
                        skuCallback.skuResult(BillyStatus.ERROR, "SkuDetailList is Null")
                    }
                    else if (code != BillingClient.BillingResponseCode.OK) {
                        printLog("Wrong response of the billingClient : $code", LogType.ERROR)
                        skuCallback.skuResult(BillyStatus.ERROR, "Wrong response of the billingClient : $code")
                    }
                    else if (list.isEmpty()) {
                        printLog("SkuDetailList is empty", LogType.ERROR)
                        skuCallback.skuResult(BillyStatus.ERROR, "SkuDetailList is empty")
                    }
                    else {
                        // Get Result
                        val description = list[0].description
                        val price = list[0].price
                        printLog("Result of the skuDetails :\nDescription :$description\nPrice :$price\nPriceCurrencyCode :${list[0].priceCurrencyCode}", LogType.INFO)

                        // Notify the result
                        skuCallback.skuDetails(BillyStatus.PERFECT, list[0])
                    }
                }
            }

            // Clean infrastructure because we finished our request
            destroy()
        }

        // Execute the runnable if the service is connected
        executeServiceRequest(runnable)
    }

    /**
     * [hasActiveSubscription] Check whether the user has an active subscription for the product
     * @param productId : the product id to filter in purchases to get only relevants one
     *
     * callback [BillyHasActiveSubscriptionCallback]
     */
    internal fun hasActiveSubscription(productId : String, billyCallback : BillyHasActiveSubscriptionCallback) {
        val localPurchases = getLocalPurchases(appContext, DEFAULT_PREF_NAME, DEFAULT_PREF_PURCHASE_NAME)
        printLog("get local purchases", LogType.INFO)

        val runnable = Runnable {
            printLog("start query purchases runnable", LogType.INFO)

            // First check android Server side
            val result = billingClient?.queryPurchases(BillingClient.SkuType.SUBS)
            if (result != null) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Case 1 : check if purchases available from Google Play client side
                    val playPurchases = getAutoRenewingPurchase(productId, result.purchasesList ?: emptyList())
                    if (playPurchases.isNotEmpty())
                    {
                        printLog("User has active subscriptions $playPurchases", LogType.INFO)
                        val billyPurchaseList = playPurchases.map { purchase -> BillyPurchase(purchase.sku, purchase.purchaseToken) }
                        billyCallback.billyResult(BillyHasActiveSubscription.Perfect(true, billyPurchaseList))
                    }
                    else {
                        // Case 2 : check in non renewing purchases (check if user have cache puchases, we are not sure that playstore is a pre post sync)
                        val localActivePurchases = getActiveLocalPurchase(productId, localPurchases ?: emptyList())
                        if (localActivePurchases.isNotEmpty())
                        {
                            printLog("User has local active subscriptions", LogType.INFO)
                            val billyPurchaseList = localActivePurchases.map { purchase -> BillyPurchase(productId, purchase.mPurchaseOrderId) }
                            billyCallback.billyResult(BillyHasActiveSubscription.Perfect(true, billyPurchaseList))
                        }
                        else {
                            printLog("User don't have active subscriptions", LogType.INFO)
                            billyCallback.billyResult(BillyHasActiveSubscription.Perfect(false, emptyList()))
                        }
                    }
                }
                else {
                    printLog("Response from playstore was invalid, could not check subscription" + result.responseCode, LogType.INFO)
                    billyCallback.billyResult(BillyHasActiveSubscription.Error(BillyCallbackError.ERROR_PLAYSTORE_FETCH_PURCHASE))
                }
            }
            else {
                printLog("Error from playstore, could not check subscription", LogType.INFO)
                billyCallback.billyResult(BillyHasActiveSubscription.Error(BillyCallbackError.ERROR_PLAYSTORE))
            }

            destroy()
        }

        // Execute the runnable
        executeServiceRequest(runnable)
    }

    /**
     * [queryAndSyncPlayStoreWithLocalPurchase] Query and sync local and remote subscriptions
     *
     * Pull play store data and sync it with the local purchases:
     * purchases only known by the Play Store are added to the local purchases,
     * local purchases missing from the Play Store are flagged for unsubscription,
     * and the remaining local purchases get their dates renewed
     */
    fun queryAndSyncPlayStoreWithLocalPurchase(billyCallback: BillySyncCallback) {
        printLog("queryAndSyncPlayStoreWithLocalPurchase", LogType.INFO)

        // GET the last Local incomplete purchases
        val localPurchases = getLocalPurchases(appContext, DEFAULT_PREF_NAME, DEFAULT_PREF_PURCHASE_NAME)

        val runnable = Runnable {
            printLog("start query purchases runnable", LogType.INFO)

            // First check android Server side
            billingClient?.let {
                val result = it.queryPurchases(BillingClient.SkuType.SUBS)
                if (result != null) {
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        syncPlayStoreWithLocalPurchase(result.purchasesList ?: emptyList(), localPurchases ?: emptyList())
                        billyCallback.billyResult(BillyStatus.PERFECT, "")
                    }
                    else {
                        val responseCode = result.responseCode
                        printLog("Wrong response of the billingClient : $responseCode", LogType.ERROR)
                        billyCallback.billyResult(BillyStatus.ERROR, "Wrong response of the billingClient : $responseCode")
                    }
                }
            }

            destroy()
        }

        executeServiceRequest(runnable)
    }

    /**
     * [syncPlayStoreWithLocalPurchase] Sync the local purchases with the Play Store data and save them in pref.
     * @param playStorePurchases : Data from PLAY STORE
     * @param localPurchases : Data from the lib
     */
    internal fun syncPlayStoreWithLocalPurchase(playStorePurchases: List<Purchase>, localPurchases: List<LocalPurchase>) {
        // Sync local with playstore
        val newLocalPurchase = ArrayList<LocalPurchase>()
        newLocalPurchase.addAll(localPurchases)

        // Get the list of purchase sku in Play Store
        val listOfPurchaseFromPlaystore = playStorePurchases.map { it.sku }
        // Get the list of purchase sku in local
        val listOfPurchaseFromLocal = localPurchases.map { it.mPurchaseId }

        // Subscriptions present in Play Store but not in local
        val subscriptionsToAdd = MutableList(playStorePurchases.size) { playStorePurchases[it].sku }
        subscriptionsToAdd.removeAll(listOfPurchaseFromLocal)

        /////
        // Subscription that needs to be unsubscribe for backend (present in local but not in Play Store)
        /////
        val subscriptionsToRemove = MutableList(localPurchases.size) { localPurchases[it].mPurchaseId }
        subscriptionsToRemove.removeAll(listOfPurchaseFromPlaystore)

        flagUnsubscribeForBackend(newLocalPurchase, subscriptionsToRemove)
        renewLocalPurchase(newLocalPurchase, subscriptionsToRemove)

        // Active subscription that we want to add to local purchases.
        playStorePurchases
                .filter { subscriptionsToAdd.contains(it.sku) }
                .filter { !it.sku.isNullOrEmpty() && !it.orderId.isNullOrEmpty() && !it.purchaseToken.isNullOrEmpty() }
                .map { LocalPurchase(it.sku, false, it.purchaseTime, it.orderId, it.purchaseToken) }
                .forEach { newLocalPurchase.add(it) }

        // Reset the list of purchases in pref
        setLocalPurchasesInPref(appContext, DEFAULT_PREF_NAME, DEFAULT_PREF_PURCHASE_NAME, newLocalPurchase)
    }

    /**
     * [renewLocalPurchase] Renew the dates of the local purchases that are still subscribed
     */
    private fun renewLocalPurchase(
        newLocalPurchase: ArrayList<LocalPurchase>,
        subscriptionsToRemove: List<String>
    ) {
        newLocalPurchase
            // Get local purchases that we keep (valid subscriptions)
            .filterNot { localPurchase -> subscriptionsToRemove.contains(localPurchase.mPurchaseId)}
            .forEach{
                it.renewDates()
            }
    }

    /**
     * [flagUnsubscribeForBackend] UPDATE local purchases that need to be unsubscribed.
     * Put the field synced to false and the sync to perform to unsubscribe. This will flag an unsubscription for the backend
     */
    private fun flagUnsubscribeForBackend(
        newLocalPurchase: List<LocalPurchase>,
        subscriptionsToRemove: List<String>
    ) {
        newLocalPurchase
                // Get local purchases that we want to unsubscribe
                .filter { localPurchase -> subscriptionsToRemove.contains(localPurchase.mPurchaseId) }
                .forEach {
                    it.mSynced = false
                    it.mSyncToPerform = "unsubscribe"
                }
    }

    /**
     * [getAutoRenewingPurchase] Get list of the active purchases or auto renewing
     * @param productId : id of the product
     * @param purchases : list of all purchase
     * @return list of renewing or active purchase
     */
    internal fun getAutoRenewingPurchase(productId: String, purchases: List<Purchase>): List<Purchase> {
        return purchases
                // Only get purchase of the good product id
                .filter { purchase -> purchase.sku == productId }
                // Only get purchase that are still active
                .filter { purchase -> purchase.isAutoRenewing }
    }

    /**
     *[getActiveLocalPurchase] Get list of the active subscriptions saved in local (in sharedPreferences)
     * @param productId : id of the product
     * @param purchases : All local purchases
     * @result Get active local purchases
     */
    internal fun getActiveLocalPurchase(productId: String, purchases: List<LocalPurchase>): List<LocalPurchase> {
        return purchases
                // Only get purchase of the good product id
                .filter { currentLocalPurchase -> currentLocalPurchase.mPurchaseId == productId }
                // Only get purchase that are not asked to be unsubscribed
                .filter { currentLocalPurchase -> currentLocalPurchase.mSyncToPerform != "unsubscribe"}
                .filter { currentLocalPurchase ->
                    // Only keep valid date subscription
                    val purchaseExpirationDate = convertStringToDate(currentLocalPurchase.getmPurchaseExpiration())

                    // Check with current date if its valid
                    purchaseExpirationDate?.after(Calendar.getInstance().time) ?: false
                }
    }

    internal fun getOffersAlreadyPurchased(productIds: List<String>, billyCallback : BillyOffersAlreadyPurchasedCallback) {
        val localPurchases = getLocalPurchases(appContext, DEFAULT_PREF_NAME, DEFAULT_PREF_PURCHASE_NAME)
        printLog("get local purchases", LogType.INFO)

        val runnable = Runnable {
            printLog("start query purchases runnable", LogType.INFO)

            // First check android Server side
            val result = billingClient?.queryPurchases(BillingClient.SkuType.SUBS)
            if (result != null) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Case 1 : check if purchases available from Google Play client side
                    (result.purchasesList ?: emptyList())
                            .filterNotNull()
                            .filterNot { it.sku.isNullOrEmpty() || it.purchaseToken.isNullOrEmpty() }
                            .filter { productIds.contains(it.sku) }
                            .takeIf { it.isNotEmpty() }
                            ?.run {
                                map { BillyPurchase(it.sku, it.purchaseToken) }
                                        .let {
                                            billyCallback.billyResult(BillyOffersAlreadyPurchased.Perfect(true, it))
                                        }
                            }
                                    ?: run {
                                // Case 2 : check if purchase available from local purchases
                                localPurchases
                                        ?.filter {
                                            it.mPurchaseId.isNotEmpty()
                                                    && it.purchaseToken.isNotEmpty()
                                                    && productIds.contains(it.mPurchaseId)
                                        }
                                        ?.takeIf { it.isNotEmpty() }
                                        ?.run {
                                            map { BillyPurchase(it.mPurchaseId, it.purchaseToken) }
                                                    .let {
                                                        billyCallback.billyResult(BillyOffersAlreadyPurchased.Perfect(true, it))
                                                    }
                                        }
                                        ?: run {
                                    printLog("User don't have active subscriptions", LogType.INFO)
                                    billyCallback.billyResult(BillyOffersAlreadyPurchased.Perfect(false, emptyList()))
                                }
                            }
                }
                else {
                    printLog("Response from playstore was invalid, could not check subscription"+ result.responseCode, LogType.INFO)
                    billyCallback.billyResult(BillyOffersAlreadyPurchased.Error(BillyCallbackError.ERROR_PLAYSTORE_FETCH_PURCHASE))
                }
            }
            else {
                printLog("Error from playstore, could not check subscription", LogType.INFO)
                billyCallback.billyResult(BillyOffersAlreadyPurchased.Error(BillyCallbackError.ERROR_PLAYSTORE))
            }

            destroy()
        }

        // Execute the runnable
        executeServiceRequest(runnable)
    }

    /**
     * [getWordingForSkuDetail] Tranform [BillySkuDetails] to [BillySkuWording] in order to extract wording for each sku
     */
    internal fun getWordingForSkuDetail(skuDetails : BillySkuDetails): BillySkuWording {
        val wording = BillySkuWording()

        // Trial : readable free trial period
        if (!skuDetails.freeTrialPeriod.isNullOrEmpty()) {
            wording.trialPeriod = convertTrialPeriodIntoReadableString(skuDetails.freeTrialPeriod)
        }

        // Introductory offer : needs the price, the period and the number of cycles
        if (!skuDetails.introductoryPrice.isNullOrEmpty()
                && !skuDetails.introductoryPricePeriod.isNullOrEmpty()
                && !skuDetails.introductoryPriceCycles.isNullOrEmpty()) {
            try {
                wording.introductoryPeriod = convertPricedOfferIntoReadableString(skuDetails.introductoryPricePeriod, skuDetails.introductoryPriceCycles.toInt(), true)
                wording.introductoryPrice = skuDetails.introductoryPrice

            } catch (e: NumberFormatException) {
                printLog("Cannot parse introductoryPrice to Int", LogType.ERROR)
            } catch (e: RuntimeException) {
                printLog("Cannot parse introductoryPrice to Int", LogType.ERROR)
            }
        }

        // Subscription : price of the offer and the period on which it lasts
        if (skuDetails.price.isNotEmpty() && !skuDetails.subscription.isNullOrEmpty()){
                wording.price = skuDetails.price
                wording.period = convertPricedOfferIntoReadableString(skuDetails.subscription, 0, false)
        }

        return wording
    }

    /**
     * [startServiceConnection] Try to connect to GoolgePalyStore
     */
    private fun startServiceConnection(executeOnSuccess: Runnable?) {
        printLog("startServiceConnection", LogType.INFO)

        billingClient?.let {
            it.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    val billingResponseCode = billingResult.responseCode
                    if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                        isServiceConnected = true
                        executeOnSuccess?.run()
                        printLog("Connection to Google Play established", LogType.INFO)
                    } else {
                        printLog("BillingResponseCode : $billingResponseCode", LogType.ERROR)
                    }
                }

                override fun onBillingServiceDisconnected() {
                    isServiceConnected = false
                    printLog("Cannot establish a connection to Google Play", LogType.ERROR)
                }
            })
        }
    }

    /**
     * [executeServiceRequest] Execute the runnable passed in parameter if the serviceConnection is a success
     * @param runnable : the runnable to execute
     */
    internal fun executeServiceRequest(runnable: Runnable) {
        if (isServiceConnected) {
            runnable.run()
        } else {
            startServiceConnection(runnable)
        }
    }

    /**
     * [destroy] Destroy the client connection and the client
     */
    internal fun destroy() {
        printLog("Destroy connection", LogType.INFO)

        billingClient?.let {
            // Destroy connection
            if (it.isReady) {
                it.endConnection()
            }

            billingClient = null
        }
    }
}

/**
 * Billing 4 purchases carry a list of skus; a subscription purchase holds one.
 */
private val Purchase.sku: String
    get() = skus.firstOrNull().orEmpty()
