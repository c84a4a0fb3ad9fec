/*
 * Wraps each CH API call in its own coroutine on the IO dispatcher. Each call builds a JSON body
 * or a Bearer header from its arguments, then hands the response and a label string to a new
 * CHResponseHandler, which reports to the caller's callback. The network methods return the
 * launched Job at once, so results come only through the callback, from code running in that IO
 * coroutine. Trial-period state is read and ended through DBManager, not the network.
 */
package com.valredex.xprconnect.network.ch

import androidx.lifecycle.LiveData
import com.google.gson.JsonObject
import com.valredex.xprconnect.XPRConnect
import com.valredex.xprconnect.database.DBManager
import com.valredex.xprconnect.database.entities.TrialPeriodEntity
import com.valredex.xprconnect.network.ch.objects.CHObject
import com.valredex.xprconnect.network.ch.objects.CHToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CHRepo {

    fun login(
        email: String, password: String,
        callback: CHResponseCallback<CHObject>
    ) = CoroutineScope(Dispatchers.IO).launch {
        val params = JsonObject()
        params.addProperty("username", email)
        params.addProperty("password", password)
        val response = CHService.CHAPI.login(params)
        // The first argument is a label string. It does not always match a route: the trial-period
        // call is labelled "getTrialPeriod".
        CHResponseHandler().handleCHResponse("login", response, callback)
    }

    fun me(
        token: CHToken,
        callback: CHResponseCallback<CHObject>
    ) = CoroutineScope(Dispatchers.IO).launch {
        // The token comes from the caller here, while updateProfile reads it from the global
        // profile.
        val response = CHService.CHAPI.me("Bearer ${token.token}")
        CHResponseHandler().handleCHResponse("user/me", response, callback)
    }

    fun updateProfile(
        profileInfo: JsonObject,
        callback: CHResponseCallback<CHObject>
    ) = CoroutineScope(Dispatchers.IO).launch {
        // If the profile, its chToken or the token itself is null, the chain yields null.
        val chToken = XPRConnect.profile?.chToken?.token
        if (chToken == null) {
            // The error goes through the same callback and no request is sent.
            callback.onError("No token has been found in the current profile instance")
        } else {
            val response = CHService.CHAPI.updateProfile(profileInfo, "Bearer ${chToken}")
            CHResponseHandler().handleCHResponse("user/profile/update", response, callback)
        }
    }

    fun refreshToken(
        userToken: String,
        callback: CHResponseCallback<CHObject>
    ) = CoroutineScope(Dispatchers.IO).launch {
        val token = JsonObject()
        token.addProperty("refresh_token", userToken)
        val response = CHService.CHAPI.refreshToken(token)
        CHResponseHandler().handleCHResponse("token/refresh", response, callback)
    }

    fun register(
        profileInfo: JsonObject,
        callback: CHResponseCallback<CHObject>
    ) = CoroutineScope(Dispatchers.IO).launch {
        val response = CHService.CHAPI.register(profileInfo)
        CHResponseHandler().handleCHResponse("user/register", response, callback)
    }

    fun subscribe(
        isMobile: Boolean,
        params: JsonObject,
        callback: CHResponseCallback<CHObject>
    )
    = CoroutineScope(Dispatchers.IO).launch {
        // isMobile picks both the endpoint and the label on the next line, and the two must stay
        // in step: true means subscribeMobile with "mobile/subscribe", false means subscribeUser
        // with "user/subscribe".
        val response = if (!isMobile) CHService.CHAPI.subscribeUser(params) else CHService.CHAPI.subscribeMobile(params)
        val subscribeType = if (isMobile) "mobile/subscribe" else "user/subscribe"
        CHResponseHandler().handleCHResponse(subscribeType, response, callback)
    }

    fun unsubscribe(
        isMobile: Boolean,
        params: JsonObject,
        callback: CHResponseCallback<CHObject>
    )
    = CoroutineScope(Dispatchers.IO).launch {
        // This mirrors subscribe: true pairs unsubscribeMobile with "mobile/unsubscribe", false
        // pairs unsubscribeUser with "user/unsubscribe".
        val response = if (!isMobile) CHService.CHAPI.unsubscribeUser(params) else CHService.CHAPI.unsubscribeMobile(params)
        val subscribeType = if (isMobile) "mobile/unsubscribe" else "user/unsubscribe"
        CHResponseHandler().handleCHResponse(subscribeType, response, callback)
    }

    fun subscribeMobileAttachment(
        params: JsonObject,
        callback: CHResponseCallback<CHObject>
    )
    = CoroutineScope(Dispatchers.IO).launch {
        val response = CHService.CHAPI.subscribeMobileAttachment(params)
        CHResponseHandler().handleCHResponse("mobile/subscription/attachment", response, callback)
    }

    fun subscribeUserAttachment(
        params: JsonObject,
        callback: CHResponseCallback<CHObject>
    )
    = CoroutineScope(Dispatchers.IO).launch {
        val response = CHService.CHAPI.userAttachment(params)
        CHResponseHandler().handleCHResponse("user/attachment", response, callback)
    }

    fun isValidEmail(
        params: JsonObject,
        callback: CHResponseCallback<CHObject>
    )
    = CoroutineScope(Dispatchers.IO).launch {
        val response = CHService.CHAPI.isValidEmail(params)
        CHResponseHandler().handleCHResponse("user/isValidEmail", response, callback)
    }

    fun passwordRetrieval(
        params: JsonObject,
        callback: CHResponseCallback<CHObject>
    )
            = CoroutineScope(Dispatchers.IO).launch {
        val response = CHService.CHAPI.passwordRetrieval(params)
        CHResponseHandler().handleCHResponse("user/passwordRetrieval", response, callback)
    }

     fun fetchTrialPeriodInfo(deviceId: String, callback: CHResponseCallback<CHObject>)
        = CoroutineScope(Dispatchers.IO).launch {
             // The path is passed in as an argument rather than fixed. A deviceId of "abc" gives
             // "mobile/device/abc".
             val response = CHService.CHAPI.getTrialPeriodInfo("mobile/device/$deviceId")
             // A separate handler method takes deviceId as well, with the callback before the
             // response, unlike the other calls.
             CHResponseHandler().handleCHTrialPeriod(
                "getTrialPeriod", callback, response, deviceId
            )
        }


    /**
     * Runs synchronously with no coroutine and returns DBManager's nullable LiveData unchanged, so
     * observers see later database changes.
     */
    fun getTrialPeriodEntity(): LiveData<TrialPeriodEntity>? = DBManager.getTrialPeriod()

    fun endTrialPeriod() {
        // The new scope is not kept, so nothing can wait for or cancel this database update.
        CoroutineScope(Dispatchers.IO).launch { DBManager.endTrialPeriod() }
    }

}
