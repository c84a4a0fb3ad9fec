/*
 * Exercises Billy's static helpers and a BillingManager in a Robolectric application with no Play
 * Store. Purchases are kept in the shared-preferences file "app_prefs" under the key
 * "purchases_value". Tests seed that store with setLocalPurchasesInPref, let Billy or the manager
 * change it, then read it back. They read it either raw through stored() or as
 * Billy.getSubscriptionsToSync entries, each holding an orderId and a BillySyncStatus. Wording
 * tests feed ISO 8601 periods directly or through a SkuDetails JSON converted by
 * BillySkuDetails.create.
 */
package com.torlalia.io.libs.billy

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.torlalia.io.libs.billy.managers.BillingManager
import com.torlalia.io.libs.billy.objects.BillySkuDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Billy: offer wording, the unpaid answer without a Play Store, local purchases and their sync flags. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillyTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * One day is 86,400,000 ms. As a Long, daysAgo * day is computed in Long.
     */
    private val day = 24 * 3600 * 1000L

    /**
     * The client is only built here, with no connection started. Its purchases listener ignores
     * every update.
     */
    private fun manager() = BillingManager(app, BillingClient.newBuilder(app).setListener { _, _ -> }.enablePendingPurchases().build())

    /**
     * Reads the same store the tests seed; the !! fails the test if nothing is stored there.
     */
    private fun stored() = getLocalPurchases(app, "app_prefs", "purchases_value")!!

    // Set as bought by the test only.
    private fun local(sku: String, orderId: String, daysAgo: Int = 0) =
        LocalPurchase(sku, false, System.currentTimeMillis() - daysAgo * day, orderId, "token-$orderId")

    @Test
    fun wordingOfSubscriptionWithTrialAndIntroductoryOffer() {
        // A monthly subscription with a one-week free trial and an intro price for 3 cycles of
        // P1M. The single week gives the singular trial phrase, and 3 × 1 month gives "pendant 3
        // mois".
        val sku = SkuDetails("""{"productId":"sub1","type":"subs","price":"4,99 €","price_amount_micros":4990000,
            "price_currency_code":"EUR","title":"t","description":"d","subscriptionPeriod":"P1M","freeTrialPeriod":"P1W",
            "introductoryPrice":"0,99 €","introductoryPriceAmountMicros":990000,"introductoryPricePeriod":"P1M","introductoryPriceCycles":3}""")
        val wording = Billy.getWordingForSkuDetail(app, BillySkuDetails.create(sku))!!
        assertEquals("4,99 €", wording.price)
        assertEquals("/ mois", wording.period)
        assertEquals("1ère semaine d’essai gratuite", wording.trialPeriod)
        assertEquals("0,99 €", wording.introductoryPrice)
        assertEquals("/ mois pendant 3 mois", wording.introductoryPeriod)
    }

    @Test
    fun offerWordingRules() {
        // Worked example: P2W over 3 cycles is 2 × 3 = 6 weeks, worded both as the repeat period
        // and as the total.
        assertEquals("toutes les 2 semaines pendant 6 semaines", convertPricedOfferIntoReadableString("P2W", 3, true))
        assertEquals("tous les 3 mois", convertPricedOfferIntoReadableString("P3M", 0, false))
        // With the flag set, one P1Y cycle is worded as the first year rather than as a repeat.
        assertEquals("la première année", convertPricedOfferIntoReadableString("P1Y", 1, true))
        assertNull(convertPricedOfferIntoReadableString("P1M", 0, true)) // an introductory offer lasts at least one cycle
        assertNull(convertPricedOfferIntoReadableString("1M", 0, false)) // not ISO 8601
        assertEquals("les 3 premiers jours", convertTrialPeriodIntoReadableString("P3D"))
        // A one-day trial takes the singular "1er jour" form, while P3D above takes the plural
        // form.
        assertEquals("1er jour d’essai gratuit", convertTrialPeriodIntoReadableString("P1D"))
        // "P" carries no amount, so no trial wording is built.
        assertNull(convertTrialPeriodIntoReadableString("P"))
    }

    @Test
    fun withoutPlayStoreUserStaysUnpaid() {
        // Collects every answer; the looper is idled so any answer posted to the main thread
        // arrives. The check passes with no answer, or with any answer that is not a Perfect
        // reporting a subscription.
        val answers = mutableListOf<BillyHasActiveSubscription>()
        Billy.hasActiveSubscription(app, "sub1", object : BillyHasActiveSubscriptionCallback {
            override fun billyResult(result: BillyHasActiveSubscription) { answers.add(result) }
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(answers.none { it is BillyHasActiveSubscription.Perfect && it.hasSubscription })
    }

    @Test
    fun activeLocalPurchaseRules() {
        val current = local("sub1", "GPA.1")
        val cancelled = local("sub1", "GPA.2").apply { mSyncToPerform = LocalPurchase.SYNC_TO_PERFORM_UNSUBSCRIBE }
        val other = local("other", "GPA.3")
        // Only current remains: cancelled is flagged SYNC_TO_PERFORM_UNSUBSCRIBE and other has a
        // different sku.
        assertEquals(listOf(current), manager().getActiveLocalPurchase("sub1", listOf(current, cancelled, other)))
    }

    @Test
    fun playStoreSyncAddsNewPurchasesAndFlagsVanishedOnes() {
        // Seeds one already-synced purchase that Play no longer reports. Play's list brings a new
        // order, GPA.2.
        setLocalPurchasesInPref(app, "app_prefs", "purchases_value", listOf(local("gone", "GPA.1").apply { mSynced = true }))
        val fromPlay = Purchase("""{"orderId":"GPA.2","productId":"sub2","purchaseTime":${System.currentTimeMillis()},
            "purchaseToken":"tok2","autoRenewing":true}""", "sig")
        manager().syncPlayStoreWithLocalPurchase(listOf(fromPlay), stored())

        val toSync = Billy.getSubscriptionsToSync(app).associate { it.orderId to it.status }
        // The vanished order is flagged to unsubscribe, and the new one is stored and flagged to
        // subscribe.
        assertEquals(mapOf("GPA.1" to BillySyncStatus.SYNC_TO_PERFORM_UNSUBSCRIBE, "GPA.2" to BillySyncStatus.SYNC_TO_PERFORM_SUBSCRIBE), toSync)
        // The new local entry keeps Play's purchase token.
        assertEquals("tok2", stored().single { it.mPurchaseOrderId == "GPA.2" }.purchaseToken)
    }

    @Test
    fun attachThenSyncedFlags() {
        setLocalPurchasesInPref(app, "app_prefs", "purchases_value", listOf(local("sub1", "GPA.1"), local("sub1", "GPA.9")))
        Billy.flagCurrentSubscriptionsAsToAttach(app, "GPA.1")
        // Flagging by order id changes only GPA.1's status; GPA.9 stays as it was.
        assertEquals(BillySyncStatus.SYNC_TO_PERFORM_ATTACH, Billy.getSubscriptionsToSync(app).single { it.orderId == "GPA.1" }.status)
        Billy.setSubscriptionsAsAlreadySynced(app, "GPA.1")
        // Once marked synced, GPA.1 leaves the list and only GPA.9 is still to sync.
        assertEquals(listOf("GPA.9"), Billy.getSubscriptionsToSync(app).map { it.orderId })
    }
}
