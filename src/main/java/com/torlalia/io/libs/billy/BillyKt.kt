/*
 * Writes library messages to the Android log under Billy.tag. At logLevel ERROR only errors pass;
 * any other level logs INFO as info and remaining types as debug.
 */
@file:JvmName("BillyKt")

package com.torlalia.io.libs.billy

import android.util.Log

internal fun printLog(msg: String, type: LogType) {
    when (Billy.logLevel) {
        LogLevel.ERROR -> {
            if (type == LogType.ERROR) {
                Log.e(Billy.tag, msg)
            }
        }
        else -> {
            when (type) {
                LogType.ERROR -> Log.e(Billy.tag, msg)
                LogType.INFO -> Log.i(Billy.tag, msg)
                else -> Log.d(Billy.tag, msg)
            }
        }
    }
}
