/*
 * Fetches a groupement from a URL, decodes it with BaseObjectDecoder and passes it to the
 * presenter. If the request fails, it falls back to Volley's cached copy of the same URL. Both
 * listeners start a new Thread, so decoding and every presenter call run on that thread. Only a
 * fresh server response is also stored through App.setGroupement; a groupement decoded from the
 * cache is displayed but not stored.
 */
package com.zenlano.lib.interactors

import android.util.Log

import com.android.volley.AuthFailureError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.google.gson.JsonSyntaxException
import com.zenlano.lib.App
import com.zenlano.lib.decoders.BaseObjectDecoder
import com.zenlano.lib.presenters.GroupementInterface
import com.zenlano.lib.tools.Parser
import com.zenlano.lib.tools.ParserKotlinManager

import org.json.JSONException
import org.json.JSONObject

/**
 * Contact the api layer to retrieve the groupement information
 */
class GroupementInteractor(private var presenter: GroupementInterface) {
    private val tag = this.javaClass.simpleName

    private val decoder = BaseObjectDecoder()

    /**
     * Retrieve the groupement JSON from the server, falling back to the volley cache on error
     */

    fun getGroupement(url: String) {
        ParserKotlinManager.getJsonObjectFromServer(url, withCacheOption = true, successListener = { jsonObject ->
            //Response is OK, will decode information
            Thread {
                val groupement = decoder.parseGroupement(jsonObject)
                App.setGroupement(groupement)
                presenter.displayGroupment(groupement)
            }.start()
        }) { error ->
            Thread {
                //Error: will call the volley cache
                displayError(error)
                // This runs after displayError, so the presenter may already be showing an
                // internet error when a cached groupement is then displayed. With no cache entry,
                // nothing further happens.
                val cache = Parser.getCache(url)
                if (cache != null) {
                    try {
                        val jsonObject = JSONObject(String(cache.data, Charsets.UTF_8))
                        val groupement = decoder.parseGroupement(jsonObject)
                        presenter.displayGroupment(groupement)
                    } catch (jsonSyntaxException: JsonSyntaxException) {
                        // Only Gson syntax errors and org.json parse errors are caught; they are
                        // logged and the presenter receives nothing more. Any other exception is
                        // not caught here.
                        Log.d(tag, "JsonSyntaxException Not able to decode volley cache for $url")
                    } catch (jsonException: JSONException) {
                        Log.d(tag, "JsonxException Not able to decode volley cache for $url")
                    }
                }
            }.start()

        }
    }


    fun displayError(error: VolleyError) {
        // Only these six Volley error types trigger the internet error; any other VolleyError is
        // ignored here.
        if (error is TimeoutError ||
                error is NoConnectionError ||
                error is AuthFailureError ||
                error is ServerError ||
                error is NetworkError ||
                error is ParseError) {
            presenter.displayInternetError()
        }
    }

}
