/*
 * Sealed result of a sign-in call: Success carries a string, Error an optional VolleyError.
 */
package com.zenlano.lib.objects

import com.android.volley.VolleyError

sealed class SignInInteractorResponse {
    data class Success(val result: String) : SignInInteractorResponse()
    data class Error(val error: VolleyError? = null) : SignInInteractorResponse()
}
