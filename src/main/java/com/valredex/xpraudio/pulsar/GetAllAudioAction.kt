package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.pulsar.models.Audio
import com.valredex.xpraudio.pulsar.models.toAudio
import com.valredex.xpraudio.storage.db.DataBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A dedicated action for retrieving all audio items from the database to be used in [Pulsar.getAllAudioFromDataBase].
 *
 * This class fetches a list of all [Audio] objects stored in the [DataBase]
 * and then returns the complete list to a callback on the main thread.
 *
 * @param dataBase The [DataBase] instance to query.
 * @param audioList The list to populate with the fetched audio items.
 * @param callback The final callback to be invoked with the list of all [Audio] objects.
 */
internal class GetAllAudioAction(
    private val dataBase: DataBase,
    private val audioList: ArrayList<Audio>,
    private val callback: (List<Audio>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null result from getAll() is treated like an empty table, and the callback still
        // fires.
        dataBase.audioDao().getAll()?.forEach {
            // Update the entity's local file paths if needed.
            it.updateLocalPathsIfNeeded(Pulsar.ioScope, dataBase)
            val audio = it.toAudio()
            // The list is not cleared first, so anything already in audioList stays ahead of the
            // fetched items.
            audioList.add(audio)
        }
        // The callback receives the same audioList instance that was passed in, on the main
        // thread.
        withContext(Dispatchers.Main) {
            callback.invoke(audioList)
        }
    }
}
