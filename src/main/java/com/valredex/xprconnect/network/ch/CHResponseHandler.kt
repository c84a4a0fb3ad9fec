/*
 * Routes customer-hub responses to callbacks and keeps the signed-in profile current.
 * handleCHResponse picks a decoder from the route tag and stores a decoded token on the profile
 * before reporting success; handleCHTrialPeriod does the same for the trial-period route.
 * handleCHProfile is the step after a profile arrives: it merges the CHProfile with the profile
 * held by XPRConnect, sets it in memory, writes it to the database and only then calls back. API
 * errors pass through as code and CHError, while network and other failures become a single
 * message string.
 */
package com.valredex.xprconnect.network.ch

import android.util.Log
import com.google.gson.JsonObject
import com.valredex.xprconnect.XPRConnect
import com.valredex.xprconnect.database.DBManager
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.NetworkResponse
import com.valredex.xprconnect.network.ch.objects.CHObject
import com.valredex.xprconnect.network.ch.objects.CHProfile
import com.valredex.xprconnect.network.ch.objects.CHToken
import com.valredex.xprconnect.network.ch.objects.errors.CHError

/**
 * Turns customer-hub answers into CH objects for a CHResponseCallback, and CH profiles into the
 * stored ProfileEntity.
 */
class CHResponseHandler {

    /**
     * tag is the route that was called; it chooses how a success body is decoded.
     */
    fun handleCHResponse(
        tag: String,
        response: NetworkResponse<JsonObject, CHError>,
        callback: CHResponseCallback<CHObject>
    ) {
        when (response) {
            is NetworkResponse.Success -> {
                val body = response.body
                // Any tag not listed here is decoded as a profile, so a route answering with
                // another shape reports a decoding error.
                when (tag) {
                    "login", "token/refresh" -> {
                        val token = CHDecoder().decodeCHToken(body)
                        if (token != null) {
                            // The token is kept on the current profile before the caller hears of it
                            handleCHToken(token)
                            // Because handleCHToken runs first, XPRConnect.profile already holds
                            // the new token when onSuccess is called.
                            callback.onSuccess(token)
                        } else callback.onError("Cannot create a CHToken from $tag response")
                    }
                    "user/passwordRetrieval", "user/isValidEmail" -> {
                        val result = CHDecoder().decodeCHSimpleResult(body)
                        if (result != null) callback.onSuccess(result)
                        else callback.onError("Cannot create a CHSimpleResult from $tag response")
                    }
                    else -> {
                        val profile = CHDecoder().decodeCHProfile(body)
                        if (profile != null) callback.onSuccess(profile)
                        else callback.onError("Cannot create a CHProfile from $tag response")
                    }
                }
            }
            is NetworkResponse.ApiError -> callback.onApiError(response.code, response.body)
            is NetworkResponse.NetworkError -> callback.onError("network error during $tag: ${response.error.message}")
            is NetworkResponse.UnknownError -> callback.onError("error during $tag: ${response.error?.message}")
        }
    }

    fun handleCHTrialPeriod(
        tag: String,
        callback: CHResponseCallback<CHObject>,
        response: NetworkResponse<JsonObject, CHError>,
        deviceId: String
    ) {
        when (response) {
            is NetworkResponse.Success -> {
                // deviceId appears only in the failure message.
                val trialPeriod = CHDecoder().decodeCHTrialPeriod(response.body)
                if (trialPeriod != null) callback.onSuccess(trialPeriod)
                else callback.onError("Cannot create a CHTrialPeriod from $tag response for device $deviceId")
            }
            is NetworkResponse.ApiError -> callback.onApiError(response.code, response.body)
            is NetworkResponse.NetworkError -> callback.onError("network error during $tag: ${response.error.message}")
            is NetworkResponse.UnknownError -> callback.onError("error during $tag: ${response.error?.message}")
        }
    }

    /**
     * Stores the CHProfile answer as the current profile (keeping the token, Google token and
     * provider already known) and hands it to the callback. providerId is the ordinal of the
     * provider used to sign in, null for a CH account.
     */
    fun handleCHProfile(response: CHObject, callback: Callback<ProfileEntity>?, providerId: Int? = null) {
        // Any CHObject other than a CHProfile, such as a token, is reported as an error with a
        // null code.
        val chProfile = response as? CHProfile
        if (chProfile == null) {
            Log.e(tag, "Cannot convert response to CHProfile")
            callback?.onError(null, CHError(null, "Cannot convert response to CHProfile"))
            return
        }
        val current = XPRConnect.profile
        // Fields from the response replace stored ones, except that a missing token keeps the
        // stored one and the Google token always comes from the stored profile. Missing opt-ins
        // and premium become false, and with no stored profile the id is 0; a call with providerId
        // null keeps the stored provider.
        val profileEntity = ProfileEntity(
            id = current?.id ?: 0,
            gender = chProfile.gender,
            lastName = chProfile.lastName,
            firstName = chProfile.firstName,
            email = chProfile.email,
            emailHash = chProfile.emailHash,
            country = chProfile.country,
            customerId = chProfile.customerId,
            pseudo = chProfile.pseudo,
            optinPart = chProfile.optInPart ?: false,
            optinAutoPromo = chProfile.optInAutoPromo ?: false,
            premium = chProfile.premium ?: false,
            chSubscription = chProfile.subscription,
            chToken = chProfile.token ?: current?.chToken,
            googleToken = current?.googleToken,
            providerUsedToAuth = providerId ?: current?.providerUsedToAuth
        )
        // The in-memory profile is set before the database write and the callback, so the callback
        // can already read it from XPRConnect.profile.
        XPRConnect.profile = profileEntity
        DBManager.insertOrReplaceProfile(profileEntity)
        callback?.onSuccess(profileEntity)
    }

    /**
     * Save/update token for currently logged in user
     */
    private fun handleCHToken(token: CHToken) {
        // apply changes the stored profile object in place; only when there is none is a new
        // profile built with id 0, the token, and every other field null or false.
        val profile: ProfileEntity = XPRConnect.profile?.apply {
            chToken = token
        } ?: ProfileEntity(0, null, null, null, null, null, null, null, null, false, false, false, null, token, null, null)
        XPRConnect.profile = profile
        DBManager.insertOrReplaceProfile(profile)
    }

    companion object {
        private const val tag = "CHResponseHandler"
    }
}
