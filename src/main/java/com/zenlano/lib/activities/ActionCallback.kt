/*
 * Navigation and UI actions a host implements so screens can trigger them; both sign-up methods
 * pass a flag saying whether the user is a paper user.
 */
package com.zenlano.lib.activities

interface ActionCallback {
    fun goToForgotPassword()
    fun goToForgotPasswordConfirmation()
    fun goToSignIn()
    fun goToSignUp(isPaperUser: Boolean)
    fun goToSignUpConfirmation(isPaperUser: Boolean)
    fun goToAccount()
    fun goToLandingPage()
    fun goToPaperSignIn()
    fun goToHome()
    fun doAppleSignIn()
    fun doGoogleSignIn()
    fun clearStackAndGoToSignIn()
    fun performOnBackPress()
    fun onLoginFinished()
    fun close()
    fun hideTopBarRightText()
    fun hideKeyboard()
}
