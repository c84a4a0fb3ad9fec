/*
 * Receives SKU query outcomes with a BillyStatus: a list of SkuDetails, a single one, or a
 * message.
 */
package com.torlalia.io.libs.billy

import com.android.billingclient.api.SkuDetails

interface SkuCallback {
    fun skuDetailsList(status: BillyStatus, skuDetailsList: List<SkuDetails>)

    fun skuDetails(status: BillyStatus, skuDetails: SkuDetails)

    fun skuResult(status: BillyStatus, msg:String)
}
