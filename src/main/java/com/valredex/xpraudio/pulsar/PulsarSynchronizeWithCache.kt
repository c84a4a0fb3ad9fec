/*
 * Copies cached local audio and cover paths from the database onto each given Audio, then calls
 * onFinish once after the whole list.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.pulsar.models.Audio
import com.valredex.xpraudio.storage.db.DataBase

suspend fun pulsarSynchronizeWithCache(
    audioList: List<Audio>,
    onFinish: (()->Unit)?,
    database: DataBase
)
{
    for(audio in audioList)
    {
        val seekingAudio = database.audioDao().get(audio.id)
        seekingAudio?.updateLocalPathsIfNeeded(Pulsar.ioScope, database)
        // Only take the cached paths when a local file path is known
        val pathAudio = seekingAudio?.localPath.takeIf { !it.isNullOrBlank() }
        // Audios with no stored record or a blank path keep their own localPath and coverPath.
        if(pathAudio != null)
        {
            audio.localPath = pathAudio
            audio.coverPath = seekingAudio?.coverPath
        }
    }
    onFinish?.invoke()
}
