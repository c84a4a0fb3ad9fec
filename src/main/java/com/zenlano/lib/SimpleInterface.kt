/*
 * Generic callback reporting either success, with a possibly null result, or failure.
 */
package com.zenlano.lib

interface SimpleInterface<T> {
    fun onSuccess(result: T?)
    fun onFailed()
}
