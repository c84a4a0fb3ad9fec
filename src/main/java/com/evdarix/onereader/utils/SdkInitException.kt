package com.evdarix.onereader.utils

/**
 * The PDF SDK could not start; the reader shows the message and closes.
 */
class SdkInitException(message: String?, cause: Throwable? = null) : Exception(message, cause)
