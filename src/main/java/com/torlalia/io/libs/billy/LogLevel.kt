/*
 * Public logging setting with two levels, verbose and error.
 */
package com.torlalia.io.libs.billy

enum class LogLevel {
    VERBOSE, ERROR
}
