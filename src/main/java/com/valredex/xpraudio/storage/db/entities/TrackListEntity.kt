package com.valredex.xpraudio.storage.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room names the table TrackListEntity; with no foreign keys, deleting a row cascades nowhere.
 */
@Entity(foreignKeys = [])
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
    var thumbnailPath: String? = ""
)
