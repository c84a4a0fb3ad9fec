/*
 * Provides the home promo banner and its on/off switch from rc's firebaseValueManager. The banner
 * falls back to a BannerHomePromo built once per instance. The switch falls back to false, so
 * isEnabled() returns true only when the remote value is true.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.HomePromoBannerConfigInterface
import com.zenlano.lib.managers.firebase.objects.BannerHomePromo

class HomeBannerPromoConfig(private var rc: FirebaseRCInterface) : BaseFeatureConfig(), HomePromoBannerConfigInterface {
    private val bannerHomePromo = BannerHomePromo(
        "", "Présidentielle 2022",
        "Les vrais enjeux de la course à l’Elysée",
        "/v1/contents/actualite/presidentielles2022"
    )

    override fun getBanner() = rc.firebaseValueManager.promoBannerValue("all_home_promo_banner") ?: bannerHomePromo

    override fun isEnabled() = rc.firebaseValueManager.boolValue("and_home_promo_banner_enabled") ?: false
}
