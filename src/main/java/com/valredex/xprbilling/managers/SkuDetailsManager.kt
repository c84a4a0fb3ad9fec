/*
 * Fetches Play Store details for a configured list of SKUs and keeps them in a map keyed by SKU
 * id. A caller first stores the ids with setSkuListAndTypeToQuery, then calls
 * querySkuDetailsAsync, which hands this object to the billing client as its listener. The result
 * arrives in onSkuDetailsResponse, which rebuilds the map and sets isSkuDetailsFetched only when
 * every requested id came back. Error codes instead post INITIALIZATION_ERROR to XPRBilling.state.
 */
package com.valredex.xprbilling.managers

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.valredex.xprbilling.XPRBilling
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SkuDetailsManager : SkuDetailsResponseListener {

    /**
     * Becomes true only after a complete OK response, and is reset to false when a new query
     * starts.
     */
    var isSkuDetailsFetched: Boolean = false
    /**
     * Holds the ids from the last non-null list set. Its size is the expected count checked in
     * onSkuDetailsResponse.
     */
    private val skuListToFetch: MutableList<String> = ArrayList()
    /**
     * Replaced as a whole on each OK response rather than merged, so ids missing from a later
     * response are dropped.
     */
    var skusWithSkuDetails: Map<String, SkuDetails> = mapOf()

    /**
     * A null skuList keeps the previous list. skuType is only logged here, since the query reads
     * XPRBilling.skuTypeToQuery.
     */
    fun setSkuListAndTypeToQuery(skuList: List<String>?, skuType: String = BillingClient.SkuType.SUBS) {

        skuList?.let {
            this.skuListToFetch.clear()
            this.skuListToFetch.addAll(skuList)
        }

        XPRBilling.printMessage("Set sku type to fetch to $skuType")
        XPRBilling.printMessage("Sku to fetch are :")
        this.skuListToFetch.forEach { //For log purpose
            XPRBilling.printMessage(it)
        }
    }

    suspend fun querySkuDetailsAsync(billingClient: BillingClient) {

        // Returns before resetting isSkuDetailsFetched, so an empty list leaves the previous fetch
        // state and map untouched.
        if (this.skuListToFetch.isNullOrEmpty()) {
            XPRBilling.printMessage("No sku to fetch from Play Store, please specified at least one sku to fetch.")
            return
        }

        // Cleared before the request so the flag cannot report an older fetch while this one is
        // pending.
        this.isSkuDetailsFetched = false

        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuListToFetch).setType(XPRBilling.skuTypeToQuery)

        // Only the call that starts the query runs on the IO dispatcher. The result comes later
        // through onSkuDetailsResponse, not as this function's return.
        withContext(Dispatchers.IO) {
            XPRBilling.printMessage("Querying sku details...")
            billingClient.querySkuDetailsAsync(params.build(), this@SkuDetailsManager)
        }

    }

    /**
     * onSkuDetailsResponse is called by the Play Store to notified that sku details are received
     */
    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {

                // The expected count is the number of ids requested.
                val bundleSize = skuListToFetch.size

                if (skuDetailsList == null) {
                    skusWithSkuDetails = mapOf()
                    XPRBilling.printMessage("onSkuDetailsResponse: $responseCode $debugMessage")

                    XPRBilling.printMessage("Found null SkuDetails. Check to see if the SKUs you requested are correctly published in the Google Play Console.")
                } else {
                    val newSkuDetailsMap = HashMap<String, SkuDetails>()
                    // Keyed by sku, so duplicate entries collapse and the last one wins.
                    for (skuDetails in skuDetailsList) {
                        newSkuDetailsMap[skuDetails.sku] = skuDetails
                    }

                    val skuDetailsSize = newSkuDetailsMap.size

                    // For example, 3 ids requested and 2 details returned gives 2 != 3. The flag
                    // stays false and the billing check is skipped, but the partial map is still
                    // stored below.
                    if (skuDetailsSize != bundleSize) {
                        XPRBilling.printMessage("onSkuDetailsResponse: Expected $bundleSize, Found $skuDetailsSize SkuDetails. Check to see if the SKUs you requested are correctly published in the Google Play Console.")
                    } else {
                        newSkuDetailsMap.forEach {
                            val title = it.key
                            XPRBilling.printMessage("onSkuDetailsResponse: Found ${title}")
                        }
                        // Set before XPRBilling.checkIfAllIsOkToBill runs, so that check already
                        // sees the fetch as complete.
                        isSkuDetailsFetched = true
                        XPRBilling.checkIfAllIsOkToBill()
                    }

                    skusWithSkuDetails = newSkuDetailsMap
                }

            }
            // The when has no else branch, so any response code not listed here or below is
            // ignored and changes no state.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.ERROR -> {
                XPRBilling.printMessage("onSkuDetailsResponse: $responseCode $debugMessage")
                XPRBilling.state.postValue(XPRBilling.STATE.INITIALIZATION_ERROR)
            }
            BillingClient.BillingResponseCode.USER_CANCELED,
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                XPRBilling.printMessage("onSkuDetailsResponse: $responseCode $debugMessage")
                XPRBilling.state.postValue(XPRBilling.STATE.INITIALIZATION_ERROR)
            }
        }
    }

}
