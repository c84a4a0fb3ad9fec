package com.valredex.xprbilling.network

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object GoogleService : NetworkClientInterface {
    /**
     * Set only by init. Calling getAPI before init throws UninitializedPropertyAccessException.
     */
    private lateinit var api: API

    /**
     * Builds a Retrofit API on the Android Publisher v3 applications base URL, using Gson
     * conversion and the OkHttp client below.
     */
    fun init() {
        val client = initializeOkHttp()
        val retrofitBuilder = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://androidpublisher.googleapis.com/androidpublisher/v3/applications/")
            .client(client)

        api = retrofitBuilder.build().create(API::class.java)
    }

    override fun getAPI(): API = api

    private fun initializeOkHttp(): OkHttpClient {
        val interceptor = enableDebugLoggingInterceptor()

        // Interceptors run in the order added, so the logging interceptor sees requests that
        // already carry the JSON headers.
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(headerInterceptor)
            .addInterceptor(interceptor)
            .build()
    }

    /**
     * Replaces any existing Content-Type and Accept values on every request with application/json.
     */
    private val headerInterceptor = Interceptor {
        val originalRequest = it.request()
        val requestBuilder = originalRequest.newBuilder()
            .apply {
                header("Content-Type", "application/json")
                header("Accept", "application/json")
            }

        it.proceed(requestBuilder.build())
    }

    private fun enableDebugLoggingInterceptor(): HttpLoggingInterceptor {
        // Created with its default level, which is NONE, so nothing is logged unless a level is
        // set.
        return HttpLoggingInterceptor()
    }
}
