/*
 * Adapts Retrofit calls so failures arrive as values instead of exceptions. The factory accepts
 * only return types of the form Call<NetworkResponse<S, E>>, which is how Retrofit presents
 * suspend functions, and builds an adapter holding the success type and an error-body converter
 * for E. The adapter wraps each Call in NetworkResponseCall, which delegates the transport and
 * reports every outcome, failures included, as a successful Response carrying a NetworkResponse.
 */
package com.valredex.xprconnect.network

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets Retrofit service methods return NetworkResponse<Body, Error> (suspend functions included):
 * a 2xx body becomes Success, an error body converted to the error type becomes ApiError.
 */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {

    /**
     * Returning null tells Retrofit to try the next call adapter factory for this method.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // suspend functions are seen here as Call<NetworkResponse<S, E>>
        if (getRawType(returnType) != Call::class.java) return null
        if (returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != NetworkResponse::class.java) return null
        if (responseType !is ParameterizedType) return null

        val successType = getParameterUpperBound(0, responseType)
        val errorType = getParameterUpperBound(1, responseType)
        // For NetworkResponse<JsonObject, CHError>, successType is JsonObject and error bodies are
        // converted to CHError by the next matching converter, here the Gson one.
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, errorType, annotations)
        return NetworkResponseAdapter<Any, Any>(successType, errorConverter)
    }
}

private class NetworkResponseAdapter<S : Any, E : Any>(
    private val successType: Type,
    private val errorConverter: Converter<ResponseBody, E>
) : CallAdapter<S, Call<NetworkResponse<S, E>>> {

    /**
     * Retrofit uses this type to pick the converter for the success body.
     */
    override fun responseType(): Type = successType

    override fun adapt(call: Call<S>): Call<NetworkResponse<S, E>> = NetworkResponseCall(call, errorConverter)
}

private class NetworkResponseCall<S : Any, E : Any>(
    private val delegate: Call<S>,
    private val errorConverter: Converter<ResponseBody, E>
) : Call<NetworkResponse<S, E>> {

    override fun enqueue(callback: retrofit2.Callback<NetworkResponse<S, E>>) {
        delegate.enqueue(object : retrofit2.Callback<S> {
            override fun onResponse(call: Call<S>, response: Response<S>) {
                // The outer callback only ever sees onResponse, never onFailure, so a suspend
                // caller gets a NetworkResponse instead of an exception.
                callback.onResponse(this@NetworkResponseCall, Response.success(toNetworkResponse(response)))
            }

            override fun onFailure(call: Call<S>, throwable: Throwable) {
                val networkResponse = when (throwable) {
                    is IOException -> NetworkResponse.NetworkError(throwable)
                    else -> NetworkResponse.UnknownError(throwable)
                }
                callback.onResponse(this@NetworkResponseCall, Response.success(networkResponse))
            }
        })
    }

    /**
     * Only IOException is mapped here; any other throwable from the delegate propagates to the
     * caller.
     */
    override fun execute(): Response<NetworkResponse<S, E>> {
        val networkResponse = try {
            toNetworkResponse(delegate.execute())
        } catch (e: IOException) {
            NetworkResponse.NetworkError(e)
        }
        return Response.success(networkResponse)
    }

    private fun toNetworkResponse(response: Response<S>): NetworkResponse<S, E> {
        val body = response.body()
        val code = response.code()
        if (response.isSuccessful) {
            // A 2xx answer with no body, such as a 204, becomes UnknownError rather than Success.
            return if (body != null) NetworkResponse.Success(body, code)
            else NetworkResponse.UnknownError(IllegalStateException("Empty body, HTTP $code"))
        }
        val errorBody = response.errorBody()
        val convertedError = try {
            // A content length of 0 skips conversion; an unknown length, reported as -1, still
            // goes to the converter.
            errorBody?.let { if (it.contentLength() == 0L) null else errorConverter.convert(it) }
        } catch (e: Exception) {
            // A body the converter cannot read ends the method with UnknownError holding the
            // converter's exception.
            return NetworkResponse.UnknownError(e)
        }
        return if (convertedError != null) NetworkResponse.ApiError(convertedError, code)
        else NetworkResponse.UnknownError(IllegalStateException("HTTP $code without error body"))
    }

    override fun isExecuted(): Boolean = delegate.isExecuted

    /**
     * The clone wraps a clone of the delegate, so it can run again with the same error converter.
     */
    override fun clone(): Call<NetworkResponse<S, E>> = NetworkResponseCall(delegate.clone(), errorConverter)

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun cancel() = delegate.cancel()

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
