package com.valredex.xprconnect.network

/**
 * Outcome of a Google or Apple sign-in followed by the customer-hub account steps.
 */
interface ProviderSignInCallback {
    fun onSignedIn()
    fun onFailed(code: SignInErrorCode, message: String?)
}
