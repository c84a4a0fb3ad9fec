/*
 * Copies the fields of a Play Billing SkuDetails into a plain Kotlin data class through the
 * companion factory, so callers can read product data without holding the billing object.
 */
package com.torlalia.io.libs.billy.objects

import com.android.billingclient.api.SkuDetails

/**
 * As a data class, equals, hashCode, copy and toString cover all fourteen constructor fields; the
 * introductory cycles and micros fields hold decimal strings or null rather than numbers.
 */
data class BillySkuDetails(val productId: String, val type: String, val price: String, val title: String,
                           val description: String, val priceAmountMicros: Long, val currency: String,
                           val freeTrialPeriod: String?, val subscription: String?,
                           val introductoryPrice: String?, val introductoryPricePeriod: String?,
                           val introductoryPriceCycles: String?, val introductoryPriceAmountMicros: String?,
                           val isRewarded: Boolean) {

  companion object {
    /**
     * takeIf turns each non-positive introductory value into null, so introductoryPriceCycles of 2
     * becomes "2" while 0 becomes null; introductoryPriceAmountMicros of 990000 likewise becomes
     * "990000".
     */
    fun create(skuDetails: SkuDetails): BillySkuDetails {
      // Arguments are positional. sku goes into productId, priceCurrencyCode into currency and
      // subscriptionPeriod into subscription. Billing 4 gives 0 for a missing introductory offer
      // and has no rewarded SKUs.
      return BillySkuDetails(skuDetails.sku, skuDetails.type, skuDetails.price, skuDetails.title,
          skuDetails.description, skuDetails.priceAmountMicros, skuDetails.priceCurrencyCode,
          skuDetails.freeTrialPeriod, skuDetails.subscriptionPeriod, skuDetails.introductoryPrice,
          skuDetails.introductoryPricePeriod, skuDetails.introductoryPriceCycles.takeIf { it > 0 }?.toString(),
          skuDetails.introductoryPriceAmountMicros.takeIf { it > 0 }?.toString(), false)
    }
  }
}
