package com.valredex.xprconnect.providers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.valredex.xprconnect.XPRConnect
import com.valredex.xprconnect.network.ProviderSignInCallback
import com.valredex.xprconnect.network.SignInErrorCode

/**
 * Google sign-in entry point of XPRConnect. The Google/Firebase sign-in service is not part of
 * this build, so an attempt ends at once through the callback: NOT_INIT before XPRConnect is set
 * up, FAILED otherwise. No Google session is ever opened.
 */
class GoogleAuthManager {

    /**
     * Logs of the provider account steps (shared by every ProviderAuthManager).
     */
    val logs: String
        get() = ProviderAuthManager().getLogs()

    fun signIn(activity: Activity, callback: ProviderSignInCallback) {
        if (XPRConnect.initLiveData.value != true) {
            callback.onFailed(SignInErrorCode.NOT_INIT, "XPRConnect must be init before any call")
            return
        }
        Log.w(tag, "Google sign-in is not available, ${activity.localClassName} gets a failure")
        callback.onFailed(SignInErrorCode.FAILED, "Google sign-in is not available")
    }

    /**
     * No sign-in screen is ever started, so there is no result to read.
     */
    fun onActivityResult(requestCode: Int, data: Intent?) {
        Log.d(tag, "onActivityResult($requestCode) ignored, no Google sign-in pending")
    }

    fun signOut(context: Context) {
        Log.d(tag, "Google sign out: no Google session to close")
    }

    companion object {
        private const val tag = "GoogleAuthManager"
    }
}
