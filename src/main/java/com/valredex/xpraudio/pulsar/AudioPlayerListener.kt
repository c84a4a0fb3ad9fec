package com.valredex.xpraudio.pulsar

// Handles what does the player if track change or if it has to pause, play, stop or notify Error
interface AudioPlayerListener {

    /**
     * On each callback the service refreshes Pulsar.audioStateInformations. onError passes its
     * message along.
     */
    fun onBuffering()

    fun onBufferingSeeking()

    fun onPlay()

    fun onPause()

    fun onResetAndPause()

    fun onStop()

    fun onError(errorMessage: String)

    fun onTrackChanged()

}//AudioPlayerListener
