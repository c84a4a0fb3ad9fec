/*
 * Login outcomes: a singleton success, or a failure holding a message string resource id and an
 * optional VolleyError.
 */
package com.zenlano.lib.objects

import androidx.annotation.StringRes
import com.android.volley.VolleyError

sealed class LoginViewModelResponse : ViewModelResponse() {

    object LoginSuccess : LoginViewModelResponse()

    class LoginFailed(@StringRes val messageId: Int, val error: VolleyError? = null) : LoginViewModelResponse()
}
