/*
 * Publishes a file's download progress to observers; updateProgress stores both values, then marks
 * the object changed so notifyObservers actually fires.
 */
package com.valredex.xpraudio.downloadaudio.observable

import java.util.Observable

class DownloadAudioProgressObservable(
    var progress: Int = 0,
    var fileId: String? = null
) : Observable() {

    fun updateProgress(progress: Int, fileId: String) {
        this.progress = progress
        this.fileId = fileId
        setChanged()
        notifyObservers(this)
    }
}
