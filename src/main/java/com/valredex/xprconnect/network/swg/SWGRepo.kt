/*
 * Sends customer-API requests on background coroutines and routes each NetworkResponse to a
 * CHResponseCallback. Every public request method starts a fresh IO-dispatched scope and awaits an
 * SWGService.SWGAPI call. Three of them then pass the response with a string tag to
 * handleCHResponse; refreshToken uses CHResponseHandler instead. The tag chooses the decoder:
 * profile, token or simple result. Decoded tokens are stored through handleCHToken into both
 * XPRConnect.profile and DBManager before the callback fires.
 */
package com.valredex.xprconnect.network.swg

import com.google.gson.JsonObject
import com.valredex.xprconnect.XPRConnect
import com.valredex.xprconnect.database.DBManager
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.NetworkResponse
import com.valredex.xprconnect.network.ch.CHDecoder
import com.valredex.xprconnect.network.ch.CHResponseCallback
import com.valredex.xprconnect.network.ch.CHResponseHandler
import com.valredex.xprconnect.network.ch.objects.CHObject
import com.valredex.xprconnect.network.ch.objects.CHToken
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.valredex.xprconnect.providers.ProviderAuthManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SWGRepo {

    /**
     * Builds a body with the email and the provider token under "identifier". It posts this to a
     * provider-specific login path and handles the reply under the "login" tag, so a decoded token
     * gets saved.
     */
    fun loginWithProvider(
        provider: ProviderAuthManager.Provider,
        email: String,
        providerToken: String,
        callback: CHResponseCallback<CHObject>
    ): Job {
        // The returned Job lets callers cancel the request; callbacks run on an IO worker thread,
        // never the main thread.
        return CoroutineScope(Dispatchers.IO).launch {
            val jsonObject = JsonObject()
            jsonObject.addProperty("email", email)
            jsonObject.addProperty("identifier", providerToken)
            // Only GOOGLE has its own path and every other provider falls to the apple path; for
            // example GOOGLE gives social/login/google appended after /api/.
            var path = when (provider) {
                ProviderAuthManager.Provider.GOOGLE -> "social/login/google"
                else -> "social/login/apple"
            }

            val response = SWGService.SWGAPI.loginWithProvider("https://api-customer.example/api/$path", jsonObject)
            handleCHResponse("login", response, callback)
        }
    }

    /**
     * Sends the token as a Bearer header and decodes the reply as a profile under the "user/me"
     * tag.
     */
    fun meWithProvider(token: CHToken, callback: CHResponseCallback<CHObject>): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            val response = SWGService.SWGAPI.meWithProvider("Bearer ${token.token}" )
            handleCHResponse("user/me", response, callback)
        }
    }

    /**
     * Passes profileInfo through unchanged; a successful reply is decoded as a profile.
     */
    fun registerForProviderSignIn(
        profileInfo: JsonObject,
        callback: CHResponseCallback<CHObject>): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            val response = SWGService.SWGAPI.registerWithProvider(profileInfo)
            handleCHResponse("user/register", response, callback)
        }
    }

    /**
     * Posts the given refresh token under the "refresh_token" key.
     */
    fun refreshToken(userToken: String, callback: CHResponseCallback<CHObject>): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            val postData = JsonObject()
            postData.addProperty("refresh_token", userToken)
            val response = SWGService.SWGAPI.refreshToken(postData)
            // Goes through CHResponseHandler rather than this class's handleCHResponse, so this
            // class's handleCHToken is not called for refreshes here.
            CHResponseHandler().handleCHResponse("token/refresh", response, callback)
        }
    }

    /**
     * Dispatches on response type, then on the tag for successes; a success whose tag matches no
     * branch reaches no callback method at all.
     */
    fun handleCHResponse(
        tag: String,
        response: NetworkResponse<JsonObject, CHError>,
        callback: CHResponseCallback<CHObject>
    ) {

        // ApiError hands the code and error body to onApiError. NetworkError and UnknownError
        // become text messages, and the latter prints null when it carries no throwable.
        when (response) {
            is NetworkResponse.Success -> with(response) {
                when (tag) {
                    "user/subscribe", "user/unsubscribe", "user/attachment", "mobile/subscribe", "mobile/unsubscribe", "mobile/subscription/attachment", "user/profile/update", "user/register", "user/me" -> {
                        val profile = CHDecoder().decodeCHProfile(body)
                        if (profile != null) {
                            callback.onSuccess(profile)
                        } else {
                            callback.onError("Cannot create a CHProfile from $tag response")
                        }
                    }
                    "login", "token/refresh" -> {
                        val token = CHDecoder().decodeCHToken(body)
                        if (token != null) {
                            // The token is saved before onSuccess, so the callback already sees
                            // XPRConnect.profile updated.
                            handleCHToken(token)
                            callback.onSuccess(token)
                        } else {
                            // A token reply that fails to decode removes the stored profile before
                            // the error is reported.
                            DBManager.deleteProfile()
                            callback.onError("Cannot create a CHToken from $tag response")
                        }
                    }
                    "user/passwordRetrieval", "user/isValidEmail" -> {
                        val result = CHDecoder().decodeCHSimpleResult(body)
                        if (result != null) {
                            callback.onSuccess(result)
                        } else {
                            callback.onError("Cannot create a CHSimpleResult from $tag response")
                        }
                    }
                }
            }
            is NetworkResponse.ApiError -> callback.onApiError(response.code, response.body)
            is NetworkResponse.NetworkError -> callback.onError("network error during $tag: ${response.error.message}")
            is NetworkResponse.UnknownError -> callback.onError("error during $tag: ${response.error?.message}")
        }
    }

    /**
     * Save/update token for currently logged in user
     */
    private fun handleCHToken(token: CHToken) {
        // Updates the existing in-memory profile in place. Only when none exists is a new
        // ProfileEntity built, with 0, the token, and null or false in every other argument.
        val prof: ProfileEntity = XPRConnect.profile?.apply {
            chToken = token
        } ?: ProfileEntity(0, null, null, null, null, null, null, null, null, false, false, false, null, token, null, null)
        // Memory is updated first, then the same object is persisted through
        // DBManager.insertOrReplaceProfile.
        XPRConnect.profile = prof
        DBManager.insertOrReplaceProfile(prof)
    }
}
