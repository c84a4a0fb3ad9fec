/*
 * Converts dp to pixels by system density, rounding half away from zero, so -1.25 at density 2
 * gives -3.
 */
@file:JvmName("FloatExtensionKt")

package com.zenlano.lib.extensions

import android.content.res.Resources
import kotlin.math.abs

fun Float.getPx(): Int {
    val density = Resources.getSystem().displayMetrics.density
    val n = if (this < 0) -1 else 1
    return n * (abs(this) * density + 0.5f).toInt()
}
