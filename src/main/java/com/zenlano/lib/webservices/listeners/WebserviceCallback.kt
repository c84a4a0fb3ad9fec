package com.zenlano.lib.webservices.listeners

import com.android.volley.VolleyError

/**
 * Callback interface used
 * to notify its listeners when a request is done
 *
 */
interface WebserviceCallback {
    /**
     * Called when the request fails; displaySnackBar is passed on unchanged to the listener.
     */
    fun onError(displaySnackBar: Boolean, error: VolleyError)
    fun onSuccess()
}
