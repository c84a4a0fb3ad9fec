/*
 * Sign-in outcome: Success carries a result string, and Error carries an optional Volley error.
 */
package com.zenlano.lib.objects

import com.android.volley.VolleyError

sealed class SignInViewModelResponse : ViewModelResponse() {

    data class Success(val result: String) : SignInViewModelResponse()


    data class Error(val error: VolleyError? = null) :
        SignInViewModelResponse()
}
