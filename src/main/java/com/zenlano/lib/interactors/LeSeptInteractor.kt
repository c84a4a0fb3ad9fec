/*
 * Fetches a LeSeptObject from a URL and publishes it through the dataAPI LiveData, using Volley's
 * cached copy of the URL when the request fails. Decoding runs on a new Thread, and results go out
 * through postValue, which can be called from that thread. onInteractorResponse is called only on
 * failure, never after a successful fetch.
 */
package com.zenlano.lib.interactors

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.zenlano.lib.decoders.DataDecoder
import com.zenlano.lib.objects.ContentInteractorResponse
import com.zenlano.lib.objects.LeSeptObject
import com.zenlano.lib.tools.Parser
import com.zenlano.lib.tools.ParserKotlinManager

import org.json.JSONException
import org.json.JSONObject

class LeSeptInteractor {

    private val tag = this.javaClass.simpleName

    private val dataDecoder = DataDecoder()
    var dataAPI = MutableLiveData<LeSeptObject>()

    fun getData(url: String, onInteractorResponse: (ContentInteractorResponse) -> Unit) {

        ParserKotlinManager.getJsonObjectFromServer(url, withCacheOption = true, successListener = { jsonObject ->
            //Response is OK
            Thread {
                handleResponse(jsonObject)
            }.start()

        }) { error ->
            Thread {
                //Error: will call the volley cache

                val cache = Parser.getCache(url)
                if (cache != null) {
                    try {
                        val jsonObject = JSONObject(String(cache.data, Charsets.UTF_8))

                        handleResponse(jsonObject)
                        // Reported as Error even though cached data was posted. postValue delivers
                        // asynchronously, so this callback can run before observers see the value.
                        onInteractorResponse(ContentInteractorResponse.Error)
                    } catch (jsonException: JSONException) {
                        Log.w(tag, "JsonException Not able to decode volley cache for $url")

                        handleResponse(null)
                        onInteractorResponse(ContentInteractorResponse.Error)
                    }
                } else {
                    Log.w(tag, "No data in volley cache for $url")

                    handleResponse(null)
                    // A missing cache entry is the only case reported as InternetError.
                    onInteractorResponse(ContentInteractorResponse.InternetError)
                }
            }.start()
        }
    }

    private fun handleResponse(response: JSONObject?) {
        // Null is posted so observers learn that the load ended without data.
        if (response == null) {
            dataAPI.postValue(null)
        } else {
            //Decoding data
            val leSept = dataDecoder.decodeLeSept(response)
            //Updating UI with the decoded data
            dataAPI.postValue(leSept)
        }
    }
}
