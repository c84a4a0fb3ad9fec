/*
 * Sync states held by LocalPurchase.syncState: waiting to subscribe, waiting to unsubscribe, or
 * synced.
 */
package com.valredex.xprbilling

enum class SyncState{
    TO_SUBSCRIBE,
    TO_UNSUBSCRIBE,
    SYNCED
}
