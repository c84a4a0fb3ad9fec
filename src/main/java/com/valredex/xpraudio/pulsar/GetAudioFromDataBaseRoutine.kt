/*
 * Looks up one audio entity by its id and refreshes its local paths if it was found. It then
 * passes the result, or null, to the callback on the main dispatcher.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.storage.db.DataBase
import com.valredex.xpraudio.storage.db.entities.AudioEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetAudioFromDataBaseRoutine(
    private val dataBase: DataBase,
    private val audioId: String,
    private val callback: (AudioEntity?) -> Unit,
) {

    suspend operator fun invoke() {
        val audioEntity = dataBase.audioDao().get(audioId)

        // This is skipped when no row matches the id, and the callback then receives null.
        audioEntity?.updateLocalPathsIfNeeded(Pulsar.ioScope, dataBase)

        // The callback runs only after the lookup and the path refresh call have returned.
        withContext(Dispatchers.Main) {
            GetAudioFromDataBaseCallbackRoutine(callback = callback, audioEntity).invoke()
        }
    }
}
