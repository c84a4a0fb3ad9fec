/*
 * Hands an audio entity that was already loaded, possibly null, to its callback when invoked,
 * without doing any lookup itself.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.storage.db.entities.AudioEntity

internal class GetAudioFromDataBaseCallbackRoutine(
    private val callback: (AudioEntity?) -> Unit,
    private val audioEntity: AudioEntity?,
) {

    operator fun invoke() {
        callback(audioEntity)
    }
}
