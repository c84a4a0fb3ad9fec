package com.zenlano.lib.interactors

import android.util.Log
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.Callback
import com.zenlano.lib.managers.ProfileManager

/**
 * Private log tag shared by everything in this file.
 */
private const val TAG = "MeService"

/**
 * Signs the user in to the customer hub; the profile or the error goes to the caller's callback.
 */
class LoginInteractor {

    fun login(email: String, password: String, callback: Callback<ProfileEntity>) {
        Log.d(TAG, "login")
        ProfileManager.login(email, password, callback)
    }
}
