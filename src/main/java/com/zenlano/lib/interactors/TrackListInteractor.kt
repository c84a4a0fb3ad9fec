/*
 * Fetches a list of BaseObject items from a URL and posts it on the dataAPI LiveData, decoding
 * with DataDecoder's home-magazine routine. When the request fails, it falls back to Volley's
 * cached response for the URL. Each listener starts its own Thread. The callback receives Error
 * whenever the cache held an entry, whether or not it parsed, and InternetError when there was
 * none. A successful fetch posts data but never calls the callback.
 */
package com.zenlano.lib.interactors

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.zenlano.lib.decoders.DataDecoder
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.ContentInteractorResponse
import com.zenlano.lib.tools.Parser
import com.zenlano.lib.tools.ParserKotlinManager

import org.json.JSONException
import org.json.JSONObject

class TrackListInteractor {

    private val tag = this.javaClass.simpleName

    private val dataDecoder = DataDecoder()
    var dataAPI = MutableLiveData<List<BaseObject>>()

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
                        // Cached bytes are read as UTF-8 text; if they are not valid JSON, the
                        // catch branch posts null instead.
                        val jsonObject = JSONObject(String(cache.data, Charsets.UTF_8))
                        handleResponse(jsonObject)

                        onInteractorResponse(ContentInteractorResponse.Error)
                    } catch (jsonException: JSONException) {
                        Log.e(tag, "JsonException Not able to decode volley cache for $url")

                        handleResponse(null)
                        onInteractorResponse(ContentInteractorResponse.Error)
                    }
                } else {
                    Log.w(tag, "No data in volley cache for $url")

                    handleResponse(null)
                    onInteractorResponse(ContentInteractorResponse.InternetError)
                }
            }.start()
        }
    }

    /**
     * Decodes the JSON into a list of [BaseObject] and posts it
     */
    private fun handleResponse(response: JSONObject?) {
        if (response == null) {
            // Null, not an empty list, is posted when no JSON is available.
            dataAPI.postValue(null)
        } else {
            //Decoding data
            val bookmarkOrArchiveBaseObjectList = decodeDataForHomeMagazine(response)

            //Updating UI with the decoded data
            dataAPI.postValue(bookmarkOrArchiveBaseObjectList)
        }
    }


    private fun decodeDataForHomeMagazine(jsonObject: JSONObject): ArrayList<BaseObject> {
        return dataDecoder.decodeItemsForHomeMagazine(jsonObject)
    }

}
