package com.zenlano.lib.interactors

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.zenlano.lib.decoders.DataDecoder
import com.zenlano.lib.decoders.DataWrapper
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.ContentInteractorResponse
import com.zenlano.lib.tools.Parser
import com.zenlano.lib.tools.ParserKotlinManager

import org.json.JSONException
import org.json.JSONObject

/**
 * Interactor layer between the viewModel and the API. To retrieve JSON and decode object accordingly.
 */
class ContentInteractorForViewModel {

    /**
     * Selects the decoder in handleResponse; only FILL_INFO results are also passed through
     * wrapData.
     */
    enum class FeatureType {
        FILL_INFO,
        HOME_MAGAZINE
    }

    private val tag = this.javaClass.simpleName

    private val dataDecoder = DataDecoder()
    private val dataWrapper = DataWrapper()
    /**
     * Set under a lock just before handleResponse reads it, so each response is decoded with the
     * feature type of its own getData call.
     */
    private var featureType = FeatureType.FILL_INFO
    var dataAPI = MutableLiveData<ArrayList<BaseObject>>()

    fun getData(url: String, featureType: FeatureType = FeatureType.FILL_INFO,
                onInteractorResponse: (ContentInteractorResponse) -> Unit) {

        // Both callbacks decode on a new thread, and handleResponse uses postValue, which may be
        // called off the main thread.
        ParserKotlinManager.getJsonObjectFromServer(url, withCacheOption = true, successListener = { jsonObject ->
            //Response is OK
            Thread {
                handleResponseFor(featureType, jsonObject)
            }.start()

        }) { error ->
            Thread {
                //Error: will call the volley cache
                val cache = Parser.getCache(url)
                if (cache != null) {
                    try {
                        val jsonObject = JSONObject(String(cache.data, Charsets.UTF_8))
                        // Stale cached data is still posted to observers, but the caller is told
                        // Error because the request itself failed.
                        handleResponseFor(featureType, jsonObject)

                        onInteractorResponse(ContentInteractorResponse.Error)
                    } catch (jsonException: JSONException) {
                        Log.w(tag, "JsonException Not able to decode volley cache for $url")

                        // Posting null replaces any earlier list, so observers must handle a null
                        // value.
                        handleResponseFor(featureType, null)
                        onInteractorResponse(ContentInteractorResponse.Error)
                    }
                } else {
                    Log.w(tag, "No data in volley cache for $url")

                    handleResponseFor(featureType, null)
                    // InternetError is reported only when no cached copy exists at all.
                    onInteractorResponse(ContentInteractorResponse.InternetError)
                }
            }.start()
        }
    }

    /**
     * Decodes the JSON into a list of [BaseObject] and posts it
     * Uses [DataWrapper] on the list when the feature type is FILL_INFO
     */
    private fun handleResponse(response: JSONObject?) {
        if (response == null) {
            dataAPI.postValue(null)
        } else {
            //Decoding data
            val bookmarkOrArchiveBaseObjectList = when (featureType) {
                // The else branch covers FILL_INFO.
                FeatureType.HOME_MAGAZINE -> decodeDataForHomeMagazine(response)
                else -> decodeData(response)
            }

            //Wrapping the data
            if (featureType == FeatureType.FILL_INFO) {//don't wrap if FeatureType is HomeMagazine
                wrapData(bookmarkOrArchiveBaseObjectList)
            }

            //Updating UI with the decoded data
            dataAPI.postValue(bookmarkOrArchiveBaseObjectList)
        }
    }


    private fun handleResponseFor(featureType: FeatureType, response: JSONObject?) {
        synchronized(this) {
            this.featureType = featureType
            handleResponse(response)
        }
    }

    private fun decodeData(jsonObject: JSONObject): ArrayList<BaseObject> {
        return dataDecoder.decodeItems(jsonObject)
    }

    private fun decodeDataForHomeMagazine(jsonObject: JSONObject): ArrayList<BaseObject> {
        return dataDecoder.decodeItemsForHomeMagazine(jsonObject)
    }

    private fun wrapData(baseObjects: ArrayList<BaseObject>) {
        val wrappedData = dataWrapper.parseArticleAndChatinfo(baseObjects)
        dataWrapper.formatEmbedInArticles(wrappedData)
    }
}
