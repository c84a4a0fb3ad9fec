/*
 * Enumerates the subscribe, unsubscribe and attach sync actions to perform.
 */
package com.torlalia.io.libs.billy

enum class BillySyncStatus {
    SYNC_TO_PERFORM_SUBSCRIBE,
    SYNC_TO_PERFORM_UNSUBSCRIBE,
    SYNC_TO_PERFORM_ATTACH
}
