package com.torlalia.io.libs.billy

interface BillyCallback {

    /**
     * Because msg follows the defaulted purchases, callers omitting purchases must pass message
     * by name.
     */
    fun billyResult(billyResultCode: BillyStatus, purchases: List<LocalPurchase>? = null, message: String)

}
