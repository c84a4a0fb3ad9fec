/*
 * Fetches JSON objects over Volley, with an API key header, a retry policy and a cache entry that
 * is built here. getJsonObjectFromServer wraps the URL in a CachingJsonObjectRequest whose headers
 * carry the configured key. It sets whether the response may be cached, picks the caller's retry
 * policy or a default one, and enqueues the request on the App queue. On response, the body is
 * parsed with the charset from its headers, the HTTP headers are copied into the JSON under
 * "headers", and the cache entry comes from parseIgnoreCacheHeaders rather than the server's cache
 * directives.
 */
package com.zenlano.lib.tools

import com.android.volley.Cache
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest
import com.zenlano.lib.App
import com.zenlano.lib.managers.ConfigurationManager

import java.io.UnsupportedEncodingException
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

object ParserKotlinManager {
    const val UTF_8 = "UTF-8"

    private const val REQUEST_TAG = "req_"
    private const val REQUEST_TIMEOUT_MS = 10000
    private const val API_KEY = "Api-Key"
    private const val API_KEY1 = "api_key"

    fun getJsonObjectFromServer(
        url: String, withCacheOption: Boolean,
        successListener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?
    ) {
        // A null retry policy selects the default from addRequestPolicy.
        getJsonObjectFromServer(url, withCacheOption, null, successListener, errorListener)
    }


    fun getJsonObjectFromServer(
        url: String,
        withCacheOption: Boolean,
        retryPolicy: RetryPolicy?,
        successListener: Response.Listener<JSONObject>?,
        errorListener: Response.ErrorListener?
    ) {
        val jsonObjectRequest = object : CachingJsonObjectRequest(
            url, successListener, errorListener
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                // The !! throws if configuration has no value for "api_key".
                val apiKey: String = ConfigurationManager.getValue(API_KEY1)!!
                headers[API_KEY] = apiKey
                return headers
            }
        }

        // When false, Volley neither reads nor stores a cache entry for this request.
        jsonObjectRequest.setShouldCache(withCacheOption)
        if (retryPolicy != null)
            addCustomRequestPolicy(jsonObjectRequest, retryPolicy)
        else
            addRequestPolicy(jsonObjectRequest)

        // The tag comes from the URL's hash, so requests for the same URL share it.
        App.mInstance.addToRequestQueue(
            jsonObjectRequest,
            REQUEST_TAG + url.hashCode()
        )
    }

    private fun addCustomRequestPolicy(request: Request<*>, retryPolicy: RetryPolicy) {
        request.retryPolicy = retryPolicy
    }

    private fun addCustomRequestPolicy(
        request: Request<*>,
        defaultTimout: Int, defaultMaxRetries: Int, defaultBackoffMult: Float
    ) {
        request.retryPolicy = DefaultRetryPolicy(defaultTimout, defaultMaxRetries, defaultBackoffMult)
    }

    private fun addRequestPolicy(request: Request<*>) {
        // DefaultRetryPolicy grows the timeout by timeout times multiplier per retry: a 10000 ms
        // first attempt, then one retry with 20000 ms.
        addCustomRequestPolicy(request, REQUEST_TIMEOUT_MS, 1, 1f)
    }

    /**
     * Passing a null body makes JsonObjectRequest send a GET.
     */
    open class CachingJsonObjectRequest(
        url: String?, listener: Response.Listener<JSONObject>?,
        errorListener: Response.ErrorListener?
    ) : JsonObjectRequest(url, null, listener, errorListener) {

        override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
            return try {
                // Uses the charset named in Content-Type, falling back to UTF-8.
                val jsonString = String(
                    response.data, charset(HttpHeaderParser.parseCharset(response.headers, UTF_8))
                )
                val json = JSONObject(jsonString)
                val headers = response.headers
                // NullPointerException is not among the caught types, so it leaves
                // parseNetworkResponse instead of becoming a ParseError.
                if (headers == null) {
                    throw  NullPointerException(
                        "null cannot be cast to non-null type kotlin.collections.Map<*, *>"
                    )
                }
                // A key "headers" in the server's JSON is overwritten by the response headers.
                json.put("headers", JSONObject(headers))

                Response.success(json, parseIgnoreCacheHeaders(response))
            } catch (e: UnsupportedEncodingException) {
                Response.error(ParseError(e))
            } catch (je: JSONException) {
                Response.error(ParseError(je))
            }
        }
    }

    /**
     * Builds a cache entry whose ttl equals now, so on any later lookup Volley treats it as
     * expired and goes to the network. The stored ETag and server date let that request be
     * conditional.
     */
    private fun parseIgnoreCacheHeaders(response: NetworkResponse): Cache.Entry? {
        val now = System.currentTimeMillis()

        val headers = response.headers
        val serverDate: Long = if (headers?.get("Date") != null) {
            HttpHeaderParser.parseDateAsEpoch(headers["Date"])
        } else {
            // A missing Date header leaves serverDate at 0.
            0
        }
        val serverEtag: String? = headers?.get("ETag")
        val ttl: Long = now
        // 3 * 60000 = 180000 ms, three minutes ahead.
        val softTtl: Long = now + 3 * 60000
        val entry = Cache.Entry()
        entry.data = response.data
        entry.etag = serverEtag
        entry.softTtl = softTtl
        entry.ttl = ttl
        entry.serverDate = serverDate
        entry.responseHeaders = headers

        return entry
    }
}
