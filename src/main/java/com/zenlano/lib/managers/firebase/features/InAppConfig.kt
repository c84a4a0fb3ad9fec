/*
 * Provides the in-app purchase product list, taken from remote config when present, otherwise a
 * one-item built-in default.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.rules.PurchaseId

class InAppConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig() {
    /**
     * Default list, used only when the remote value is null; it is filled once per instance in
     * init.
     */
    private var purchaseIds = ArrayList<PurchaseId>()

    init {
        purchaseIds.add(
                PurchaseId("valredex_numerique_prix_intro", "Accédez à L'Express numérique en illimité", "9,99 €", "/ mois")
            )
    }

    fun inAppPurchasesKey(): List<PurchaseId> {
        return (rc.firebaseValueManager.listPurchaseIdValue("and_in_app_purchases_v2") ?: purchaseIds)
    }

}
