package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.storage.db.DataBase
import com.valredex.xpraudio.storage.internal.removeAllFilesOfAudio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A suspend function that handles the complete and ordered cleanup process.
 *
 * 1. It first calls [removeAllFilesOfAudio] to delete the audio files and then, in its
 * completion callback, invokes the second step.
 * 2. It then launches on [Pulsar.ioScope] to delete the database records.
 * 3. Finally, it calls [Pulsar.onClearAudioTable] and the optional callback.
 *
 * @param dataBase The [DataBase] instance to be cleared.
 * @param callback An optional final callback to execute after the entire cleanup process is finished.
 */
internal class ClearAudioTableAction(
    private val dataBase: DataBase,
    private val callback: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Files are deleted first; the table is cleared only if removeAllFilesOfAudio invokes this
        // completion lambda.
        removeAllFilesOfAudio(Pulsar.context, scope) {
            // This is a new coroutine on Pulsar.ioScope, not on scope, so invoke can return before
            // the table is cleared.
            Pulsar.ioScope.launch {
                dataBase.audioDao().clearTable()
                Pulsar.onClearAudioTable()
                callback?.invoke()
            }
        }
    }
}
