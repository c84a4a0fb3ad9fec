package com.valredex.xprconnect.network.swg

import com.google.gson.JsonObject
import com.valredex.xprconnect.Constant
import com.valredex.xprconnect.network.NetworkResponse
import com.valredex.xprconnect.network.ch.CHService
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Holds the Retrofit service used for provider (Google/Apple) accounts on the customer hub; init
 * must run before any call.
 */
object SWGService : SWGInterface {

    override lateinit var SWGAPI: SWGAPI

    fun init(baseUrl: String = CHService.baseUrl) {
        SWGAPI = CHService.createRetrofit(baseUrl).create(com.valredex.xprconnect.network.swg.SWGAPI::class.java)
    }
}

interface SWGAPI {
    /**
     * url is the full login address of the provider route.
     */
    @POST
    suspend fun loginWithProvider(@Url url: String, @Body params: JsonObject): NetworkResponse<JsonObject, CHError>

    @GET(Constant.SWG_ME_ROUTE)
    suspend fun meWithProvider(@Header(Constant.AUTHORIZATION) authorization: String): NetworkResponse<JsonObject, CHError>

    @POST(Constant.SWG_REGISTER_ROUTE)
    suspend fun registerWithProvider(@Body profileInfo: JsonObject): NetworkResponse<JsonObject, CHError>

    @POST(Constant.TOKEN_REFRESH_ROUTE)
    suspend fun refreshToken(@Body token: JsonObject): NetworkResponse<JsonObject, CHError>
}
