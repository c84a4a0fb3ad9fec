/*
 * Result of an active-subscription check: a flag with its purchases, or an error code.
 */
package com.torlalia.io.libs.billy

sealed class BillyHasActiveSubscription {

    data class Perfect(val hasSubscription: Boolean, val purchases: List<BillyPurchase>) : BillyHasActiveSubscription()
    data class Error(val errorCode: BillyCallbackError) : BillyHasActiveSubscription()

}
