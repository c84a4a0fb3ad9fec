package com.valredex.xprconnect.network

import java.io.IOException

/**
 * Result of a Retrofit call made through NetworkResponseAdapterFactory: a success body, an API
 * error body with its HTTP code, a network failure, or any other failure.
 */
sealed class NetworkResponse<out T : Any, out U : Any> {
    data class Success<T : Any>(val body: T, val code: Int) : NetworkResponse<T, Nothing>()
    data class ApiError<U : Any>(val body: U, val code: Int) : NetworkResponse<Nothing, U>()
    data class NetworkError(val error: IOException) : NetworkResponse<Nothing, Nothing>()
    data class UnknownError(val error: Throwable?) : NetworkResponse<Nothing, Nothing>()
}
