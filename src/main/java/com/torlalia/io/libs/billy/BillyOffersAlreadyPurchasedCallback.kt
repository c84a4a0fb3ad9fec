package com.torlalia.io.libs.billy

/**
 * Receives the answer of Billy.getOffersAlreadyPurchased.
 */
interface BillyOffersAlreadyPurchasedCallback {
    fun billyResult(result: BillyOffersAlreadyPurchased)
}
