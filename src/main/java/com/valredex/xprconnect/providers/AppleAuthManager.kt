package com.valredex.xprconnect.providers

import android.app.Activity
import android.util.Log
import com.valredex.xprconnect.XPRConnect
import com.valredex.xprconnect.network.ProviderSignInCallback
import com.valredex.xprconnect.network.SignInErrorCode

/**
 * Apple sign-in entry point of XPRConnect. The Apple/Firebase sign-in service is not part of this
 * build, so start ends at once through the callback: NOT_INIT before XPRConnect is set up, FAILED
 * otherwise. No Apple session is ever opened.
 */
class AppleAuthManager {

    /**
     * Logs of the provider account steps (shared by every ProviderAuthManager).
     */
    val logs: String
        get() = ProviderAuthManager().getLogs()

    fun start(activity: Activity, callback: ProviderSignInCallback) {
        if (XPRConnect.initLiveData.value != true) {
            callback.onFailed(SignInErrorCode.NOT_INIT, "XPRConnect must be init before any call")
            return
        }
        Log.w(tag, "Apple sign-in is not available, ${activity.localClassName} gets a failure")
        callback.onFailed(SignInErrorCode.FAILED, "Apple sign-in is not available")
    }

    fun signOut() {
        Log.d(tag, "Apple sign out: no Apple session to close")
    }

    companion object {
        private const val tag = "AppleAuthManager"
    }
}
