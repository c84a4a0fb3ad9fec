/*
 * Uploads the purchases that the billing library keeps locally to the backend one at a time, then
 * refreshes the user's trial state and tags. sync copies the local purchases into a list, and
 * syncPurchasesWithBackend walks that list by syncIndex, calling itself again from each network
 * callback so that requests run strictly one after another. Purchases waiting to subscribe are
 * marked SYNCED on success. Purchases waiting to unsubscribe are deleted on success or on a 404.
 * isSyncing is shared across the whole pass and stops syncPurchasesAndUserProfile from starting a
 * second pass while one is running.
 */
package com.zenlano.lib.managers

import android.app.Activity
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.valredex.xprbilling.LocalPurchase
import com.valredex.xprbilling.SyncState
import com.valredex.xprbilling.XPRBilling
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.zenlano.lib.SimpleInterface
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.DateAndTimeUtils
import com.zenlano.lib.tools.Utils
import java.util.Calendar

object PurchasesSyncManager {
    /**
     * Snapshot refilled by each sync, so syncIndex always refers to this list even if the
     * library's own store changes during the pass.
     */
    var localPurchasesToSync: MutableList<LocalPurchase> = ArrayList()
    /**
     * Index of the next purchase to send. It is advanced after every outcome, including errors and
     * skipped states, so one failing purchase cannot stall the pass.
     */
    var syncIndex = 0
    var isSyncing = false

    /**
     * onFailed is reported only when there is nothing to sync. A finished pass reports
     * onSuccess(true) even if every request failed.
     */
    fun sync(callback: SimpleInterface<Boolean>?) {
        isSyncing = true
        syncIndex = 0
        localPurchasesToSync.clear()
        localPurchasesToSync.addAll(XPRBilling.getLocalPurchases())
        if (localPurchasesToSync.isNotEmpty()) {
            XPRBilling.printMessage("sync local purchases if needed")
            syncPurchasesWithBackend(callback)
        } else {
            isSyncing = false
            XPRBilling.printMessage("No local purchases to sync has been found")
            callback?.onFailed()
        }
    }

    private fun syncPurchasesWithBackend(callback: SimpleInterface<Boolean>?) {
        // A profile counts as mobile whenever no user is connected. That flag picks the "mobile"
        // or "user" type for the JSON body and is also passed to ProfileManager.
        val isMobileProfile = !ProfileManager.isConnected()
        if (syncIndex < localPurchasesToSync.size) {
            val localPurchase = localPurchasesToSync[syncIndex]
            val jsonObject =
                createJsonObject(localPurchase, if (isMobileProfile) "mobile" else "user")
            when (localPurchase.syncState.ordinal) {
                SyncState.TO_SUBSCRIBE.ordinal -> {
                    XPRBilling.printMessage("(subscribe) Sync local purchase ${localPurchase.orderId} with backend")
                    ProfileManager.subscribe(
                        isMobileProfile,
                        jsonObject,
                        localPurchase.orderId,
                        object : Callback<String> {
                            override fun onSuccess(response: String) {
                                XPRBilling.printMessage("(subscribe) local purchase ${localPurchase.orderId} is synced")
                                // The purchase is looked up by the response string, not by
                                // orderId.
                                XPRBilling.updateLocalPurchaseState(response, SyncState.SYNCED)
                                syncIndex++
                                syncPurchasesWithBackend(callback)
                            }

                            override fun onError(errorCode: Int?, error: CHError?) {
                                XPRBilling.printMessage("Failed to subscribe local purchase ${localPurchase.orderId}")
                                syncIndex++
                                syncPurchasesWithBackend(callback)
                            }

                            // Ends the whole pass early and still reports success. syncIndex is
                            // left where it stopped, and the next sync resets it to 0.
                            override fun onNotInitError(message: String) {
                                isSyncing = false
                                callback?.onSuccess(true)
                            }
                        })
                }
                SyncState.TO_UNSUBSCRIBE.ordinal -> {
                    XPRBilling.printMessage("(unsubscribe) Sync local purchase ${localPurchase.orderId} with backend")
                    ProfileManager.unsubscribe(
                        isMobileProfile,
                        jsonObject,
                        localPurchase.orderId,
                        object : Callback<String> {
                            override fun onSuccess(response: String) {
                                XPRBilling.printMessage("(unsubscribe) local purchase ${localPurchase.orderId} is synced")
                                XPRBilling.deleteLocalPurchase(response)
                                syncIndex++
                                syncPurchasesWithBackend(callback)
                            }

                            override fun onError(errorCode: Int?, error: CHError?) {
                                XPRBilling.printMessage("Failed to unsubscribe local purchase ${localPurchase.orderId}, response code: $errorCode")
                                // On a 404 the local record is deleted by its orderId. Any other
                                // error keeps the record for a later pass.
                                if (errorCode == 404) {
                                    XPRBilling.deleteLocalPurchase(localPurchase.orderId)
                                }
                                syncIndex++
                                syncPurchasesWithBackend(callback)
                            }

                            override fun onNotInitError(message: String) {
                                isSyncing = false
                                callback?.onSuccess(true)
                            }
                        })
                }
                else -> {
                    // Any other state, such as SYNCED, is skipped without a request.
                    syncIndex++
                    syncPurchasesWithBackend(callback)
                }
            }
        } else {
            // Resetting here lets a later call find a clean index even without going through sync.
            isSyncing = false
            syncIndex = 0
            callback?.onSuccess(true)
        }
    }

    /**
     * Example: a TO_SUBSCRIBE purchase with userType "mobile" gets customerId set to orderId plus
     * a startDate from purchaseTime. With "user" it gets only the startDate. The type is compared
     * ignoring case.
     */
    private fun createJsonObject(lp: LocalPurchase, userType: String): JsonObject {
        val json = JsonObject()
        try {
            if (lp.syncState == SyncState.SYNCED && !ProfileManager.isConnected()) {
                json.addProperty("mobileCustomerId", lp.orderId)
            } else if (!userType.equals("user", true)) {
                json.addProperty("customerId", lp.orderId)
            }
            if (lp.syncState == SyncState.TO_SUBSCRIBE) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = lp.purchaseTime
                json.addProperty("startDate", DateAndTimeUtils.formatDate(calendar))
            } else if (lp.syncState == SyncState.TO_UNSUBSCRIBE) {
                json.addProperty("endDate", DateAndTimeUtils.getCurrentDateToServerFormat())
            }
        } catch (e: JsonIOException) {
            // The partly filled object is still returned, so the request goes out with whatever
            // properties were added before the error.
            XPRBilling.printMessage("syncPurchase json creation error: ${e.message}")
        }
        return json
    }

    fun hasActiveLocalPurchases(): Boolean {
        // Returns false until the billing library has reported any state. After that, a purchase
        // counts as active unless it is pending unsubscribe.
        if (XPRBilling.state.value as XPRBilling.STATE? != null) {
            return XPRBilling.getLocalPurchases().any { lp ->
                lp.syncState != SyncState.TO_UNSUBSCRIBE
            }
        }
        return false
    }

    fun syncPurchasesAndUserProfile(activity: Activity) {
        // Runs only when billing is ready to bill and no pass is in progress. The user status
        // check follows on both callback paths, so it runs whether or not sync happened.
        if (!isSyncing && XPRBilling.state.value == XPRBilling.STATE.READY_TO_BILL) {
            checkSubscription(object : SimpleInterface<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    checkUserStatus(activity)
                }

                override fun onFailed() {
                    checkUserStatus(activity)
                }
            })
        }
    }


    private fun checkSubscription(callback: SimpleInterface<Boolean>) {
        // Syncing needs both premium offers enabled in remote config and pending local purchases.
        // Otherwise onFailed is called, which still leads to checkUserStatus.
        if (FirebaseRC.premiumConfig.isPremiumOffers() && XPRBilling.hasLocalPurchasesToSync()) {
            // sync local purchases with the backend
            sync(callback)
        } else {
            callback.onFailed()
        }
    }

    private fun checkUserStatus(activity: Activity) {
        if (!ProfileManager.isPremium()) {
            XPRBilling.printMessage("Refresh trial period")
            ProfileManager.refreshTrialPeriodState(activity)
        }
        // Tags are reset with null when no user is connected or the network is down.
        if (!ProfileManager.isConnected() || !Utils.isNetworkOk(activity)) {
            Utils.userTags(null)
        }
    }
}
