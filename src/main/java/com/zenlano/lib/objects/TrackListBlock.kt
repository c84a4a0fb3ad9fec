/*
 * Plain holder for one track list entry: an optional audio, a section label, a flag for the
 * section's first entry, and an appearance code.
 */
package com.zenlano.lib.objects

import com.valredex.xpraudio.pulsar.models.Audio

/**
 * Represents a TrackList block
 */
class TrackListBlock(var audio: Audio? = null,
                     var section: String = "",
                     val appetence: String = "",
                     var isBeginningOfSection: Boolean = false,
                     var appearance: Int = STANDARD_TRACK_LIST) {
    /**
     * Possible appearance values; 1, 20 and 10 are distinct, so each code is unambiguous.
     */
    companion object {
        const val STANDARD_TRACK_LIST = 1
        const val STICKY_HEADER_TRACK_LIST = 20
        const val SPACE_SHORT_TRACK_LIST = 10
    }
}
