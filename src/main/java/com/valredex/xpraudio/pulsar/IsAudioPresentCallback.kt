/*
 * Adapts a boolean callback so it accepts an audio lookup result, reporting true exactly when an
 * entity was found.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.storage.db.entities.AudioEntity

internal class IsAudioPresentCallback(private val callback: (Boolean) -> Unit) :
    (AudioEntity?) -> Unit {

    override fun invoke(audioEntity: AudioEntity?) {
        callback(audioEntity != null)
    }
}
