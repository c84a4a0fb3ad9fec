package com.evdarix.onereader.repository

import com.evdarix.onereader.data.error.ReaderError

/**
 * Receives the result of an asynchronous reader request: a value or a reader error. A lambda
 * receives the value; errors are then ignored.
 */
fun interface BaseListener<T> {
    fun onSuccessListener(result: T)
    fun onFailure(readerError: ReaderError) {}
}
