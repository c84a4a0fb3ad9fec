/*
 * Login outcome: a singleton Success, or an Error that may hold a VolleyError.
 */
package com.zenlano.lib.objects

import com.android.volley.VolleyError

sealed class LoginInteractorResponse {

    object Success: LoginInteractorResponse()

    data class Error(val error: VolleyError? = null): LoginInteractorResponse()

}
