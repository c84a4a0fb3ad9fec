/*
 * Publishes download state changes to observers, carrying the new state together with the
 * requested item and, when present, its downloaded result.
 */
package com.valredex.xpraudio.downloadaudio.observable

import com.valredex.xpraudio.downloadaudio.model.AudioDownloaded
import com.valredex.xpraudio.downloadaudio.model.AudioToDownload
import com.valredex.xpraudio.downloadaudio.model.DownloadAudioState
import java.util.Observable

class DownloadAudioStateObservable(
        var state: DownloadAudioState = DownloadAudioState.FINISHED,
        var audioToDownload: AudioToDownload? = null,
        var audioDownloaded : AudioDownloaded? = null
) : Observable() {

    /**
     * setChanged comes first because notifyObservers skips observers otherwise; observers receive
     * this object, so they read the fields just set.
     */
    fun updateState(state: DownloadAudioState, audioToDownload: AudioToDownload?, audioDownloaded: AudioDownloaded?) {
        this.state = state
        this.audioToDownload = audioToDownload
        this.audioDownloaded = audioDownloaded
        setChanged()
        notifyObservers(this)
    }
}
