/*
 * Reports through the callback whether a track list with the given id exists.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.storage.db.DataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IsTrackListPresentInDataBase(
    private val dataBase: DataBase,
    private val trackListId: String,
    private val callback: (present: Boolean) -> Unit
) {
    suspend operator fun invoke() {
        val isPresent = (dataBase.trackListDao().get(trackListId) != null)
        // The query runs on the caller's context, and only the callback is switched to the main
        // thread.
        withContext(Dispatchers.Main) { callback(isPresent) }
    }
}
