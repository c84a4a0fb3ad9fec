package com.zenlano.lib.listener

/**
 * Implementers receive the purchase check result through hasAlreadyPurchase.
 */
interface HasAlreadyPurchaseCallback {
    /**
     *  Call back in case account paid one subscription
     *
     *  @param answer , if [answer] is true, user has already paid
     */
    fun hasAlreadyPurchase(answer:Boolean)
}
