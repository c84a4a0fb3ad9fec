/*
 * Keeps a JSON list of purchases, each tagged with a sync state, under one key in private shared
 * preferences. Every public method does a full read-modify-write: it loads the list with
 * getLocalPurchases, changes it in memory, then writes the whole list back through
 * setLocalPurchases or addToLocalPurchases. New Play purchases enter as TO_SUBSCRIBE, and stored
 * ones whose token is no longer active become TO_UNSUBSCRIBE. Callers then move entries to other
 * states or delete them by order id.
 */
package com.valredex.xprbilling.managers

import android.content.Context
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.valredex.xprbilling.LocalPurchase
import com.valredex.xprbilling.SyncState
import com.valredex.xprbilling.XPRBilling

class LocalPurchasesManager(private val context: Context) {
    companion object {
        const val PREF_NAME = "xpr_billing_prefs"
        const val LOCAL_PURCHASES_KEY = "local_purchases"
    }

    /**
     * Builds a new mutable list from the stored JSON on every call, so callers can modify it
     * freely. When the key is absent, the default "[]" yields an empty list.
     */
    fun getLocalPurchases(): MutableList<LocalPurchase> {
        val gson = Gson()
        val type = object : TypeToken<List<LocalPurchase>>() {}.type
        val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        return try {
            val json = sharedPref.getString(LOCAL_PURCHASES_KEY, "[]")
            val localPurchasesList = json?.let { gson.fromJson<MutableList<LocalPurchase>>(it, type) }
            // Gson returns null for the JSON literal null, and that case falls back to an empty
            // list here.
            localPurchasesList ?: mutableListOf()
        } catch (e: JsonSyntaxException) {
            // Stored data is corrupted: clear it
            sharedPref.edit().putString(LOCAL_PURCHASES_KEY, null).apply()
            mutableListOf()
        }
    }

    /**
     * Appends to whatever is already stored and does no deduplication itself, so callers must
     * filter out duplicates beforehand.
     */
    private fun addToLocalPurchases(localPurchases: List<LocalPurchase>) {
        val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val gson = Gson()
        val modifiedLocalPurchases = getLocalPurchases()
        modifiedLocalPurchases.addAll(localPurchases)

        try {
            val localPurchasesString = gson.toJson(modifiedLocalPurchases)
            sharedPref.edit().putString(LOCAL_PURCHASES_KEY, localPurchasesString).apply()
        } catch (e: JsonIOException) {
        }
    }

    private fun setLocalPurchases(localPurchases: List<LocalPurchase>) {
        val sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val gson = Gson()
        try {
            val localPurchasesString = gson.toJson(localPurchases)
            sharedPref.edit().putString(LOCAL_PURCHASES_KEY, localPurchasesString).apply()
        } catch (e: JsonIOException) {
        }
    }

    private fun convertPurchasesToLocalPurchases(purchases: List<Purchase>): List<LocalPurchase> {
        val localPurchases = mutableListOf<LocalPurchase>()
        for (purchase in purchases) {
            // Skips any purchase with no skus, an empty order id or an empty token, so every
            // stored entry carries all three. Each kept purchase starts as TO_SUBSCRIBE.
            if(purchase.skus?.isNotEmpty() == true && purchase.orderId.isNotEmpty() && purchase.purchaseToken.isNotEmpty()) {
                localPurchases.add(LocalPurchase(
                    orderId = purchase.orderId,
                    syncState = SyncState.TO_SUBSCRIBE,
                    token = purchase.purchaseToken,
                    purchaseTime = purchase.purchaseTime,
                    skus = purchase.skus))
            }
        }
        return localPurchases
    }

    /**
     * Marks every stored entry whose token is absent from purchasesActive. For example, stored
     * tokens A and B with active [A] marks only B. The state is overwritten whatever it was
     * before, SYNCED included.
     */
    fun markLocalPurchasesToUnsubscribe(purchasesActive: List<Purchase>) {
        val localPurchases = getLocalPurchases()
        // With no active purchases, every stored entry is marked.
        if (purchasesActive.isEmpty()) {
            for (localPurchase in localPurchases) {
                localPurchase.syncState = SyncState.TO_UNSUBSCRIBE
            }
        } else {
            val purchasesTokens = purchasesActive.map { it.purchaseToken }
            val purchasesTokensNotActive = localPurchases.filter { !purchasesTokens.contains(it.token) }
            for (localPurchase in purchasesTokensNotActive) {
                localPurchase.syncState = SyncState.TO_UNSUBSCRIBE
            }
        }
        setLocalPurchases(localPurchases)
    }

    fun updateLocalPurchaseSyncState(orderId: String, syncState: SyncState) {
        val localPurchases = getLocalPurchases()
        // Only the first entry with a matching order id changes. An unknown id leaves the entries
        // as they were, but the list is still rewritten.
        localPurchases.firstOrNull { it.orderId == orderId }?.syncState = syncState
        XPRBilling.printMessage("Update local purchase $orderId to state SYNCED")
        setLocalPurchases(localPurchases)
    }

    fun deleteLocalPurchase(orderId: String) {
        val localPurchases = getLocalPurchases()
        // Removes every entry with this order id, not just the first.
        localPurchases.removeIf { it.orderId == orderId }
        setLocalPurchases(localPurchases)
    }

    fun addValidActivePurchasesToLocalPurchases(purchases: List<Purchase>) {
        val validPurchases = mutableListOf<Purchase>()
        val listLocalPurchases = getLocalPurchases()
        val listPurchasesToken = mutableListOf<String>()
        listLocalPurchases.forEach { purchase ->
            listPurchasesToken.add(purchase.token)
        }
        // Keeps only PURCHASED purchases whose token is not already stored, so a repeated call
        // with the same list adds nothing. Duplicates within the incoming list are not filtered.
        purchases.forEach { purchase ->
            if(purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !listPurchasesToken.contains(purchase.purchaseToken))
                validPurchases.add(purchase)
        }
        addToLocalPurchases(convertPurchasesToLocalPurchases(validPurchases))
    }

    private fun printLocalPurchasesInPref(message: String) {
        // Logs every stored purchase with its sync state
        var depanosResult = "$message:\n"
        val localPurchases = getLocalPurchases()
        for (lp in localPurchases) {
            depanosResult += "- ${lp.orderId} : ${lp.syncState}\n"
        }
        XPRBilling.printMessage("$depanosResult\n\n")
    }

    fun hasLocalPurchasesToSync(): Boolean {
        // Counts TO_SUBSCRIBE and TO_UNSUBSCRIBE alike, and returns false for an empty list.
        return getLocalPurchases().any { it.syncState != SyncState.SYNCED }
    }
}
