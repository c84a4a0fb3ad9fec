/*
 * Sets up the customer-hub Retrofit client and declares its routes. createRetrofit builds an
 * OkHttp client with shared timeouts and a JSON Accept header, a Gson converter that decodes error
 * bodies through CHDecoder, and NetworkResponseAdapterFactory, so each route returns a
 * NetworkResponse instead of throwing. init creates the CHAPI service from that Retrofit, and
 * SWGService reuses createRetrofit for its own interface. Calls through CHAPI must wait for init,
 * and calling init again replaces the service, for example after baseUrl changes.
 */
package com.valredex.xprconnect.network.ch

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.valredex.xprconnect.Constant
import com.valredex.xprconnect.network.NetworkResponse
import com.valredex.xprconnect.network.NetworkResponseAdapterFactory
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Holds the Retrofit service of the customer-hub (CH) API; init must run before any call.
 */
object CHService {

    const val BASE_URL = "https://api-customer.example/api/"

    /** The app's setting for the customer hub's address: a meta-data of the manifest's application. */
    const val BASE_URL_SETTING = "com.valredex.xprconnect.CH_BASE_URL"

    /** The address that init uses by default: the app's setting, once XPRConnect.setup has read it. */
    var baseUrl = BASE_URL
        internal set

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var CHAPI: CHAPI
        private set

    /**
     * The default argument is read at call time, so init() uses whatever baseUrl holds then.
     */
    fun init(baseUrl: String = this.baseUrl) {
        // The type is fully qualified because the property CHAPI hides the interface name inside
        // this object.
        CHAPI = createRetrofit(baseUrl).create(com.valredex.xprconnect.network.ch.CHAPI::class.java)
    }

    /**
     * JSON in and out, error bodies decoded to CHError (CHViolation for validation errors), calls
     * answered as NetworkResponse.
     */
    internal fun createRetrofit(baseUrl: String): Retrofit {
        // The same REQUEST_CH_TIMEOUT_MS applies to connecting, reading and writing; the
        // interceptor sets Accept on every request, replacing any earlier value.
        val client = OkHttpClient.Builder()
            .connectTimeout(Constant.REQUEST_CH_TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(Constant.REQUEST_CH_TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS)
            .writeTimeout(Constant.REQUEST_CH_TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS)
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header(Constant.ACCEPT, Constant.APPLICATION_JSON)
                        .build()
                )
            }
            .build()
        // Registering the deserializer makes Retrofit's error converter for CHError go through
        // decodeCHError.
        val gson = GsonBuilder()
            .registerTypeAdapter(CHError::class.java, CHDecoder.CHErrorDeserializer())
            .create()
        // Retrofit requires a base URL with a path to end in "/", and the relative routes are
        // resolved against it.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
}

/**
 * Customer-hub routes; every answer is the raw JSON body or a CHError.
 */
interface CHAPI {
    /**
     * Each route returns the raw JsonObject; CHResponseHandler then picks the decoder from the
     * route's tag.
     */
    @POST(Constant.LOGIN_ROUTE)
    suspend fun login(@Body params: JsonObject): NetworkResponse<JsonObject, CHError>

    @GET(Constant.USER_PROFILE_ROUTE)
    suspend fun me(@Header(Constant.AUTHORIZATION) authorization: String): NetworkResponse<JsonObject, CHError>

    @POST(Constant.USER_UPDATE_PROFILE_ROUTE)
    suspend fun updateProfile(
        @Body profileInfo: JsonObject,
        @Header(Constant.AUTHORIZATION) authorization: String
    ): NetworkResponse<JsonObject, CHError>

    /**
     * The refresh sends the token in the body with no Authorization header, unlike me and
     * updateProfile.
     */
    @POST(Constant.TOKEN_REFRESH_ROUTE)
    suspend fun refreshToken(@Body token: JsonObject): NetworkResponse<JsonObject, CHError>

    @POST(Constant.USER_REGISTER_ROUTE)
    suspend fun register(@Body profileInfo: JsonObject): NetworkResponse<JsonObject, CHError>

    @POST(Constant.USER_SUBSCRIBE_ROUTE)
    suspend fun subscribeUser(@Body params: JsonObject): NetworkResponse<JsonObject, CHError>

    @POST(Constant.MOBILE_SUBSCRIBE_ROUTE)
    suspend fun subscribeMobile(@Body params: JsonObject): NetworkResponse<JsonObject, CHError>

    @POST(Constant.USER_UNSUBSCRIBE_ROUTE)
    suspend fun unsubscribeUser(@Body params: JsonObject): NetworkResponse<JsonObject, CHError>

    @POST(Constant.MOBILE_UNSUBSCRIBE_ROUTE)
    suspend fun unsubscribeMobile(@Body params: JsonObject): NetworkResponse<JsonObject, CHError>

    @POST(Constant.MOBILE_SUBSCRIBE_ATTACHMENT_ROUTE)
    suspend fun subscribeMobileAttachment(@Body params: JsonObject): NetworkResponse<JsonObject, CHError>

    @POST(Constant.USER_ATTACHMENT_ROUTE)
    suspend fun userAttachment(@Body params: JsonObject): NetworkResponse<JsonObject, CHError>

    @POST(Constant.USER_IS_VALID_EMAIL)
    suspend fun isValidEmail(@Body params: JsonObject): NetworkResponse<JsonObject, CHError>

    @POST(Constant.USER_PASSWORD_RETRIEVAL)
    suspend fun passwordRetrieval(@Body params: JsonObject): NetworkResponse<JsonObject, CHError>

    /**
     * path is relative to the base URL, e.g. "mobile/device/<deviceId>".
     */
    @GET
    suspend fun getTrialPeriodInfo(@Url path: String): NetworkResponse<JsonObject, CHError>
}
