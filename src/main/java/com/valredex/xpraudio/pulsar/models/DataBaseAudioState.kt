package com.valredex.xpraudio.pulsar.models

import java.util.Observable

/**
 * The audios stored in the database, refreshed each time the audio table changes; observers are
 * notified with this object.
 */
class DataBaseAudioState(
    var audioList: ArrayList<Audio>
) : Observable() {

    internal fun refresh(refreshedAudioList: List<Audio>) {
        audioList = ArrayList(refreshedAudioList)
        setChanged()
        notifyObservers(this)
    }
}
