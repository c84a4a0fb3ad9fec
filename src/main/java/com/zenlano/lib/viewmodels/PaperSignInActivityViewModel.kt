/*
 * Builds an attachment request body from a customer id and a postal code and passes it to
 * ProfileManager.userAttachment. The result goes straight to the caller's Callback, not to any
 * LiveData.
 */
package com.zenlano.lib.viewmodels

import android.util.Log
import com.google.gson.JsonObject
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.Callback
import com.zenlano.lib.managers.ProfileManager
import org.json.JSONException

class PaperSignInActivityViewModel : BaseViewModel() {


    fun attachUser(userId: String, zipCode: String, callback : Callback<ProfileEntity>) {

        var request = JsonObject()
        try {
            request.addProperty("customerId", userId)
            request.addProperty("postalCode", zipCode)
            ProfileManager.userAttachment(request, callback)


        } catch (e: JSONException) {
            Log.e("PaperSignin", "Exception : ", e)
        }
    }


}
