/*
 * Playback states with shortcuts for four of them and a lookup by ordinal.
 */
package com.valredex.xpraudio.pulsar

enum class State {
    PLAYING,
    PAUSED,
    BUFFERING,
    BUFFERING_SEEKING,
    STOPPED,
    WILL_PLAYING_NEW_TRACK,
    TRACK_CHANGED,
    ERROR;

    val isStatePlaying: Boolean get() = this == PLAYING
    val isStatePaused: Boolean get() = this == PAUSED
    val isStateBuffering: Boolean get() = this == BUFFERING
    val isStateStopped: Boolean get() = this == STOPPED

    companion object {
        /**
         * The index is the declaration ordinal, so 2 gives BUFFERING; values outside 0..7 throw.
         */
        fun fromValue(value: Int): State {
            return values()[value]
        }
    }
}
