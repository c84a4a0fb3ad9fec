package com.torlalia.io.libs.billy

interface BillyCallback {

    /**
     * Because msg follows the defaulted purchases, callers omitting purchases must pass msg by
     * name.
     */
    fun billyResult(status: BillyStatus, purchases: List<LocalPurchase>? = null, msg: String)

}
