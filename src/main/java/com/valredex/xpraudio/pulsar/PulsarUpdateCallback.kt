/*
 * Handles the result of a downloaded audio's database update: on failure it deletes the downloaded
 * audio and cover files, and on success it passes the audio to Pulsar.updateTrackList.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.downloadaudio.model.AudioDownloaded
import com.valredex.xpraudio.downloadaudio.service.util.deleteFiles
import com.valredex.xpraudio.pulsar.models.Audio

internal class PulsarUpdateCallback(
    private val audioDownloaded: AudioDownloaded,
    private val audio: Audio
): (Boolean) -> Unit
{
    override fun invoke(databaseUpdateSuccessful: Boolean)
    {
        if(!databaseUpdateSuccessful){
            deleteFiles(audioDownloaded.audioPath, audioDownloaded.coverPath)
        }
        else{
            Pulsar.updateTrackList(audio)
        }
    }
}
