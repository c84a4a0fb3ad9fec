package com.zenlano.lib.listener

import com.valredex.xpraudio.pulsar.models.Audio

/**
 * Both callbacks get the item's index in the track list as well as the Audio.
 */
public interface TrackClickInterface {
    /**
     *  Perform single click action with track item
     */
    fun onTrackItemClicked(audio: Audio, positionInTrackList: Int)
    /**
     * Perform checked change action with track item
     */
    fun onTrackItemCheckedChange(audio: Audio, positionInTrackList:Int)
}
