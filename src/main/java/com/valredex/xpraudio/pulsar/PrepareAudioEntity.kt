/*
 * Makes sure a track list row exists for the given id, inserting one with an empty title and
 * description if needed, and reports success.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.storage.db.DataBase
import com.valredex.xpraudio.storage.db.entities.TrackListEntity
import com.valredex.xpraudio.storage.utils.isValidRowNumberFromRoom

internal class PrepareAudioEntity(
    private val dataBase: DataBase,
    private val tracklistId: String,
    private val callback: (success: Boolean) -> Unit
) {
    suspend operator fun invoke() {
        if (dataBase.trackListDao().get(tracklistId) == null) {
            val trackList = TrackListEntity(
                id = tracklistId,
                title = "",
                description = "",
            )

            // Success depends on the row number the upsert returns, and an existing list reports
            // true without writing; the callback runs on the caller's context.
            dataBase.trackListDao().upsert(trackList)
                .let { callback(it.isValidRowNumberFromRoom()) }
        } else
            callback(true)
    }
}
