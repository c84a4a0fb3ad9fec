package com.evdarix.onereader.repository

import com.evdarix.onereader.data.error.ReaderError

/**
 * Receives the result of an asynchronous reader request: a value or a reader error.
 */
interface BaseListener<T> {
    fun onSuccessListener(result: T)
    fun onFailure(readerError: ReaderError)
}
