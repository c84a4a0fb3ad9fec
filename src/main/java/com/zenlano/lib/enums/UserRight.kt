/*
 * Maps string keys to audience rules, each deciding per call whether something applies to the
 * current user. NOT_PREMIUM and ONLY_PREMIUM both require premium offers to be enabled in remote
 * config, then test the profile's premium state in opposite ways, while ALL always passes.
 */
package com.zenlano.lib.enums

import android.content.Context
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.FirebaseRC

enum class UserRight(private val key: String) {

    NOT_PREMIUM("not_premium") {
        override fun isValid(context: Context): Boolean {
            return (FirebaseRC.premiumConfig.isPremiumOffers() && !ProfileManager.isPremium())
        }

    },
    ONLY_PREMIUM("only_premium") {
        override fun isValid(context: Context): Boolean {
            return (FirebaseRC.premiumConfig.isPremiumOffers() && ProfileManager.isPremium())
        }

    },
    ALL("all") {
        override fun isValid(context: Context): Boolean {
            return true
        }
    }

    ;

    abstract fun isValid(context: Context): Boolean

    companion object {
        /**
         * Built once from every constant, so getUserRight returns null for an unknown key.
         */
        protected val KEY_MAP = values().associateBy(UserRight::key)
        fun getUserRight(key: String) = KEY_MAP[key]
    }
}
