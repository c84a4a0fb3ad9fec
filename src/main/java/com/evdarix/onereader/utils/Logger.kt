/*
 * A base for loggers. It stores a Level for subclasses and declares one method per severity, each
 * taking a tag, a message and an optional throwable that defaults to null.
 */
package com.evdarix.onereader.utils

abstract class Logger(
        val level: Level
) {
    enum class Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

    abstract fun d(tag: String, message: String, throwable: Throwable? = null)
    abstract fun e(tag: String, message: String, throwable: Throwable? = null)
    abstract fun i(tag: String, message: String, throwable: Throwable? = null)
    abstract fun v(tag: String, message: String, throwable: Throwable? = null)
    abstract fun w(tag: String, message: String, throwable: Throwable? = null)
}
