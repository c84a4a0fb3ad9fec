/*
 * Persists billing data in private SharedPreferences: a purchase list as one JSON string, plus a
 * SKU's price, currency code and formatted price under three caller-chosen keys. getLocalPurchases
 * and setLocalPurchasesInPref must use the same preference file and key to round-trip the list,
 * and each write replaces the whole stored value. Getters fall back to an empty list, 0f or "N/A"
 * when a context or key name is null or nothing is stored.
 */
package com.torlalia.io.libs.billy

import android.content.Context

import com.android.billingclient.api.SkuDetails
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

fun getLocalPurchases(context: Context?, prefName: String,purchaseName: String):MutableList<LocalPurchase>? {
    if (null==context)
        // A null context gives an empty list, not null.
        return mutableListOf<LocalPurchase>()

    val gson = Gson()
    val type: Type = object : TypeToken<MutableList<LocalPurchase>?>() {}.type
    var purchases: MutableList<LocalPurchase>? = mutableListOf<LocalPurchase>()

    val sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    try {
        var json = sharedPref.getString(purchaseName, "[]")
        if (json != null && json.length > 0) {
            // Gson decodes the JSON into LocalPurchase objects; if decoding yields null, the
            // function returns null.
            purchases = gson.fromJson(json, type)
        }
    } catch (ex: JsonSyntaxException) {
        // Corrupt JSON is deleted, since writing null removes the key, and the empty list set
        // above is returned.
        with(sharedPref.edit()) {
            putString(purchaseName, null)
            apply()
        }
    }

    // return the list of all local which has an id and a purchaseToken not empty String
    return purchases?.run {
        // Entries with a missing or empty purchase id or token are left out of the result but stay
        // in storage.
        filter {purchase -> (!purchase.mPurchaseId.isNullOrEmpty() && !purchase.purchaseToken.isNullOrEmpty()) }.toMutableList()
    };
}

fun setLocalPurchasesInPref(context: Context?, prefName: String?,purchaseName: String?,localPurchases: List<LocalPurchase>){
    if (null==context || null==prefName || null==purchaseName)
        return

    val sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)

    val gson = Gson()
    try {
        val json = gson.toJson(localPurchases)
        with(sharedPref.edit()) {
            putString(purchaseName,json)
            apply()
        }
    }
    catch (ex: JsonIOException) {

    }
}

fun addSkuDetails(context: Context?, prefName: String?, skuPriceName: String?, skuCurrencyName: String?,skuFullPriceName: String?,skuDetails: SkuDetails){
    if (context == null || prefName == null|| skuPriceName== null || skuCurrencyName== null || skuFullPriceName == null )
        return

    val originalPriceValue = skuDetails.priceAmountMicros
    // Converts micros to currency units, so 4990000 micros becomes 4.99f.
    val priceFloat = originalPriceValue.toFloat() / 1000000
    val priceCurrencyCode = skuDetails.priceCurrencyCode


    with(context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()) {
        putFloat(skuPriceName, priceFloat)
        putString(skuCurrencyName,priceCurrencyCode)
        apply()
        putString(skuFullPriceName,skuDetails.price)
        apply()
    }
}

fun getSkuDetailsPrice(context: Context?, prefName: String?, skuPriceName: String?): Float{
    if (context == null || prefName       == null|| skuPriceName== null )
        return 0f
    // 0f is also the default for an unset key, so it cannot be told apart from a stored price of
    // zero.
    return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getFloat(skuPriceName, 0f)
}

fun getSkuDetailsCurrency(context: Context?, prefName: String?, skuCurrencyName: String?): String{
    if (context == null || prefName == null|| skuCurrencyName== null )
        return "N/A"
    return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(skuCurrencyName,"N/A") ?: "N/A"
}

fun getSkuDetailsFullPrice(context: Context?, prefName: String?, skuFullPriceame: String?): String{
    if (context == null || prefName == null|| skuFullPriceame== null )
        return "N/A"
    return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(skuFullPriceame,"N/A") ?: "N/A"
}
