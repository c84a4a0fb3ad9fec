/*
 * Passes a track list that was already built, or null, straight to its callback when invoked, with
 * no database access.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.pulsar.models.TrackList

internal class GetMostRecentTrackListCallbackRoutine(
    private val callback: (TrackList?) -> Unit,
    private val trackList: TrackList?,
) {

    operator fun invoke() {
        callback(trackList)
    }
}
