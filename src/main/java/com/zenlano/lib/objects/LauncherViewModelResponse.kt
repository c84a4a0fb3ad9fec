/*
 * Three argument-free singleton ViewModelResponse cases; because they are objects, each one
 * compares by identity.
 */
package com.zenlano.lib.objects

sealed class LauncherViewModelResponse : ViewModelResponse() {

    object OnStartApp : LauncherViewModelResponse()

    object OnBoarding : LauncherViewModelResponse()

    object OnDisplayInterstitial : LauncherViewModelResponse()
}
