/*
 * Exception type carrying only a message, with no extra fields.
 */
package com.valredex.xpraudio.pulsar

class SourceException(message: String): Exception(message) {}
