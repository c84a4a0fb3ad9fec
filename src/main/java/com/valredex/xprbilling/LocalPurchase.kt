/*
 * Holds one purchase's order id, token, time and SKUs, and only syncState can change.
 */
package com.valredex.xprbilling

data class LocalPurchase(
    val orderId:String,
    var syncState: SyncState,
    val token:String,
    val purchaseTime:Long,
    val skus:ArrayList<String>
)
