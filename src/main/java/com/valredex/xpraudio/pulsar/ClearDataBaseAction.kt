/*
 * Wipes local audio state in order: it deletes the root directory on disk, clears every database
 * table, then notifies Pulsar and the optional callback.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.downloadaudio.service.util.deleteRootDirectory
import com.valredex.xpraudio.storage.db.DataBase
import kotlinx.coroutines.CoroutineScope

/**
 *  It deletes the root directory and clears the [DataBase]
 */
internal class ClearDataBaseAction(
    private val dataBase: DataBase,
    private val callback: (() -> Unit)?
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        deleteRootDirectory(Pulsar.context)
        dataBase.clearAllTables()
        Pulsar.onClearAudioTable()
        // Unlike the main-thread callbacks elsewhere, this runs on whatever dispatcher invoked the
        // action.
        callback?.invoke()
    }
}
