/*
 * Lists a download's lifecycle stages and failure causes, each with a fixed integer code.
 */
package com.valredex.xpraudio.downloadaudio.model

enum class DownloadAudioState(val value: Int) {
    ADDED_TO_QUEUE(0),
    STARTED(1),
    CANCELED(2),
    STOPPED(3),
    FINISHED(4),
    ERROR_DOWNLOADING_AUDIO(5),
    ERROR_DOWNLOADING_COVER(6),
    ERROR_LOW_MEMORY(7),
    ERROR_NO_INTERNET_CONNECTION(8)
}
