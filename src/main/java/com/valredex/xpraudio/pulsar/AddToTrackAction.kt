package com.valredex.xpraudio.pulsar

import android.os.Bundle
import com.valredex.xpraudio.pulsar.models.Audio

/**
 * Sends an "action_add" request with the given track to the audio service
 * to add it to the queue.
 *
 * @param audio The [Audio] object to add to the track queue.
 */
internal class AddToTrackAction(private val audio: Audio) : () -> Unit {
    override fun invoke() {
        val bundle = Bundle()
        // The service must read this same "track_to_add" key for the track to reach it.
        bundle.putParcelable("track_to_add", audio)
        Pulsar.startAudioService("action_add", bundle)
    }
}
