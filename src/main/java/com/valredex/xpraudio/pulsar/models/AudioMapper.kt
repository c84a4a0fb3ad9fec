/*
 * Converts Audio to the download request and database entity forms, and entities back to Audio.
 */
package com.valredex.xpraudio.pulsar.models

import com.valredex.xpraudio.downloadaudio.model.AudioToDownload
import com.valredex.xpraudio.storage.db.entities.AudioEntity

/**
 * Only id, title, url and coverUrl go into the download request.
 */
fun Audio.toAudioToDownload(): AudioToDownload
{
    return AudioToDownload(id, title, url, coverUrl)
}

/**
 * type is not passed to the entity, so toAudio needs type supplied again.
 */
fun Audio.toAudioEntity(): AudioEntity
{
    return AudioEntity(
        id = this.id,
        title = this.title,
        subtitle = this.subtitle,
        description = this.description,
        category = this.category,
        durationInSec = this.audioDuration,
        sourceUrl = this.url,
        localPath = this.localPath,
        positionInTrackList = this.positionInTrackList,
        coverUrl = this.coverUrl,
        coverPath = this.coverPath,
        tracklistId = this.tracklistId
    )
}

/**
 * A null entity position becomes -1 and a null duration an empty string, matching Audio's
 * defaults; type comes from the caller because the entity does not store it.
 */
fun AudioEntity.toAudio(type: Int = -1): Audio
{
    return Audio(
        id = this.id,
        title = this.title,
        subtitle = this.subtitle,
        description = this.description,
        category = this.category,
        url = this.sourceUrl,
        localPath = this.localPath,
        positionInTrackList = this.positionInTrackList ?: -1,
        coverUrl = this.coverUrl,
        coverPath = this.coverPath,
        audioDuration = this.durationInSec ?: "",
        type = type,
        tracklistId = this.tracklistId
    )
}
