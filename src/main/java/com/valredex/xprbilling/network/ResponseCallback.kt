package com.valredex.xprbilling.network

/**
 * Callback returning a possibly null result on success, or a message on error.
 */
internal interface ResponseCallback<T> {
    fun onSuccess(response: T?)
    fun onError(message: String)
}
