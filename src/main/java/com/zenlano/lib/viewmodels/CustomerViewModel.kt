/*
 * Serves the customer screens with login, account attachment and email checks. loginUser passes
 * the credentials to LoginInteractor and maps its callback onto loginResponse. attachUser and
 * isEmailAvailable build a small Gson body and send it through ProfileManager, with results going
 * to the caller's callback. isEmailValid is a local check that makes no request.
 */
package com.zenlano.lib.viewmodels

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.zenlano.lib.R
import com.zenlano.lib.enums.RegexFormat
import com.zenlano.lib.interactors.LoginInteractor
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.objects.LoginViewModelResponse
import org.json.JSONException

class CustomerViewModel(val interactor: LoginInteractor) : BaseViewModel() {

    val loginResponse = MutableLiveData<LoginViewModelResponse>()
    fun loginUser(userName: String, password: String) {
        interactor.login(userName, password, object : Callback<ProfileEntity> {
            override fun onSuccess(response: ProfileEntity) {
                loginResponse.postValue(LoginViewModelResponse.LoginSuccess)
            }

            override fun onError(code: Int?, error: CHError?) {
                // Only 401 maps to the bad-credentials message, while null or any other code, such
                // as 500, gets the generic service error.
                if (null == code || code != 401) {
                    loginResponse.postValue(LoginViewModelResponse.LoginFailed(R.string.error_ws))
                } else {
                    loginResponse.postValue(LoginViewModelResponse.LoginFailed(R.string.error_ws_login_bad_credentials))
                }
            }

            // An uninitialized network layer gets the same generic message as other failures.
            override fun onNotInitError(message: String) {
                loginResponse.postValue(LoginViewModelResponse.LoginFailed(R.string.error_ws))
            }
        })
    }

    /**
     * The body holds customerId and postalCode. The result reaches the caller only through
     * callback, and if the catch runs, the exception is only logged and the callback is never
     * called.
     */
    fun attachUser(userId: String, zipCode: String, callback: Callback<ProfileEntity>) {
        val js = JsonObject()
        try {
            js.addProperty("customerId", userId)
            js.addProperty("postalCode", zipCode)
            ProfileManager.userAttachment(
                js,
                callback
            )
        } catch (catchException: JSONException) {
            Log.e("PaperSignin", "Exception : ", catchException)
        }
    }

    /**
     * Receives the result of isEmailAvailable, with the CHError of a failed request when one
     * exists.
     */
    interface EmailAvailabilityCallback {
        fun isAvailable()
        fun inNotAvailable(error: CHError?)
    }

    fun isEmailAvailable(email: String?, callback: EmailAvailabilityCallback) {
        val js = JsonObject()
        try {
            js.addProperty("email", email)
        } catch (e: JsonIOException) {
            callback.inNotAvailable(null)
        }
        // Success of the request alone calls isAvailable. onError passes on its CHError, and
        // onNotInitError reports unavailable with a null error.
        ProfileManager.isValidEmail(js, object : Callback<Boolean> {
            override fun onSuccess(response: Boolean) {
                callback.isAvailable()
            }

            override fun onError(code: Int?, error: CHError?) {
                callback.inNotAvailable(error)
            }

            override fun onNotInitError(message: String) {
                callback.inNotAvailable(null)
            }
        })
    }

    fun isEmailValid(email: String?): Boolean {
        // isNullOrBlank rejects null, "" and "  " before the regex runs, and the smart cast lets
        // isValid receive a non-null email.
        return !email.isNullOrBlank() && RegexFormat.EMAIL.isValid(email)
    }
}
