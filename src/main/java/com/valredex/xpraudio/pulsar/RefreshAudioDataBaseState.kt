/*
 * Keeps the shared audio database state in step with the audio table by mapping each emitted
 * entity list to audio models.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.pulsar.models.toAudio
import com.valredex.xpraudio.storage.db.DataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext

internal class RefreshAudioDataBaseState(
    private val dataBase: DataBase
) {
    suspend operator fun invoke() {
        // collect keeps suspending while the flow emits, so invoke returns only when the flow
        // completes; null lists are skipped.
        dataBase.audioDao().getFlowableAudioEntityList().collect { audioEntityList ->
            audioEntityList?.map { it.toAudio() }?.let { audioList ->
                withContext(Dispatchers.Main) {
                    Pulsar.audioDataBaseState.refresh(audioList)
                }
            }
        }

    }
}
