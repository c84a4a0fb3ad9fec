package com.torlalia.io.libs.billy

/**
 * Receives the end of Billy.syncPlayStoreWithLocalPurchase: PERFECT once the local purchases are
 * synced with the Play Store, ERROR with the reason otherwise.
 */
interface BillySyncCallback {
    fun billyResult(status: BillyStatus, msg: String)
}
