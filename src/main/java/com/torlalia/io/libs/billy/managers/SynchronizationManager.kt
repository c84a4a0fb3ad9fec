package com.torlalia.io.libs.billy.managers

import android.content.Context
import com.torlalia.io.libs.billy.LocalPurchase
import com.torlalia.io.libs.billy.convertStringToDate
import com.torlalia.io.libs.billy.getLocalPurchases
import com.torlalia.io.libs.billy.setLocalPurchasesInPref
import java.util.Calendar

/**
 * SynchronizationManager allows to manage subscriptions sync
 */
internal class SynchronizationManager {

  /**
   * Flag the subscriptions waiting for a "subscribe" sync as "need to be attached" if they are not
   * expired yet
   * @param appContext of the app
   * @param orderId you want to flag as "need to be attached"
   */
  internal fun flagCurrentSubscriptionsAsToAttach(appContext: Context, orderId: String) {

    val localPurchases = getLocalPurchases(appContext, "app_prefs", "purchases_value") ?: emptyList()

    // Only entries with this orderId, still pending a "subscribe" sync, and expiring after now are
    // changed. An unparseable expiration date counts as expired and is skipped.
    localPurchases.filter { orderId == it.mPurchaseOrderId }.filter { it.mSyncToPerform == "subscribe" }.filter {
      val expirationDate = convertStringToDate(it.getmPurchaseExpiration())
      expirationDate != null && expirationDate.after(Calendar.getInstance().time)
    }.forEach {
      // Clearing mSynced makes the entry show up again in getSubscriptionsToSync.
      it.mSynced = false
      it.mSyncToPerform = "attach"
    }

    // filter returns the same element objects, so the changes above are already in localPurchases
    // and the whole list is saved back.
    setLocalPurchasesInPref(appContext, "app_prefs", "purchases_value", localPurchases)
  }

  /**
   * Get list of subscriptions to sync
   * @param appContext of the app
   * @return List of purchases to sync
   */
  internal fun getSubscriptionsToSync(appContext: Context): List<LocalPurchase> {
    val localPurchases = getLocalPurchases(appContext, "app_prefs", "purchases_value") ?: emptyList()

    return localPurchases.filter { !it.mSynced }
  }

  /**
   * Flag a subscription as "synced"
   * @param appContext of the app
   * @param orderId you want to flag as "synced"
   */
  internal fun setSubscriptionsAsAlreadySynced(appContext: Context, orderId: String) {
    val localPurchases = getLocalPurchases(appContext, "app_prefs", "purchases_value") ?: emptyList()

    // Entries already synced are left untouched.
    localPurchases.filter { !it.mSynced }.filter { orderId == it.mPurchaseOrderId }.forEach {
      it.mSynced = true
    }

    setLocalPurchasesInPref(appContext, "app_prefs", "purchases_value", localPurchases)
  }
}
