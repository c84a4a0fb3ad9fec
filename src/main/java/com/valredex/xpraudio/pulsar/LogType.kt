/*
 * Categories that tag each message given to PulsarLog.printLog alongside its text.
 */
package com.valredex.xpraudio.pulsar

enum class LogType {
    DEBUG, INFO, WARNING, ERROR, VERBOSE
}
