package com.torlalia.io.libs.billy.managers

import android.content.Context
import com.android.billingclient.api.SkuDetails
import java.io.BufferedReader
import java.io.InputStreamReader
import org.json.JSONException

/**
 * MockManager allows to easily mock Google Play purchases
 */
internal object MockManager {
  /**
   * Returns the mock skuDetails set in assets/inapp.json
   * @param context from where you call the method
   * @return skuDetails object, or null if the json is invalid
   */
  fun getMockSkuDetails(context: Context): SkuDetails? {
    // Only JSON parsing failures are turned into null below; reading the asset itself is outside
    // the try.
    val jsonStringInAssets = context.assets.open("inapp.json").bufferedReader().use { it.readText() }

    // Stays null when SkuDetails rejects the text with a JSONException, so malformed inapp.json
    // gives null instead of an exception.
    var skuDetails: SkuDetails? = null
    try {
      skuDetails = SkuDetails(jsonStringInAssets)
    } catch (e: JSONException) {
    }
    return skuDetails

  }
}
