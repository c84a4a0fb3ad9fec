/*
 * Wraps each account, profile, subscription and trial-period request to the CH backend so that it
 * runs only when XPRConnect.initLiveData is true, and otherwise reports onNotInitError to the
 * caller. Each method builds an anonymous CHResponseCallback that turns the repository's untyped
 * CHObject result into the caller's typed Callback. It does this by safe-casting to CHToken,
 * CHSimpleResult or CHTrialPeriod, or by handing profile responses to
 * CHResponseHandler.handleCHProfile. API errors pass through with their code, while transport
 * failures arrive either as a CHError holding the message or as two nulls, depending on the
 * method. The class keeps no state of its own: it creates a new repository per call and reads only
 * XPRConnect globals.
 */
package com.valredex.xprconnect.providers

import androidx.lifecycle.LiveData
import com.google.gson.JsonObject
import com.valredex.xprconnect.XPRConnect
import com.valredex.xprconnect.database.DBManager
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.database.entities.TrialPeriodEntity
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ch.CHRepo
import com.valredex.xprconnect.network.ch.CHResponseCallback
import com.valredex.xprconnect.network.ch.CHResponseHandler
import com.valredex.xprconnect.network.ch.convertCHTrialPeriodToTrialPeriodEntity
import com.valredex.xprconnect.network.ch.objects.CHObject
import com.valredex.xprconnect.network.ch.objects.CHSimpleResult
import com.valredex.xprconnect.network.ch.objects.CHToken
import com.valredex.xprconnect.network.ch.objects.CHTrialPeriod
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.valredex.xprconnect.network.swg.SWGRepo

internal class CHAuthManager {
    fun login(email: String, password: String, callback: Callback<CHToken>) {
        // initLiveData.value is a nullable Boolean, so comparing with true treats a value that was
        // never set the same as false, and no request leaves before initialization.
        if (XPRConnect.initLiveData.value == true) {
            CHRepo().login(email, password, object : CHResponseCallback<CHObject> {
                override fun onSuccess(response: CHObject) {
                    // A safe cast turns any other CHObject subtype into null, so a mismatched
                    // response is reported as an error with a null code instead of throwing a
                    // ClassCastException.
                    val token = response as? CHToken
                    if (token == null) {
                        callback.onError(null, CHError(null, "Cannot convert response to CHToken"))
                    } else callback.onSuccess(token)
                }

                // Server-side failures keep the code the repository supplied, so the caller can
                // tell them apart from the null-coded local errors below.
                override fun onApiError(errorCode: Int?, error: CHError) {
                    callback.onError(errorCode, error)
                }

                // Here the transport message is kept by wrapping it in a CHError with a null code,
                // so the caller always receives an error object.
                override fun onError(message: String?) {
                    callback.onError(null, CHError(null, message))
                }

            })
        } else callback.onNotInitError("XPRConnect must be init before any call")
    }

    /**
     * providerId does two jobs: it picks the backend, and it is passed on to handleCHProfile along
     * with the caller's callback.
     */
    fun me(token: CHToken, callback: Callback<ProfileEntity>, providerId: Int? = null) {
        if (XPRConnect.initLiveData.value == true) {
            val meCallback = object : CHResponseCallback<CHObject> {
                override fun onSuccess(response: CHObject) {
                    CHResponseHandler().handleCHProfile(response, callback, providerId)
                }

                override fun onApiError(errorCode: Int?, error: CHError) {
                    callback.onError(errorCode, error)
                }

                override fun onError(message: String?) {
                    // Unlike login, this drops the message and passes null for both code and
                    // error, so callers of me must handle a null CHError.
                    callback.onError(null, null)
                }

            }
            // Only whether providerId is present matters here, because its value is not sent to
            // either repository. For example, me(token, cb, 3) calls
            // SWGRepo().meWithProvider(token, …), while me(token, cb) calls CHRepo().me(token, …).
            if (providerId != null) SWGRepo().meWithProvider(token, meCallback)
            else CHRepo().me(token, meCallback)

        } else callback.onNotInitError("XPRConnect must be init before any call")
    }

    /**
     * The refresh token is not a parameter; it is read from the stored XPRConnect.profile, so this
     * only works after a profile with a chToken has been set.
     */
    fun refreshToken(callback: Callback<CHToken>, providerId: Int? = null) {
        if (XPRConnect.initLiveData.value == true) {
            // If profile, chToken or refreshToken is null, the let block is skipped and job is
            // null; job is used only to detect that case.
            val job = XPRConnect.profile?.chToken?.refreshToken?.let { refreshTokenString ->
                val refreshTokenCallback = object : CHResponseCallback<CHObject> {
                    override fun onSuccess(response: CHObject) {
                        val token = response as? CHToken
                        if (token == null) {
                            callback.onError(null, CHError(null, "Cannot convert response to CHToken"))
                        } else callback.onSuccess(token)
                    }

                    override fun onApiError(errorCode: Int?, error: CHError) {
                        callback.onError(errorCode, error)
                    }

                    override fun onError(message: String?) {
                        // Transport failures here reach the caller as two nulls, the same as in
                        // the profile methods.
                        callback.onError(null, null)
                    }

                }
                // As in me, a non-null providerId routes the call to SWGRepo without forwarding
                // the id itself.
                if (providerId != null) SWGRepo().refreshToken(refreshTokenString, refreshTokenCallback)
                else CHRepo().refreshToken(refreshTokenString, refreshTokenCallback)
            }

            // The missing-token error is delivered straight away on the calling thread, before any
            // network work, with a null code.
            if (job == null) callback.onError(null, CHError(null, "No token has been found"))
        } else callback.onNotInitError("XPRConnect must be init before any call")
    }

    /**
     * The JSON body goes to the repository unchanged; on success, handleCHProfile receives the
     * caller's callback and decides what the caller is given.
     */
    fun register(jsonObject: JsonObject, callback: Callback<ProfileEntity>) {
        if (XPRConnect.initLiveData.value == true) {
            CHRepo().register(jsonObject, object : CHResponseCallback<CHObject> {
                override fun onSuccess(response: CHObject) {
                    CHResponseHandler().handleCHProfile(response, callback)
                }

                override fun onApiError(errorCode: Int?, error: CHError) {
                    callback.onError(errorCode, error)
                }

                override fun onError(message: String?) {
                    callback.onError(null, null)
                }

            })
        } else callback.onNotInitError("XPRConnect must be init before any call")
    }

    /**
     * Same shape as register: the caller's JsonObject is the request, and the profile response is
     * passed to handleCHProfile together with the caller's callback.
     */
    fun updateProfile(jsonObject: JsonObject, callback: Callback<ProfileEntity>) {
        if (XPRConnect.initLiveData.value == true) {
            CHRepo().updateProfile(jsonObject, object : CHResponseCallback<CHObject> {
                override fun onSuccess(response: CHObject) {
                    CHResponseHandler().handleCHProfile(response, callback)
                }

                override fun onApiError(errorCode: Int?, error: CHError) {
                    callback.onError(errorCode, error)
                }

                override fun onError(message: String?) {
                    callback.onError(null, null)
                }

            })
        } else callback.onNotInitError("XPRConnect must be init before any call")
    }

    /**
     * Same flow as updateProfile, sent through CHRepo.subscribeMobileAttachment.
     */
    fun subscribeMobileAttachment(jsonObject: JsonObject, callback: Callback<ProfileEntity>) {
        if (XPRConnect.initLiveData.value == true) {
            CHRepo().subscribeMobileAttachment(jsonObject, object : CHResponseCallback<CHObject> {
                override fun onSuccess(response: CHObject) {
                    CHResponseHandler().handleCHProfile(response, callback)
                }

                override fun onApiError(errorCode: Int?, error: CHError) {
                    callback.onError(errorCode, error)
                }

                override fun onError(message: String?) {
                    callback.onError(null, null)
                }

            })
        } else callback.onNotInitError("XPRConnect must be init before any call")
    }

    /**
     * Same flow as updateProfile, sent through CHRepo.subscribeUserAttachment.
     */
    fun subscribeUserAttachment(jsonObject: JsonObject, callback: Callback<ProfileEntity>) {
        if (XPRConnect.initLiveData.value == true) {
            CHRepo().subscribeUserAttachment(jsonObject, object: CHResponseCallback<CHObject> {
                override fun onSuccess(response: CHObject) {
                    CHResponseHandler().handleCHProfile(response, callback)
                }

                override fun onApiError(errorCode: Int?, error: CHError) {
                    callback.onError(errorCode, error)
                }

                override fun onError(message: String?) {
                    callback.onError(null, null)
                }

            })
        } else callback.onNotInitError("XPRConnect must be init before any call")
    }

    /**
     * purchaseOrderId is never sent to the repository. It is only echoed back on success, so the
     * caller can match the result to its own order.
     */
    fun subscribe(isMobile: Boolean, params: JsonObject, purchaseOrderId: String, callback: Callback<String>) {
        if (XPRConnect.initLiveData.value == true) {
            CHRepo().subscribe(isMobile, params, object : CHResponseCallback<CHObject> {
                override fun onSuccess(response: CHObject) {
                    // The profile is handled without a result callback; the caller gets the purchase order id
                    CHResponseHandler().handleCHProfile(response, null)
                    // This fires as soon as handleCHProfile returns. Because that call received no
                    // callback, nothing it finds in the response can stop the success report.
                    callback.onSuccess(purchaseOrderId)
                }

                override fun onApiError(errorCode: Int?, error: CHError) {
                    callback.onError(errorCode, error)
                }

                override fun onError(message: String?) {
                    callback.onError(null, null)
                }

            })
        } else callback.onNotInitError("XPRConnect must be init before any call")
    }

    /**
     * Mirrors subscribe: isMobile and params are forwarded, and purchaseOrderId is returned
     * unchanged on success.
     */
    fun unsubscribe(isMobile: Boolean, params: JsonObject, purchaseOrderId: String, callback: Callback<String>) {
        if (XPRConnect.initLiveData.value == true) {
            CHRepo().unsubscribe(isMobile, params, object : CHResponseCallback<CHObject> {
                override fun onSuccess(response: CHObject) {
                    // The profile is handled without a result callback; the caller gets the purchase order id
                    CHResponseHandler().handleCHProfile(response, null)
                    callback.onSuccess(purchaseOrderId)
                }

                override fun onApiError(errorCode: Int?, error: CHError) {
                    callback.onError(errorCode, error)
                }

                override fun onError(message: String?) {
                    callback.onError(null, null)
                }

            })
        } else callback.onNotInitError("XPRConnect must be init before any call")
    }

    /**
     * Success needs two steps to pass: the response must be a CHTrialPeriod, and
     * convertCHTrialPeriodToTrialPeriodEntity must return non-null. Each step has its own error
     * message with a null code.
     */
    fun fetchTrialPeriodInfo(deviceId: String, callback: Callback<TrialPeriodEntity>) {
        if (XPRConnect.initLiveData.value == true) {
            CHRepo().fetchTrialPeriodInfo(deviceId, object: CHResponseCallback<CHObject> {
                override fun onSuccess(response: CHObject) {
                    val chTrialPeriod = response as? CHTrialPeriod
                    if (chTrialPeriod == null) callback.onError(null, CHError(null, "Response is not a CHTrialPeriod"))
                    else {
                        val trialPeriodEntity = convertCHTrialPeriodToTrialPeriodEntity(chTrialPeriod)
                        if (trialPeriodEntity == null) callback.onError(null, CHError(null, "Cannot convert CHTrialPeriod to TrialPeriodEntity"))
                        else {
                            // Only a fully converted entity is written. A failed cast or
                            // conversion leaves the stored trial period as it was.
                            DBManager.insertTrialPeriod(trialPeriodEntity)
                            callback.onSuccess(trialPeriodEntity)
                        }
                    }
                }

                override fun onApiError(errorCode: Int?, error: CHError) {
                    callback.onError(errorCode, error)
                }

                override fun onError(message: String?) {
                    callback.onError(null, null)
                }

            })
        } else callback.onNotInitError("XPRConnect must be init before any call")
    }

    /**
     * When not initialized this returns null instead of calling an error callback, so callers must
     * null-check before observing.
     */
    fun getTrialPeriodEntity(): LiveData<TrialPeriodEntity>? =
        if (XPRConnect.initLiveData.value == true) CHRepo().getTrialPeriodEntity()
        else null

    /**
     * Has no callback, so a call made before initialization is silently ignored.
     */
    fun endTrialPeriod() {
        if (XPRConnect.initLiveData.value == true) CHRepo().endTrialPeriod()
    }

    /**
     * Success needs both a CHSimpleResult and code 200, which maps to true; false is never
     * delivered. For example, a result with code 409 and message m becomes onError(409,
     * CHError(409, m)).
     */
    fun isValidEmail(params: JsonObject, callback: Callback<Boolean>) {
        if (XPRConnect.initLiveData.value == true) {
            CHRepo().isValidEmail(params, object : CHResponseCallback<CHObject> {
                override fun onSuccess(response: CHObject) {
                    val simpleRes = response as? CHSimpleResult
                    if (simpleRes == null) callback.onError(null, CHError(null, "Cannot convert response to CHSimpleResult"))
                    else {
                        if (simpleRes.code == 200) callback.onSuccess(true)
                        else callback.onError(simpleRes.code, CHError(simpleRes.code, simpleRes.message))
                    }
                }

                override fun onApiError(errorCode: Int?, error: CHError) {
                    callback.onError(errorCode, error)
                }

                override fun onError(message: String?) {
                    // Keeps the transport message in the error, as login does.
                    callback.onError(null, CHError(null, message))
                }

            })
        } else callback.onNotInitError("XPRConnect must be init before any call")
    }

    /**
     * Uses the same rule as isValidEmail: only a CHSimpleResult with code 200 counts as success,
     * and any other code is returned as both the error code and the CHError code.
     */
    fun passwordRetrieval(params: JsonObject, callback: Callback<Boolean>) {
        if (XPRConnect.initLiveData.value == true) {
            CHRepo().passwordRetrieval(params, object : CHResponseCallback<CHObject> {
                override fun onSuccess(response: CHObject) {
                    val simpleRes = response as? CHSimpleResult
                    if (simpleRes == null) callback.onError(null, CHError(null, "Cannot convert response to CHSimpleResult"))
                    else {
                        if (simpleRes.code == 200) callback.onSuccess(true)
                        else callback.onError(simpleRes.code, CHError(simpleRes.code, simpleRes.message))
                    }
                }

                override fun onApiError(errorCode: Int?, error: CHError) {
                    callback.onError(errorCode, error)
                }

                override fun onError(message: String?) {
                    callback.onError(null, CHError(null, message))
                }

            })
        } else callback.onNotInitError("XPRConnect must be init before any call")
    }
}
