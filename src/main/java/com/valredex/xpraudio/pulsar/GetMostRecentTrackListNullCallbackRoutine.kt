/*
 * Tells a track list callback that no track list exists by passing it null.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.pulsar.models.TrackList

internal class GetMostRecentTrackListNullCallbackRoutine(
    private val callback: (TrackList?) -> Unit,
) {

    operator fun invoke() {
        callback(null)
    }
}
