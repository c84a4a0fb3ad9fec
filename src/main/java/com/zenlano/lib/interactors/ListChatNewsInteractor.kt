/*
 * Loads the list of chat infos from the URL given by the remote API config and hands it to the
 * presenter. If the request fails, it first reports an internet error for the Volley error types
 * it recognizes. It then tries to rebuild the list from the cached response for the same URL. Both
 * paths decode on a newly started thread, so presenter calls arrive off the delivery thread.
 */
package com.zenlano.lib.interactors

import android.util.Log
import com.android.volley.AuthFailureError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.google.gson.JsonSyntaxException
import com.zenlano.lib.decoders.BaseObjectDecoder
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.presenters.ListChatNewsPresenterInterface
import com.zenlano.lib.tools.Parser
import com.zenlano.lib.tools.ParserKotlinManager
import org.json.JSONException
import org.json.JSONObject

class ListChatNewsInteractor(var presenter: ListChatNewsPresenterInterface) {

    internal val tag = javaClass.simpleName
    internal val decoder = BaseObjectDecoder()


    fun getListChatInfoFromServer() {
        val url = FirebaseRC.apiConfig.urlAPIChatInfos()
        ParserKotlinManager.getJsonObjectFromServer(url, true,
                Response.Listener { response ->
                    Thread(Runnable {
                        val infos = decoder.parseChatinfoOnly(response)
                        presenter.displayChatInfos(infos)
                    }).start()
                },
                Response.ErrorListener { error ->
                    Thread(Runnable {
                        displayError(error)

                        // Fall back to the cached response, if any
                        val cacheEntry = Parser.getCache(url)
                        // With no cache entry, the user sees only whatever displayError reported.
                        if (cacheEntry != null) {
                            try {
                                // The cached bytes become a string in the platform default
                                // charset. That string is parsed as a JSON object and passed to
                                // the same decoder used for live responses.
                                val jsonCache = String(cacheEntry.data)

                                val response = JSONObject(jsonCache)
                                val infos = decoder.parseChatinfoOnly(response)
                                presenter.displayChatInfos(infos)
                            } catch (e: JsonSyntaxException) {
                                Log.d(tag, "JsonSyntaxException Not able to decode voley cache for $url")
                            } catch (e: JSONException) {
                                Log.d(tag, "JsonxException Not able to decode voley cache for $url")
                            }
                        }
                    }).start()
                })
    }

    /**
     * Only these six Volley subclasses trigger displayInternetError. Any other VolleyError
     * produces no presenter call here.
     */
    fun displayError(error: VolleyError) {
        if (error is TimeoutError || error is NoConnectionError || error is AuthFailureError || error is ServerError || error is NetworkError || error is ParseError) {
            presenter.displayInternetError()
        }
    }
}
