/*
 * Two-outcome listener that Google uses to report sign-in results.
 */
package com.valredex.xprconnect.network.google

interface SignInCallback {
    fun onSignedIn()
    fun onFailed(message: String)
}
