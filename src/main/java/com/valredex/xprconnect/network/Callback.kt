package com.valredex.xprconnect.network

import com.valredex.xprconnect.network.ch.objects.errors.CHError

/**
 * Result of an XPRConnect call: the value, an error (HTTP code and body, both may be null), or the
 * notice that XPRConnect was not initialised.
 */
interface Callback<T> {
    fun onSuccess(response: T)
    fun onError(code: Int?, error: CHError?)
    fun onNotInitError(message: String)
}
