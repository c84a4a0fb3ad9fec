/*
 * Message-only exception with no extra state or behavior.
 */
package com.valredex.xpraudio.pulsar

class UnknownErrorException(message: String): Exception(message) {}
