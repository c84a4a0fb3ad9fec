/*
 * Passes a presence flag for a track list that was already worked out to its callback when
 * invoked.
 */
package com.valredex.xpraudio.pulsar

internal class IsTrackListPresentCallbackRoutine(
    private val callback: (Boolean) -> Unit,
    private val isTrackListPresent: Boolean,
) {

    operator fun invoke() {
        callback(isTrackListPresent)
    }
}
