/*
 * Writes a track list to the database as an insert or update. It then reports on the main
 * dispatcher whether the returned row id counts as valid.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.pulsar.models.TrackList
import com.valredex.xpraudio.storage.db.DataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InsertOrUpdateTrackListRoutine(
    private val dataBase: DataBase,
    private val trackList: TrackList,
    private val callback: ((Boolean) -> Unit)?,
) {

    suspend operator fun invoke() {
        // Only the returned row id decides success, and the check is done later by
        // InsertOrUpdateTrackListCallbackRoutine.
        val rowId = dataBase.trackListDao().upsert(trackList.toTrackListEntity())

        withContext(Dispatchers.Main) {
            InsertOrUpdateTrackListCallbackRoutine(rowId, callback).invoke()
        }
    }
}
