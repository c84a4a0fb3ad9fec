package com.valredex.xpraudio.pulsar.models

import com.valredex.xpraudio.storage.db.entities.TrackListEntity

/**
 * A stored track list with its audios; the row itself is a TrackListEntity, the audios are the
 * audio rows pointing at its id.
 */
class TrackList(
    val id: String,
    var title: String? = "",
    var description: String? = "",
    var date: String? = "",
    var category: String? = "",
    var lastTrackPosition: Int? = null,
    var coverUrl: String? = "",
    var coverPath: String? = "",
    var thumbnailUrl: String? = "",
    var thumbnailPath: String? = "",
    var audioList: List<Audio> = emptyList()
) {

    constructor(trackListEntity: TrackListEntity) : this(
        id = trackListEntity.id,
        title = trackListEntity.title,
        description = trackListEntity.description,
        date = trackListEntity.date,
        category = trackListEntity.category,
        lastTrackPosition = trackListEntity.lastTrackPosition,
        coverUrl = trackListEntity.coverUrl,
        coverPath = trackListEntity.coverPath,
        thumbnailUrl = trackListEntity.thumbnailUrl,
        thumbnailPath = trackListEntity.thumbnailPath
    )

    /**
     * Writing a track list counts as accessing it: lastAccessDate is now, so it becomes the most
     * recent one.
     */
    fun toTrackListEntity(): TrackListEntity = TrackListEntity(
        id = id,
        title = title,
        description = description,
        category = category,
        date = date,
        lastTrackPosition = lastTrackPosition,
        coverUrl = coverUrl,
        coverPath = coverPath,
        thumbnailUrl = thumbnailUrl,
        thumbnailPath = thumbnailPath,
        lastAccessDate = System.currentTimeMillis()
    )
}
