/*
 * Writes messages to Android's Log, tagged with the object's simple class name and filtered by
 * Pulsar's global log level.
 */
package com.valredex.xpraudio.pulsar

import android.util.Log

object PulsarLog
{
    private val tag = this.javaClass.simpleName

    fun printLog(msg: String, type: LogType)
    {
        // ERROR level drops every non-error message; other levels log everything, with remaining
        // types at debug.
        if(Pulsar.logLevel == LogLevel.ERROR) {
            if(type != LogType.ERROR) {
                return
            } else {
                Log.e(tag, msg)
            }
        }
        else {
            when(type) {
                LogType.VERBOSE -> Log.v(tag, msg)
                LogType.INFO -> Log.i(tag, msg)
                LogType.ERROR -> Log.e(tag, msg)
                else -> Log.d(tag, msg)
            }
        }
    }
}
