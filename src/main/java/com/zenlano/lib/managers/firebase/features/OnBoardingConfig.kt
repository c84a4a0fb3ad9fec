/*
 * Reports whether onboarding is on, read from and_onboarding_enabled; the answer is false when the
 * lookup returns null.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.OnBoardingConfigInterface

class OnBoardingConfig (private var rc: FirebaseRCInterface) : BaseFeatureConfig(), OnBoardingConfigInterface {

    override fun isOnboardingEnabled() = rc.firebaseValueManager.boolValue("and_onboarding_enabled") ?: false

}
