package com.torlalia.io.libs.billy

import com.torlalia.io.libs.billy.objects.BillySkuDetails

/***
 * This callback is dedicated to Sku Details actions.
 */
interface BillySkuCallback {
    /**
     * Every callback gets a BillyStatus together with its details, message or list.
     */
    fun billySkuDetails(status: BillyStatus, skuDetails: BillySkuDetails)
    fun billySkuResult(status: BillyStatus, msg: String)
    fun billySkuDetailsList(status: BillyStatus, skuDetailsList: MutableList<BillySkuDetails>)
}
