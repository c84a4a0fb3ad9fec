/*
 * Reads a purchase's product id from its JSON and splits or converts store price strings.
 */
package com.zenlano.lib.tools

import android.util.Log

import com.android.billingclient.api.SkuDetails
import com.torlalia.io.libs.billy.objects.BillySkuDetails

import org.json.JSONException
import org.json.JSONObject

object PurchaseUtils {

    private const val TAG = "PurchaseUtils"

    /**
     * Returns "" both for null input and for invalid JSON or a missing "productId", since
     * getString throws JSONException in that case.
     */
    fun getProductId(purchaseJson: String?) = try {
        purchaseJson?.let {
            JSONObject(it).getString("productId")
        } ?: ""
    } catch (e: JSONException) {
        Log.e(TAG, "getProductId: ", e)
        ""
    }

    fun formatPrice(skudetails: List<SkuDetails>?): List<String>? =
        skudetails?.let { skLst ->
            if (skLst.isEmpty()) return null
            // Splits the first SKU's price on whitespace, so "4,99 €" gives ["4,99", "€"]. A price
            // with no whitespace gives null, and an empty list returns null from the whole
            // function.
            skLst[0].price?.split(Regex("\\s+"))?.let {
                if (it.isNotEmpty() && it.size > 1) {
                    it
                } else null
            }
        }

    // The same split for Billy's SKU details
    fun formatPrice(skuDetails: BillySkuDetails): List<String>? =
        skuDetails.price.split(Regex("\\s+")).takeIf { it.size > 1 }

    /**
     * Turns a decimal comma into a point, so "4,99" gives 4.99f; text that does not parse gives
     * null.
     */
    fun getPriceInFloatFormat(pricesList: List<String>?): Float? =
        pricesList?.getOrNull(0)?.replace(",", ".")?.toFloatOrNull()

    /**
     * Converts micros to units, so 4990000 gives 4.99.
     */
    fun getPriceWithoutCurrency(skuDetails: SkuDetails): Double =
        skuDetails.priceAmountMicros / 1000000.0
}
