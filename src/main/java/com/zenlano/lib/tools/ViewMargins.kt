package com.zenlano.lib.tools

import android.view.View
import android.view.ViewGroup
import com.zenlano.lib.extensions.getPx

/**
 * Sets the start and end margins of a view whose layout params take margins; other views are
 * left as they are. The values are in dp unless inPixels is true.
 */
fun setViewMargins(inPixels: Boolean, marginStart: Int, marginEnd: Int, view: View) {
    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.marginStart = if (inPixels) marginStart else marginStart.toFloat().getPx()
        it.marginEnd = if (inPixels) marginEnd else marginEnd.toFloat().getPx()
        view.layoutParams = it
    }
}
