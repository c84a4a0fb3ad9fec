/*
 * Declares two log levels, VERBOSE and ERROR, with no behavior attached.
 */
package com.valredex.xpraudio.pulsar

enum class LogLevel {
    VERBOSE, ERROR
}
