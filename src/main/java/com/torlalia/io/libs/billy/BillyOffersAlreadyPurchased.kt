/*
 * Result of an already-purchased lookup: a success carrying purchases, or an error code.
 */
package com.torlalia.io.libs.billy

sealed class BillyOffersAlreadyPurchased {
    data class Perfect(val hasOffers: Boolean, val purchases: List<BillyPurchase>) :
        BillyOffersAlreadyPurchased()

    data class Error(val errorCode: BillyCallbackError) : BillyOffersAlreadyPurchased()
}
