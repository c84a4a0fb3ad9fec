/*
 * A single flag that tells callers whether onboarding is enabled.
 */
package com.zenlano.lib.managers.firebase

interface OnBoardingConfigInterface {
    fun isOnboardingEnabled(): Boolean
}
