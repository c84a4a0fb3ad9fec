/*
 * Reads the premium offers flag from remote config, so offers stay on unless the value is
 * explicitly false.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.PremiumConfigInterface

class PremiumConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), PremiumConfigInterface {

    /**
     * A null from boolValue falls back to true.
     */
    override fun isPremiumOffers(): Boolean =
        rc.firebaseValueManager.boolValue("and_premium_offers") ?: true

}
