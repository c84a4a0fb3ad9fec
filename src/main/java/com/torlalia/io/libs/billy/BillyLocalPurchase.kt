/*
 * Public view of a locally stored purchase and the sync it awaits.
 */
package com.torlalia.io.libs.billy

data class BillyLocalPurchase(val orderId: String, val purchaseId: String, val purchaseTime: String, val status: BillySyncStatus)
