/*
 * Holds the paywall content and the billing state that purchase screens observe, and runs purchase
 * analytics and the redirect that follows a purchase. billingFlowState follows XPRBilling.state:
 * INIT opens the Play Store connection, a disconnect or initialization error runs init again, and
 * READY_TO_BILL is turned into READY. launchBillingFlow then posts FINISHED, ERROR or CANCELED
 * from its callback. After a purchase, sendTagsForPurchases and redirectAfterPurchase send Adjust
 * and Xiti tags and open the customer screen. The remaining methods pass calls on to XPRBilling,
 * PurchasesSyncManager or the paywall remote config.
 */
package com.zenlano.lib.viewmodels

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.adjust.sdk.AdjustEvent
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.valredex.xprbilling.BillingCallback
import com.valredex.xprbilling.LocalPurchase
import com.valredex.xprbilling.XPRBilling
import com.valredex.xprbilling.XPRBilling.STATE
import com.zenlano.lib.App
import com.zenlano.lib.SimpleInterface
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.activities.CustomerActivity
import com.zenlano.lib.activities.CustomerActivity.FromScreenBundle.FromScreen
import com.zenlano.lib.activities.CustomerActivity.Screen
import com.zenlano.lib.activities.HebdoViewPagerActivity
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.PurchasesSyncManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.firebase.objects.Paywall
import com.zenlano.lib.tools.PurchaseUtils
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti

class BillingViewModel : BaseViewModel() {

    /**
     * Filled only by getPaywallFromFirebase, which posts the paywall values from remote config.
     */
    val paywallLiveData = MutableLiveData<Paywall>()

    // Drives the billing connection from the XPRBilling state and reports READY once billing is possible
    val billingFlowState: MutableLiveData<BillingFlowState> = MediatorLiveData<BillingFlowState>().apply {
        // A MediatorLiveData only listens to its sources while it has an active observer, so these
        // connection steps run only while some screen observes billingFlowState.
        addSource(XPRBilling.state) {
            when (it) {
                STATE.INIT -> {
                    startConnection()
                }
                // Both states run init again, and any INIT state that follows opens a new
                // connection through the branch above.
                STATE.DISCONNECTED, STATE.INITIALIZATION_ERROR -> {
                    initBilling()
                }
                STATE.READY_TO_BILL -> {
                    postValue(BillingFlowState.READY)
                }
                else -> {
                }
            }
        }
    }

    enum class BillingFlowState {
        READY, FINISHED, CANCELED, ERROR
    }

    fun initBilling() {
        Log.i(tag, "Init XPRBilling...")
        XPRBilling.init(App.mInstance.applicationContext)
    }

    private fun startConnection() {
        Log.i(tag, "Start connection to Play Store...")
        // The SKU list from the paywall remote config is handed to XPRBilling before the
        // connection is opened.
        XPRBilling.setSkuListAndTypeToQuery(FirebaseRC.paywallConfig.inAppPurchasesSku())
        XPRBilling.connectToPlayStore(true)
    }

    fun launchBillingFlow(activity: Activity, skuId: String) {
        XPRBilling.launchBillingFlow(
            activity = activity,
            skuId = skuId,
            billingCallback = object : BillingCallback {
                // Acknowledges purchases and posts FINISHED first, then sends one Adjust revenue
                // event for each SKU of each purchase.
                override fun onPurchasesSucceeded(purchases: List<Purchase>) {
                    XPRBilling.acknowledgePurchases()
                    billingFlowState.postValue(BillingFlowState.FINISHED)
                    purchases.forEach { purchase ->
                        purchase.skus.forEach { productId ->
                            try {
                                // getValue throws when productId has no SKU details, and the catch
                                // below turns this or any tracking error into a log line, so the
                                // remaining SKUs are still handled.
                                XPRBilling.getAvailableSkuDetails().getValue(productId).let { skuDetails ->
                                    ConfigurationManager.getValue("visited_LP_payment")?.let { flowId ->
                                        AdjustEvent(flowId).apply {
                                            setRevenue(
                                                PurchaseUtils.getPriceWithoutCurrency(skuDetails),
                                                skuDetails.priceCurrencyCode
                                            )
                                            setOrderId(purchase.orderId)
                                            AdjustManager.trackEvent(this)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                Log.e(tag, "Cannot send event visited_LP_payment")
                            }
                        }
                    }
                }

                // The response code and message are dropped, so observers only see ERROR.
                override fun onPurchasesFailed(responseCode: Int, message: String) {
                    billingFlowState.postValue(BillingFlowState.ERROR)
                }

                override fun onUserCanceled() {
                    billingFlowState.postValue(BillingFlowState.CANCELED)
                }
            })
    }

    fun getPaywallFromFirebase() {
        paywallLiveData.postValue(FirebaseRC.paywallConfig.paywallValues())
    }

    fun sendTagsForPurchases(purchases: List<LocalPurchase>) {
        // Each purchase collects the SkuDetails whose key is one of its SKUs, and a purchase with
        // no match sends no Adjust event.
        purchases.forEach { localPurchase ->
            val skuDetailsListOfPurchase = mutableListOf<SkuDetails>()
            XPRBilling.getAvailableSkuDetails()
                .toList()
                .filter { localPurchase.skus.contains(it.first) }
                .forEach { skuDetailsListOfPurchase.add(it.second) }
            if (skuDetailsListOfPurchase.isNotEmpty()) {
                sendAdjustPurchase(localPurchase.orderId, skuDetailsListOfPurchase)
            }
        }
        // These tags are sent once per call, even when purchases is empty.
        Xiti.sendActionChapters("confirmation-abonnement", "Abonnement", "", "")
        Utils.userTags(null)
    }

    private fun sendAdjustPurchase(orderId: String, skuDetailsList: List<SkuDetails>) {
        ConfigurationManager.getValue("visited_LP_payment")?.let { flowId ->
            val event = AdjustEvent(flowId)
            val prices = PurchaseUtils.formatPrice(skuDetailsList)
            // Revenue is set only when a float can be read, divided by one million, so 4990000
            // becomes 4.99, with the second entry of prices as the currency; the order id and the
            // event are sent either way.
            PurchaseUtils.getPriceInFloatFormat(prices)?.let {
                event.setRevenue(it / 1000000.0, prices?.get(1))
            }
            event.setOrderId(orderId)
            AdjustManager.trackEvent(event)
        }
    }

    fun redirectAfterPurchase(
        activity: Activity,
        entryPoint: Class<*>?,
        endPoint: Class<*>?,
        articleTitle: String?, purchases: List<LocalPurchase>
    ) {
        // For each purchase, every SkuDetails returned for the whole list is reported with that
        // purchase's order id, and a price of -1.0 skips the confirmation tag.
        purchases.forEach { purchase ->
            XPRBilling.getSkuDetailsForPurchases(purchases).forEach { detailsForPurchases ->
                val price =
                    PurchaseUtils.getPriceWithoutCurrency(detailsForPurchases)
                if (price != -1.0) {
                    Xiti.sendSubscriptionConfirmation(
                        articleTitle = articleTitle,
                        price = price,
                        productId = purchase.orderId
                    )
                }
            }
        }
        // A null entry point or any other class maps to LANDING_PAGE.
        val context = when {
            entryPoint == ArticleActivity::class.java -> FromScreen.ARTICLE
            entryPoint == HebdoViewPagerActivity::class.java -> FromScreen.HEBDO
            else -> FromScreen.LANDING_PAGE
        }
        // Connected users get the sign-up confirmation, while everyone else gets the sign-in-or-up
        // screen.
        val type = when {
            ProfileManager.isConnected() -> Screen.SIGN_UP_CONFIRMATION
            else -> Screen.SIGN_IN_OR_UP
        }
        CustomerActivity.display(
            activity,
            type,
            CustomerActivity.FromScreenBundle(context, null)
        )
        // Article and weekly-issue screens stay open behind the customer screen
        when(context) {
            FromScreen.HEBDO -> {

            }
            FromScreen.ARTICLE -> {

            }
            else -> activity.finish()
        }
    }

    fun acknowledgePurchasesIfNeeded() {
        XPRBilling.acknowledgePurchases()
    }

    fun syncPurchasesAndUserProfile(activity: Activity) {
        PurchasesSyncManager.syncPurchasesAndUserProfile(activity)
    }

    fun syncPurchases(callback: SimpleInterface<Boolean>) {
        PurchasesSyncManager.sync(callback)
    }

    fun getFirstLocalPurchase(): LocalPurchase? {
        return XPRBilling.getLocalPurchases().firstOrNull()
    }

    // Default price of the paywall offer matching the first local purchase, or -1.0 if unknown
    fun getFirstLocalPurchasePrice(): Double {
        // If the first local purchase has skus[0] = "x" and the offer with id "x" has
        // default_price "9.99", the result is 9.99. An unreadable price such as "abc", no local
        // purchase or no matching offer all give -1.0.
        return getFirstLocalPurchase()?.let { localPurchase ->
            FirebaseRC.paywallConfig.paywallValues().offers.firstOrNull { it.id == localPurchase.skus[0] }
                ?.let { offer ->
                    try {
                        offer.default_price.toDouble()
                    } catch (e: Exception) {
                        null
                    }
                }
        } ?: -1.0
    }

    fun hasLocalPurchaseToSync(): Boolean {
        return XPRBilling.hasLocalPurchasesToSync()
    }

    companion object {
        /**
         * Log tag used by every log call in this class.
         */
        const val tag = "BillingViewModel"
    }
}
