/*
 * Deletes one audio by id: its local files are removed first, then its row, and the result goes to
 * an optional callback.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.storage.db.DataBase
import com.valredex.xpraudio.storage.internal.removeAllLocalFilesFrom
import com.valredex.xpraudio.storage.utils.isValidRowNumberFromRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RemoveAnAudioFromDataBase(
    private val dataBase: DataBase,
    private val audioId: String,
    private val callback: ((success: Boolean) -> Unit)?
) {
    suspend operator fun invoke() {
        // When no audio matches the id, false is reported on the caller's context; only the found
        // path switches to Main.
        dataBase.audioDao().let { audioDao ->
            audioDao.get(audioId)?.let { audioEntity ->
                removeAllLocalFilesFrom(
                    audioDao = audioDao,
                    audioEntity = audioEntity
                )

                // delete returns a row count, which isValidRowNumberFromRoom turns into the
                // success flag.
                val numberOfRemovedItems = audioDao.delete(audioEntity)
                withContext(Dispatchers.Main) {
                    callback?.invoke(numberOfRemovedItems.isValidRowNumberFromRoom())
                }

            } ?: callback?.invoke(false)
        }
    }
}
