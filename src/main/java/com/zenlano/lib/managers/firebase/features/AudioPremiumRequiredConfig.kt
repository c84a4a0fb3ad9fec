/*
 * Reports whether audio needs premium, reading all_audio_premium_required as a boolean and
 * defaulting to true when the value manager returns null.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.AudioPremiumRequiredConfigInterface
import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface

/**
 * Implementation of [AudioPremiumRequiredConfigInterface] providing default values
 * and remote config support.
 */
class AudioPremiumRequiredConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), AudioPremiumRequiredConfigInterface {

    override fun isAudioPremiumRequired(): Boolean = rc.firebaseValueManager.boolValue("all_audio_premium_required") ?: true
}
