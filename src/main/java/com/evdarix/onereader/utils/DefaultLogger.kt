/*
 * Implements Logger by forwarding each call to the matching android.util.Log method with the same
 * tag, message and throwable. The level given to the constructor is stored by the base class and
 * is not checked here.
 */
package com.evdarix.onereader.utils

import android.util.Log

class DefaultLogger(level: Logger.Level) : Logger(level) {

    override fun d(tag: String, message: String, throwable: Throwable?) {
        Log.d(tag, message, throwable)
    }

    override fun e(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    override fun i(tag: String, message: String, throwable: Throwable?) {
        Log.i(tag, message, throwable)
    }

    override fun v(tag: String, message: String, throwable: Throwable?) {
        Log.v(tag, message, throwable)
    }

    override fun w(tag: String, message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }
}
