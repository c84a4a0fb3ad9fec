/*
 * Signs a user into the CH backend with a Google or Apple identity. createAccountOnCH first
 * registers a profile, and on success or on an "already exists" violation it moves on to
 * loginToCH. loginToCH exchanges the email and provider id for a CHToken, then uses that token for
 * a /me profile fetch. Each private helper runs only when XPRConnect.initLiveData holds true,
 * builds a new SWGRepo and turns its CHResponseCallback into the shared Callback interface. Every
 * outcome reaches the caller's optional ProviderSignInCallback as either onSignedIn or onFailed.
 */
package com.valredex.xprconnect.providers

import android.util.Log
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.valredex.xprconnect.XPRConnect
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ProviderSignInCallback
import com.valredex.xprconnect.network.SignInErrorCode
import com.valredex.xprconnect.network.ch.CHResponseCallback
import com.valredex.xprconnect.network.ch.CHResponseHandler
import com.valredex.xprconnect.network.ch.objects.CHObject
import com.valredex.xprconnect.network.ch.objects.CHToken
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.valredex.xprconnect.network.ch.objects.errors.CHViolation
import com.valredex.xprconnect.network.swg.SWGRepo

class ProviderAuthManager {

    /**
     * The logs string lives in the companion object, so every instance reads the same value.
     */
    fun getLogs(): String = logs

    fun createAccountOnCH(
        provider: Provider,
        providerId: String,
        familyName: String?,
        firstName: String?,
        email: String?,
        providerSignInCallback: ProviderSignInCallback?
    ) {
        val jsonObject = JsonObject()

        try {
            jsonObject.addProperty("lastName", familyName)
            jsonObject.addProperty("firstName", firstName)
            jsonObject.addProperty("email", email)
            // Only GOOGLE uses the googleId key; APPLE and CH both send the id as appleId.
            when (provider) {
                Provider.GOOGLE -> jsonObject.addProperty("googleId", providerId)
                else -> jsonObject.addProperty("appleId", providerId)
            }
        } catch (e: JsonIOException) {
            Log.e(tag, "Error with jsonObject : ", e)
            providerSignInCallback?.onFailed(
                SignInErrorCode.FAILED,
                "Cannot create json object to perform provider register"
            )
        }

        // The logged body includes the email and the provider id.
        Log.d(tag, "Start provider register with params: $jsonObject")
        addToLogs("Start provider register with params: $jsonObject")

        // The provider given here only picks which profile type handleCHProfile builds; it does
        // not change the request.
        registerForProviderSignIn(jsonObject, object : Callback<ProfileEntity> {
            override fun onSuccess(response: ProfileEntity) {
                Log.i(tag, "Register after Google sign in has succeed")
                // Login needs the email, so with a null email the chain stops here and
                // providerSignInCallback is told the sign-in failed.
                email?.let { loginToCH(provider, it, providerId, providerSignInCallback) }
                    ?: providerSignInCallback?.onFailed(
                        SignInErrorCode.FAILED,
                        "Cannot perform CH login without an email"
                    )
            }

            // code is null when the repo reports a transport error, because
            // registerForProviderSignIn then forwards onError(null, null).
            override fun onError(code: Int?, error: CHError?) {
                Log.e(tag, "CH register has failed!")
                addToLogs("CH register has failed!")
                // A 400 whose error is a CHViolation listing an already existing e-mail, with a
                // known email, is treated as an existing account and retried as a login. Any other
                // violations list is reported as a failure instead.
                if (code == 400) {
                    // Tracks whether the violation branch already told the callback, so the
                    // fallback below does not report twice.
                    var isHandled = false
                    (error as? CHViolation)?.let { violation ->
                        val violations = violation.violations
                        if (email != null && violations != null && violations.any { v ->
                                v.message.contains(
                                    "e-mail existe déjà"
                                )
                            }) {
                            Log.w(tag, "Account already exists, try to to a CH login")
                            addToLogs("Account already exists, try to to a CH login")
                            loginToCH(provider, email, providerId, providerSignInCallback)
                            isHandled = true
                        } else if (providerSignInCallback != null) {
                            // The detail string looks like "400, 12 | detail text": the HTTP code,
                            // then the violation's own code and detail.
                            providerSignInCallback.onFailed(
                                SignInErrorCode.FAILED,
                                "$code, ${violation.code} | ${violation.detail}"
                            )
                            isHandled = true
                        }
                    }

                    // Reached when error is not a CHViolation, or with any other violations list
                    // and no callback. Falls back to the generic code and message report.
                    if (!isHandled) {
                        providerSignInCallback?.onFailed(
                            SignInErrorCode.FAILED,
                            "$code, ${error?.code} | ${error?.message}"
                        )
                    }
                } else {
                    // Every code other than 400 ends here, including a null code from a transport
                    // error. In that case the string reads "null, null | null".
                    providerSignInCallback?.onFailed(
                        SignInErrorCode.FAILED,
                        "$code, ${error?.code} | ${error?.message}"
                    )
                }
            }

            // Not-init is reported here as NOT_INIT, while loginToCH reports the same condition as
            // FAILED.
            override fun onNotInitError(message: String) {
                Log.e(tag, "CH is not init to do a register")
                addToLogs("CH is not init to do a register")
                providerSignInCallback?.onFailed(
                    SignInErrorCode.NOT_INIT,
                    message
                )
            }
        }, provider)
    }

    /**
     * Does two calls in sequence: loginWithProvider returns a CHToken, and only then does
     * meWithProvider fetch the profile with it. onSignedIn fires only after both succeed. This
     * method is public, so it can also be called directly for an account already known to exist.
     */
    fun loginToCH(
        provider: Provider,
        email: String,
        providerId: String,
        providerSignInCallback: ProviderSignInCallback?
    ) {
        Log.d(tag, "Start CH login provider with providerId: $providerId")
        addToLogs("Start CH login provider with providerId: $providerId")
        loginWithProvider(provider, email, providerId, object : Callback<CHToken> {
            override fun onSuccess(response: CHToken) {
                Log.i(tag, "CH login with google has succeed, doing a /me...")
                addToLogs("CH login with google has succeed, doing a /me...")
                // The inner callback's response parameter hides the outer token, and the token is
                // passed on before that shadowing applies.
                meWithProvider(response, object : Callback<ProfileEntity> {
                    override fun onSuccess(response: ProfileEntity) {
                        Log.i(tag, "/me with google has succeed")
                        addToLogs("/me with google has succeed")
                        providerSignInCallback?.onSignedIn()
                    }

                    // The HTTP code is dropped here; only the error message reaches the caller.
                    override fun onError(code: Int?, error: CHError?) {
                        addToLogs("/me has failed. ${error?.message}")
                        providerSignInCallback?.onFailed(
                            SignInErrorCode.FAILED,
                            "/me has failed. ${error?.message}"
                        )
                    }

                    override fun onNotInitError(message: String) {
                        addToLogs("CH is not init to do a /me")
                        providerSignInCallback?.onFailed(
                            SignInErrorCode.FAILED,
                            "CH is not init to do a /me"
                        )
                    }
                }, provider)
            }

            override fun onError(code: Int?, error: CHError?) {
                Log.e(tag, "CH login has failed!")
                addToLogs("CH login has failed. ${error?.message}")
                providerSignInCallback?.onFailed(
                    SignInErrorCode.FAILED,
                    "CH login has failed. ${error?.message}"
                )
            }

            override fun onNotInitError(message: String) {
                Log.e(tag, "CH is not init to do a login")
                addToLogs("CH is not init to do a login")
                providerSignInCallback?.onFailed(
                    SignInErrorCode.FAILED,
                    "CH is not init to do a login"
                )
            }
        })
    }

    /**
     * Reads initLiveData.value, so a null value counts as not initialised, the same as false. A
     * successful response goes to CHResponseHandler.handleCHProfile, which is responsible for
     * calling callback.
     */
    private fun meWithProvider(
        token: CHToken,
        callback: Callback<ProfileEntity>,
        provider: Provider
    ) {
        if (XPRConnect.initLiveData.value == true) SWGRepo().meWithProvider(token, object :
            CHResponseCallback<CHObject> {
            override fun onSuccess(response: CHObject) {
                // ordinal passes the enum's position (CH 0, GOOGLE 1, APPLE 2), so reordering
                // Provider changes this value.
                CHResponseHandler().handleCHProfile(response, callback, provider.ordinal)
            }

            override fun onApiError(errorCode: Int?, error: CHError) {
                callback.onError(errorCode, error)
            }

            override fun onError(message: String) {
                // The transport message is discarded here, so callers receive a null code and a
                // null error.
                callback.onError(null, null)
            }
        })
        else callback.onNotInitError("XPRConnect must be init before any call")
    }

    /**
     * Unlike the other two helpers, this one checks the success type itself instead of using
     * CHResponseHandler. It also keeps the transport message by wrapping it in a CHError.
     */
    private fun loginWithProvider(
        provider: Provider,
        email: String,
        providerToken: String,
        callback: Callback<CHToken>
    ) {
        if (XPRConnect.initLiveData.value == true) SWGRepo().loginWithProvider(provider, email, providerToken, object :
            CHResponseCallback<CHObject> {
            override fun onSuccess(response: CHObject) {
                (response as? CHToken)?.let {
                    callback.onSuccess(it)
                } ?: run {
                    addToLogs("Login with provider: Cannot convert response to CHToken")
                    callback.onError(null, CHError(null, "Cannot convert response to CHToken"))
                }
            }

            override fun onApiError(errorCode: Int?, error: CHError) {
                addToLogs("Login with provider: $errorCode ${error.message}")
                callback.onError(errorCode, error)
            }

            override fun onError(message: String) {
                addToLogs("Login with provider: $message")
                callback.onError(null, CHError(null, message))
            }
        })
        else callback.onNotInitError("XPRConnect must be init before any call")
    }

    /**
     * Has the same shape as meWithProvider. The request is just the JSON body, and provider only
     * picks the ordinal passed to handleCHProfile.
     */
    private fun registerForProviderSignIn(
        jsonObject: JsonObject,
        callback: Callback<ProfileEntity>,
        provider: Provider
    ) {
        if (XPRConnect.initLiveData.value == true) SWGRepo().registerForProviderSignIn(jsonObject, object :
            CHResponseCallback<CHObject> {
            override fun onSuccess(response: CHObject) {
                CHResponseHandler().handleCHProfile(response, callback, provider.ordinal)
            }

            override fun onApiError(errorCode: Int?, error: CHError) {
                callback.onError(errorCode, error)
            }

            override fun onError(message: String) {
                callback.onError(null, null)
            }
        })
        else callback.onNotInitError("XPRConnect must be init before any call")
    }

    fun addToLogs(message: String) {
    }

    /**
     * The declaration order matters because ordinal values are passed to CHResponseHandler.
     */
    enum class Provider {
        CH,
        GOOGLE,
        APPLE
    }

    companion object {
        private const val tag = "ProviderAuthManager"
        private var logs: String = ""
    }
}
