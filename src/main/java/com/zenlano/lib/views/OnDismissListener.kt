package com.zenlano.lib.views

/**
 * Told when the audio bottom sheet is dismissed or cancelled.
 */
interface OnDismissListener {
    fun onDismiss()
}
