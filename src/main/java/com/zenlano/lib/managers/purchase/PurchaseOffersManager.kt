/*
 * Keeps the current subscription offer as state in one object: initPurchaseOffers asks
 * PurchaseManager for it asynchronously and stores the result. The getters prefer that stored
 * store data and fall back to the first remote-config PurchaseId until it arrives, or when its
 * text is empty. Debug fields can replace the purchase flag and wording.
 */
package com.zenlano.lib.managers.purchase

import android.content.Context
import com.torlalia.io.libs.billy.objects.BillySkuDetails
import com.torlalia.io.libs.billy.objects.BillySkuWording
import com.zenlano.lib.R
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.firebase.rules.PurchaseId

object PurchaseOffersManager {

    /**
     * The two debug fields below take effect only while this is true.
     */
    var useCustomSkuWording = false
    var debugHasAlreadyPurchased = false
    var debugSkuWording: BillySkuWording? = null

    /**
     * Written only by the initPurchaseOffers callback; it stays false and null until that callback
     * runs.
     */
    var  hasAlreadyPurchase = false
        private set
    var billySkuWording: BillySkuWording? = null
        private set
    var billySkuDetails: BillySkuDetails? = null
        private set


    fun initPurchaseOffers(context: Context){
        PurchaseManager.getWordingForCurrentOfferOnPlayStore(context, object : PurchaseManager.BillySkuWordingInterface {
            override fun onResult(hasAlreadyPurchase: Boolean, billySkuWording: BillySkuWording?, billySkuDetails:BillySkuDetails?) {
                // With custom wording enabled, debug values replace the purchase flag and wording,
                // but billySkuDetails always comes from the store.
                PurchaseOffersManager.hasAlreadyPurchase = if(useCustomSkuWording) debugHasAlreadyPurchased else hasAlreadyPurchase
                PurchaseOffersManager.billySkuWording = if(useCustomSkuWording) debugSkuWording else billySkuWording
                PurchaseOffersManager.billySkuDetails = billySkuDetails
            }
        })
    }

    /**
     * The store's product id wins; without details the remote-config id is used.
     */
    fun getProductId():String? = billySkuDetails?.productId ?: (FirebaseRC.getInappConfig().inAppPurchasesKey()?.get(0) as PurchaseId).id

    /**
     * An empty store price counts as missing and falls back to the remote-config default, as does
     * the period below.
     */
    fun getPrice():String? = billySkuWording?.price?.takeIf { it.isNotEmpty() } ?: getDefaultPrice()

    fun getPeriod():String? = billySkuWording?.period?.takeIf { it.isNotEmpty() } ?: getDefaultPeriod()

    private fun getDefaultPrice():String? = (FirebaseRC.getInappConfig().inAppPurchasesKey()?.get(0) as PurchaseId).defaultPrice
    private fun getDefaultPeriod():String? = (FirebaseRC.getInappConfig().inAppPurchasesKey()?.get(0) as PurchaseId).defaultPeriod

    /**
     * The price-and-period subtitle is formatted first, then combined with the no-commitment
     * string in the outer format.
     */
    fun getIntroOfferSubtitle(context: Context): String = context.getString(
        R.string.landing_page_subscription_subtitle_engagement,
        context.getString(R.string.landing_page_subscription_subtitle, getPrice(), getPeriod()), context.getString(R.string.sans_engagement)
    )

    // Splits the introductory wording at "pendant" when it starts with "/ "; otherwise the whole wording goes second
    fun getIntroPeriod(): Array<String> {
        // For example, "/ mois pendant 3 mois" gives "/ mois " and "pendant 3 mois".
        billySkuWording?.introductoryPeriod?.let { period ->
            return if(period.startsWith("/ ") && period.contains("pendant")) {
                arrayOf(period.substringBefore("pendant"), period.replace(period.substringBefore("pendant"), ""))
            } else{
                arrayOf("", period)
            }
        }
        // With no wording or no introductory period, both parts are empty strings.
        return arrayOf("","")
    }

}
