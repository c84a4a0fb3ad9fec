package com.zenlano.lib.tools

/**
 * Visibility of the track list (headphone) buttons: VISIBLE when remote config activates the
 * track list, GONE otherwise.
 */
val trackListImageVisibility: Int
    get() = getTrackListImageVisibility()
