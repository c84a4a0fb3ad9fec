/*
 * Fills an audio's local file and cover paths from its stored entity, or queues a download when
 * offline mode is on, then signals completion through onFinish.
 */
package com.valredex.xpraudio.pulsar

import com.valredex.xpraudio.downloadaudio.service.DownloadAudioService
import com.valredex.xpraudio.pulsar.models.Audio
import com.valredex.xpraudio.pulsar.models.toAudioToDownload
import com.valredex.xpraudio.storage.db.entities.AudioEntity

internal class PrepareAudio(
    private val onFinish: () -> Unit,
    private val audio: Audio,
    private val isOfflineModeEnabled: Boolean,
    private val classToOpenOnDownloadNotifClicked: Class<*>?
) {
    operator fun invoke(audioEntity: AudioEntity?) {
        // A stored entity counts only if its local path is non-blank, so a null entity or a blank
        // path falls through to the offline check.
        if (audioEntity?.run { !localPath.isNullOrBlank() } == true) {
            audio.localPath = audioEntity.localPath
            audio.coverPath = audioEntity.coverPath
        } else if (isOfflineModeEnabled)
            DownloadAudioService.add(
                context = Pulsar.context,
                audioToDownload = audio.toAudioToDownload(),
                classToOpen = classToOpenOnDownloadNotifClicked,
                notificationIcon = Pulsar.notificationIconResId
            )

        // Runs on every branch, including when nothing is copied and no download is queued.
        onFinish()
    }
}
