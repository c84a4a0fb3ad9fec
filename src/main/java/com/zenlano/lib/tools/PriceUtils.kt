package com.zenlano.lib.tools

import com.torlalia.io.libs.billy.objects.BillySkuDetails

/**
 * The sku price as a number, from its micros: 4990000 gives 4.99.
 */
fun getPriceWithoutCurrency(skuDetails: BillySkuDetails): Double =
    skuDetails.priceAmountMicros / 1000000.0
