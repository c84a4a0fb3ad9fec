/*
 * Supplies the paywall data and the list of in-app purchase SKUs.
 */
package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.objects.Paywall

interface InAppConfigInterface {
    fun paywallValues(): Paywall?

    fun inAppPurchasesSku(): List<String>?
}
