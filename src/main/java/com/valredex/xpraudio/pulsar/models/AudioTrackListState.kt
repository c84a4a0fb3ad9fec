/*
 * Observable holder of a track list; refresh replaces the list reference and always notifies
 * observers with this object.
 */
package com.valredex.xpraudio.pulsar.models

import java.util.Observable

class AudioTrackListState(
    var trackList: ArrayList<Audio>
) : Observable() {

    fun refresh(refreshedTrackList: ArrayList<Audio>) {
        trackList = refreshedTrackList
        notifyChanged()
    }

    private fun notifyChanged() {
        setChanged()
        notifyObservers(this)
    }
}
