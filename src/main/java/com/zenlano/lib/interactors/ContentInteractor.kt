/*
 * Fetches a JSON feed through ParserKotlinManager, turns it into BaseObject lists and suspends the
 * caller until one InteractorResponse is ready. A successful download is decoded on parsingScope
 * and reported as Success. A network error falls back to the cached body for the same URL,
 * reported as Cache, or to Error when there is no cache or it cannot be parsed. decodeFormat picks
 * the decoder by FeatureType, and all fetches on one instance share parsingScope, so cancelling it
 * affects every one of them.
 */
package com.zenlano.lib.interactors

import android.util.Log
import com.android.volley.DefaultRetryPolicy
import com.zenlano.lib.decoders.BaseObjectDecoder
import com.zenlano.lib.decoders.DataDecoder
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.InteractorResponse
import com.zenlano.lib.tools.Parser
import com.zenlano.lib.tools.ParserKotlinManager
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Interactor that gather data from the network.
 */
class ContentInteractor {

    internal val tag = javaClass.simpleName
    private val decoder = BaseObjectDecoder()
    private var dataDecoder: DataDecoder? = null
    /**
     * The Default dispatcher keeps JSON decoding off the main thread.
     */
    internal val parsingScope = CoroutineScope(Dispatchers.Default)

    /**
     * Selects both the decoder used in decodeFormat and whether a custom retry policy is passed
     * for the request.
     */
    enum class FeatureType {
        A_LA_UNE, RUBRICS, HOME_MAGAZINE
    }

    /**
     * Gets ALaUneObjects from given URL
     *
     * @param url           (the protocol, server, etc. for call)
     * @param featureType   The feature type
     */
    suspend fun getALaUneFromServer(
        url: String,
        featureType: FeatureType,
    ): InteractorResponse = suspendCancellableCoroutine { continuation ->
        val policy = if (featureType == FeatureType.HOME_MAGAZINE)
            // Home magazine requests get a 5000 ms timeout with no retries, the third argument
            // being Volley's backoff multiplier; other types pass null and leave the policy to
            // ParserKotlinManager.
            DefaultRetryPolicy(
                5000,
                0,
                1f
            )
        else
            null
        ParserKotlinManager.getJsonObjectFromServer(url, true, policy, { jsonObject ->
            parsingScope.launch {
                // If decoding throws or the job is cancelled, including when the scope was already
                // cancelled at launch, the completion handler resumes with Error so the caller
                // does not stay suspended; the isActive check prevents a second resume.
                val result = decodeFormat(jsonObject, featureType)
                // A null decode result is still reported as Success.
                continuation.resume(InteractorResponse.Success(result))
            }.invokeOnCompletion { cause ->
                if (cause != null && continuation.isActive) continuation.resume(InteractorResponse.Error)
            }
        }) {
            // On network error, fall back to the cached response if there is one
            Parser.getCache(url)?.run {
                // When Parser has no cache entry for the URL, the elvis at the end resumes with
                // Error at once without launching anything.
                parsingScope.launch {
                    try {
                        // Kotlin's String(ByteArray) decodes the cached bytes as UTF-8 before JSON
                        // parsing.
                        val jsonObject = JSONObject(String(this@run.data))
                        val result = decodeFormat(jsonObject, featureType)
                        continuation.resume(InteractorResponse.Cache(result))
                    } catch (exception: JSONException) {
                        Log.d(
                            tag,
                            "JsonxException Not able to decode voley cache for $url"
                        )
                        // Only JSONException is caught here; any other exception from decoding
                        // reaches the completion handler, which resumes with Error.
                        continuation.resume(InteractorResponse.Error)
                    }
                }.invokeOnCompletion { cause ->
                    if (cause != null && continuation.isActive) continuation.resume(InteractorResponse.Error)
                }
            } ?: continuation.resume(InteractorResponse.Error)
        }
    }

    internal suspend fun decodeFormat(
        jsonObject: JSONObject,
        featureType: FeatureType
    ): ArrayList<BaseObject>? {
        return when (featureType) {
            FeatureType.A_LA_UNE, FeatureType.RUBRICS -> run {
                // The flash-info section name is read from remote config at decode time, so a
                // change applies to the next fetch.
                decoder.parseArticleAndChatinfo(
                    jsonObject,
                    FirebaseRC.homeConfig.flashInfoSectionName()
                ).apply {
                    // Embeds are formatted in place on the parsed list, and apply returns that
                    // same list.
                    decoder.formatEmbedInArticles(this)
                }
            }

            FeatureType.HOME_MAGAZINE -> run {
                // The DataDecoder is created on the first home-magazine decode and reused by this
                // instance afterwards.
                if (dataDecoder == null) {
                    dataDecoder = DataDecoder()
                }
                // The single decoded header is wrapped in a one-element list, and a null header
                // makes the whole result null.
                dataDecoder?.decodeHeaderHomeMagazineFromJSONArray(
                    jsonObject
                )?.run { arrayListOf(this) }
            }
        }
    }

    /**
     * A cancelled scope starts no new coroutines, so after this call, pending and later fetches on
     * this instance resume with Error.
     */
    fun cancelRunningCoroutines() {
        parsingScope.cancel()
    }
}
