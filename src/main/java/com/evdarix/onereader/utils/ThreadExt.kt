/*
 * Helpers that run a lambda on a newly started thread, or post it to the main looper.
 */
package com.evdarix.onereader.utils

import android.os.Handler
import android.os.Looper

fun runOnBGThread(action: () -> Unit) {
    Thread { action() }.start()
}

fun runOnUiThread(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post { action() }
}
