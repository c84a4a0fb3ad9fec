/*
 * Serves the LE SEPT banner and two switches from rc's firebaseValueManager. The banner falls back
 * to one built once with an empty list. When their lookups return null, the home switch defaults
 * to false and the premium requirement defaults to true.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.LeSeptConfigInterface
import com.zenlano.lib.managers.firebase.objects.BannerHomeLeSept

class LeSeptConfig(private var rc: FirebaseRCInterface) : BaseFeatureConfig(), LeSeptConfigInterface {
    private val briefingBanner = BannerHomeLeSept("LE SEPT",
        "Les 7 Top Stories\npour commencer votre journée",
        ArrayList())
    override fun getBanner() = rc.firebaseValueManager.leSeptBannerValue("all_le_sept_banner") ?: briefingBanner
    override fun isEnabled() = rc.firebaseValueManager.boolValue("and_home_le_sept_banner_enabled") ?: false
    override fun isLeSeptPremiumRequired() = rc.firebaseValueManager.boolValue("all_le_sept_premium_required") ?: true
}
