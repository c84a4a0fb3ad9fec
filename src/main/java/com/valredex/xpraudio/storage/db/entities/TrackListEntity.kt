package com.valredex.xpraudio.storage.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The table is named trackList, as the DAOs query it; with no foreign keys, deleting a row
 * cascades nowhere.
 */
@Entity(tableName = "trackList", foreignKeys = [])
data class TrackListEntity(
    @PrimaryKey val id: String,
    var title: String? = "",
    var description: String? = "",
    var category: String? = "",
    var date: String? = "",
    var lastTrackPosition: Int? = null,
    var coverUrl: String? = "",
    var coverPath: String? = "",
    var thumbnailUrl: String? = "",
    var thumbnailPath: String? = "",
    var lastAccessDate: Long? = null
)
