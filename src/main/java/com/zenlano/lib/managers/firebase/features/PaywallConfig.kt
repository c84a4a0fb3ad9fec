/*
 * Provides paywall texts and offers from rc's firebaseValueManager under and_in_app_purchases_v3.
 * When that lookup returns null, it uses a Paywall filled once in init instead.
 * inAppPurchasesSku() builds its list from whichever Paywall paywallValues() returns, so the SKUs
 * come from the same source as the offers.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.InAppConfigInterface
import com.zenlano.lib.managers.firebase.objects.Offer
import com.zenlano.lib.managers.firebase.objects.Paywall

class PaywallConfig(private var rc: FirebaseRCInterface) : BaseFeatureConfig(), InAppConfigInterface {

    /**
     * The fallback instance itself, not a copy, is returned on each null lookup.
     */
    private var paywall: Paywall = Paywall()

    init {
        paywall.lp_title = "Savoir quoi penser de ce monde"
        paywall.lp_subtitle = "Rejoignez nos 100 abonnés"
        paywall.article_title = "Savoir quoi penser de ce monde,\nrejoignez nos 100 000 abonnés"
        // Default offers, used when remote config has none
        paywall.offers.add(Offer(
            "valredex_numerique_7_jours_gratuits",
            "Abonnement mensuel",
            "7 jours gratuis\npuis 9,99 € / mois",
            "Sans engagement",
            "9,99 € / mois",
            "Sans engagement",
            "9,99"
        ))
        paywall.offers.add(Offer(
            "paywall_annuel_99.99",
            "Abonnement annuel",
            "99,99 € / an",
            "Sans engagement",
            "99,99 € / an",
            "Sans engagement",
            "99,99 € / an"
        ))
    }

    override fun paywallValues() = rc.firebaseValueManager.paywallValue("and_in_app_purchases_v3") ?: paywall

    override fun inAppPurchasesSku(): List<String> {
        val skus = ArrayList<String>()
        // The ids keep the offer order; with the defaults, this gives two ids, the monthly offer
        // and then the annual one.
        for(offer in paywallValues().offers){
            skus.add(offer.id)
        }
        return skus
    }
}
