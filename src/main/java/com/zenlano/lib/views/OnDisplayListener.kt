package com.zenlano.lib.views

/**
 * Told by AudioFloatingButton when it has slid out of sight, so the full audio player can open.
 */
interface OnDisplayListener {
    fun audioFloatingButtonIsHidden()
}
