/*
 * Tests XPRBilling's purchase handling without a Play Store. It calls the onPurchasesUpdated
 * listener directly with hand-built BillingResult and Purchase objects. setUp runs init, then
 * launchBillingFlow with a recording callback. Each callback event is added to events as a short
 * string, so tests check the last entry or the whole list. Kept purchases are read back through
 * getLocalPurchases, whose entries hold an orderId and a SyncState.
 */
package com.valredex.xprbilling

import android.app.Activity
import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** XPRBilling: a purchase answered by Play (simulated here) is kept for the backend sync; no store means no purchase. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XPRBillingPurchaseTest {

    /**
     * Callback events in the order they arrive, for example "failed <code>" or "succeeded
     * <count>".
     */
    private val events = mutableListOf<String>()
    private val callback = object : BillingCallback {
        override fun onPurchasesFailed(code: Int, message: String) { events.add("failed $code") }
        override fun onPurchasesSucceeded(purchases: List<Purchase>) { events.add("succeeded ${purchases.size}") }
        override fun onUserCanceled() { events.add("canceled") }
    }

    // Set as paid by the test only: the Play Store answer a purchase would bring.
    private fun purchase(orderId: String, state: Int = 1) = Purchase(
        """{"orderId":"$orderId","productId":"sub1","purchaseTime":1700000000000,"purchaseToken":"tok-$orderId","purchaseState":$state}""", "sig")

    /**
     * A result carrying only a response code, enough for the listener to branch on.
     */
    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    @Before
    fun setUp() {
        XPRBilling.init(RuntimeEnvironment.getApplication())
        XPRBilling.launchBillingFlow(Robolectric.buildActivity(Activity::class.java).get(), "sub1", callback)
    }

    @Test
    fun completedPurchaseIsKeptUntilSynced() {
        // No Play Store here: no SKU details, so the flow cannot start and nothing is bought.
        assertEquals(listOf("failed ${BillingResponseCode.ITEM_UNAVAILABLE}"), events)
        assertFalse(XPRBilling.hasLocalPurchasesToSync())

        // Simulates Play answering the flow with one completed purchase.
        XPRBilling.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase("GPA.1")))
        assertEquals("succeeded 1", events.last())
        // A new purchase is kept as TO_SUBSCRIBE until the backend confirms it.
        assertEquals(SyncState.TO_SUBSCRIBE, XPRBilling.getLocalPurchases().single { it.orderId == "GPA.1" }.syncState)
        assertTrue(XPRBilling.hasLocalPurchasesToSync())

        // Once marked SYNCED, nothing is left to sync.
        XPRBilling.updateLocalPurchaseState("GPA.1", SyncState.SYNCED)
        assertFalse(XPRBilling.hasLocalPurchasesToSync())
    }

    @Test
    fun onlyNewCompletedPurchasesAreKept() {
        // GPA.2 carries purchaseState 4 and is not a completed purchase, so it is not kept.
        XPRBilling.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase("GPA.1"), purchase("GPA.2", state = 4)))
        // Reporting GPA.1 again adds no second entry.
        XPRBilling.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase("GPA.1")))
        // A user cancel with a null list only reports "canceled" and keeps what was stored.
        XPRBilling.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        assertEquals(listOf("GPA.1"), XPRBilling.getLocalPurchases().map { it.orderId })
        assertEquals("canceled", events.last())

        XPRBilling.deleteLocalPurchase("GPA.1")
        assertTrue(XPRBilling.getLocalPurchases().isEmpty())
    }
}
