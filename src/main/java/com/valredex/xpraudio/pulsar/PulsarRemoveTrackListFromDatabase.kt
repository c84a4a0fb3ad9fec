package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.storage.internal.removeTrackListFromDatabaseAndDevice
import kotlinx.coroutines.CoroutineScope

/**
 * Removes a track list from the database and from the device.
 *
 * @param trackListId id of the track list to remove
 * @param callback a function receiving a [Boolean] result, executed after the track list has been removed
 */
fun CoroutineScope.pulsarRemoveTrackListFromDatabase(
    trackListId: String,
    callback: (Boolean) -> Unit
)
{
    // Uses the shared Pulsar.context and the caller's receiver scope, and forwards the callback
    // unchanged.
    removeTrackListFromDatabaseAndDevice(Pulsar.context, trackListId,this, callback)
}
