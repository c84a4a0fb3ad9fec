/*
 * Internal severity tags, from debug through error, passed with each log call.
 */
package com.torlalia.io.libs.billy

internal enum class LogType {
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
