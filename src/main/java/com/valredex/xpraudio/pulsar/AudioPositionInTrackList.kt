package com.valredex.xpraudio.pulsar

// Define all positions for the current track
enum class AudioPositionInTrackList {
    FIRST,
    LAST,
    BETWEEN_FIRST_AND_LAST,
    /**
     * A single-track list, where the track is both first and last.
     */
    FIRST_AND_LAST
}//AudioPositionInTrackList
