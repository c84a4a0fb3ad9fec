/*
 * Loads the most recent track list entity, wraps it in a TrackList, and fills its audio list from
 * the database. It then reports the track list to the callback on the main dispatcher. When there
 * is no track list, the callback gets null through the null callback routine.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.pulsar.models.TrackList
import com.valredex.xpraudio.pulsar.models.toAudio
import com.valredex.xpraudio.storage.db.DataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetMostRecentTrackListRoutine(
    private val dataBase: DataBase,
    private val type: Int,
    private val callback: (TrackList?) -> Unit,
) {

    suspend operator fun invoke() {
        val trackListEntity = dataBase.trackListDao().getMostRecent()

        if (trackListEntity == null) {
            withContext(Dispatchers.Main) {
                GetMostRecentTrackListNullCallbackRoutine(callback).invoke()
            }
        } else {
            val trackList = TrackList(trackListEntity)
            // A null query result becomes an empty list, so the audio list set here is never null.
            // Each entity is converted with the same type value.
            trackList.audioList = dataBase.audioDao().getAllFromAnTrackList(trackList.id)
                ?.map { it.toAudio(type) } ?: emptyList()

            // Both database reads finish before the switch to the main dispatcher.
            withContext(Dispatchers.Main) {
                GetMostRecentTrackListCallbackRoutine(callback, trackList).invoke()
            }
        }
    }
}
