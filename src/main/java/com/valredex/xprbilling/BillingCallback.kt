/*
 * Reports a purchase's outcome: failure with a code and message, the purchases on success, or user
 * cancellation.
 */
package com.valredex.xprbilling

import com.android.billingclient.api.Purchase

interface BillingCallback{
    fun onPurchasesFailed(code: Int, message:String)
    fun onPurchasesSucceeded(purchases: List<Purchase>)
    fun onUserCanceled()
}
