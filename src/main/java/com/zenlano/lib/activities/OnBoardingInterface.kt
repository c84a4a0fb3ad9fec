/*
 * Callbacks for when onboarding completes and for a redirect to an integer target.
 */
package com.zenlano.lib.activities

internal interface OnBoardingInterface {
    fun onBoardingCompleted()
    fun onRedirect(target: Int)
}
