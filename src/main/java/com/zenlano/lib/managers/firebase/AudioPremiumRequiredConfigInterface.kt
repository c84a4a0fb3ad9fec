/*
 * One-flag contract saying whether audio requires premium.
 */
package com.zenlano.lib.managers.firebase

interface AudioPremiumRequiredConfigInterface {
    fun isAudioPremiumRequired(): Boolean
}
