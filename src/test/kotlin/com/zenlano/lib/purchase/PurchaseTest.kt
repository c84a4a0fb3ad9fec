/*
 * Drives three purchase paths of the app under Robolectric, each against a customer-hub server
 * replacement that setUp starts before every test and tearDown stops afterwards, together with
 * Koin's global context. The first test loads the offers screen, checks its prices, then clicks
 * subscribe and expects a billing error with nothing bought. The second hands completePurchaseFlow
 * a purchase, runs the sync service it starts, and checks the hub's request and the stored synced
 * flag. The third follows redirectAfterPurchase through the thank-you screen to sign-up. All three
 * read the screen through the texts helper.
 */
package com.zenlano.lib.purchase

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torlalia.io.libs.billy.LocalPurchase
import com.torlalia.io.libs.billy.objects.BillySkuDetails
import com.valredex.startCustomerHub
import com.valredex.waitFor
import com.valredex.xprbilling.XPRBilling
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.activities.ArticleContainer
import com.zenlano.lib.activities.ConfirmSubscribeActivity
import com.zenlano.lib.activities.LandingPageOffers
import com.zenlano.lib.activities.SignInActivity
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.purchase.PurchaseManager
import com.zenlano.lib.services.SyncLocalPurchaseWithBackend
import com.zenlano.lib.tools.SharedPrefManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.CustomerHubServer

/** The older app's offers screen, purchase attempt and purchase sync, against the customer-hub replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PurchaseTest {
    /**
     * Assigned in setUp before each test; the sync test reads the requests it received.
     */
    private lateinit var hub: CustomerHubServer

    @Before
    fun setUp() {
        hub = startCustomerHub()
    }

    /**
     * The hub is stopped first, then Koin's global context, so nothing from this test is left for
     * the next one.
     */
    @After
    fun tearDown() { hub.stop(); stopKoin() }

    companion object {
        // Crashlytics (started by App) ends the process on an uncaught exception unless a default
        // handler was set before it: Firebase's session service throws one under Robolectric.
        @BeforeClass @JvmStatic
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> println("uncaught in ${t.name}: $e") }
    }

    /**
     * Walks the view tree depth first in child order. A TextView, and so also a Button, gives its
     * own text, and any other leaf view gives nothing. For example, a layout holding a TextView
     * "A" and an ImageView gives ["A"].
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone screen tall enough for the offers under the advantages
    fun offersAreListedAndAPurchaseAttemptEndsUnpaid() {
        // setup() takes the screen through create, start, resume and visible, so its layout exists
        // when the first texts call runs.
        val offers = Robolectric.buildActivity(LandingPageOffers::class.java,
            Intent(RuntimeEnvironment.getApplication(), LandingPageOffers::class.java)).setup().get()
        // The offers arrive asynchronously, so the test waits for the annual one before it reads
        // the rest.
        waitFor("offers listed") { texts(offers.window.decorView).contains("Abonnement annuel") }
        val shown = texts(offers.window.decorView)
        assertTrue(shown.contains("Abonnement mensuel"))
        // A substring check, because the monthly price sits inside a longer text.
        assertTrue(shown.any { it.contains("puis 9,99 € / mois") })
        assertTrue(shown.contains("99,99 € / an"))

        // Under Robolectric no store purchase can complete, so either of the two app messages is
        // accepted. The next assertions only require that nothing was bought.
        offers.findViewById<View>(R.id.button_subscription_landing_page).performClick()
        val messages = listOf(offers.getString(R.string.error_no_google_account), offers.getString(R.string.error_happened))
        waitFor("the app's billing message") { texts(offers.window.decorView).any { it in messages } }
        // No local purchase was recorded and the profile is not premium.
        assertTrue(XPRBilling.getLocalPurchases().isEmpty())
        assertFalse(ProfileManager.isPremium())
    }

    @Test
    fun syncServicePostsALocalPurchaseAndMarksItSynced() {
        // A bare Activity is enough as the context completePurchaseFlow needs.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Set as paid by the test only: the purchase Billy would hand over after a store purchase.
        val purchase = LocalPurchase("valredex_numerique_prix_intro", false, System.currentTimeMillis(), "GPA.1234-5678", "token-1")
        val details = BillySkuDetails("valredex_numerique_prix_intro", "subs", "9,99 €", "Numérique", "", 9990000,
            "EUR", null, "P1M", null, null, null, null, false)
        // Robolectric records a started service without running it, so the test finds and runs the
        // sync service itself.
        PurchaseManager.completePurchaseFlow(activity, listOf(purchase), details, false)

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Pulls started services until nextStartedService returns null, which ends the sequence;
        // first() throws if no sync service intent was among them.
        val intent = generateSequence { app.nextStartedService }
            .first { it.component?.className == SyncLocalPurchaseWithBackend::class.java.name }
        // Runs onStartCommand with flags 0 and start id 1, using the intent the app built.
        Robolectric.buildService(SyncLocalPurchaseWithBackend::class.java, intent).create().startCommand(0, 1)

        waitFor("purchase posted") { hub.received("mobile/subscribe").isNotEmpty() }
        // single() also requires exactly one post; customerId carries the order id, the fourth
        // argument of LocalPurchase.
        val posted = hub.received("mobile/subscribe").single().body
        assertEquals("GPA.1234-5678", posted.get("customerId").asString)
        assertTrue(posted.has("startDate"))
        // The stored purchase gets its synced flag only after the hub replies, so this is awaited
        // as well.
        waitFor("purchase marked synced") { SharedPrefManager.getLocalPurchases().single().mSynced }
    }

    @Test
    fun afterAnArticlePurchaseTheConfirmationLeadsToAccountCreation() {
        val article = Robolectric.buildActivity(Activity::class.java).setup().get()
        // what an article screen's purchase handling (OneArticleActions.handleBillingResult, after
        // clickJeMabonne, which nothing in the program calls) does once Billy reports a purchase, here
        // one made by the test: a reader not signed in is thanked
        PurchaseManager.redirectAfterPurchase(article, null, ArticleContainer::class.java,
            "Retraites : ce que change la réforme pour les cadres", 9.99, "valredex_numerique_prix_intro")
        // A reader who is not signed in (null second argument) leaves the calling screen, which is
        // finishing at once.
        assertTrue(article.isFinishing)
        val started = shadowOf(article).nextStartedActivity
        assertEquals(ConfirmSubscribeActivity::class.java.name, started.component!!.className)

        // The recorded intent is reused, so the confirmation screen gets whatever extras
        // redirectAfterPurchase put on it.
        val confirm = Robolectric.buildActivity(ConfirmSubscribeActivity::class.java, started).setup().get()
        val shown = texts(confirm.window.decorView)
        assertTrue(shown.containsAll(listOf(confirm.getString(R.string.confirm_subscribe_thanks_title_2),
            confirm.getString(R.string.confirm_subscribe_thanks_subtitle_2), "J'ai déjà un compte", "Créer mon compte")))
        // The create-account button starts the sign-in screen.
        confirm.findViewById<View>(R.id.confirm_create).performClick()
        val signUp = shadowOf(confirm).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, signUp.component!!.className)
        // Both extras are read back as Serializable classes: the entry point is the confirmation
        // screen, and the end point is the ArticleContainer class given to redirectAfterPurchase.
        assertEquals(ConfirmSubscribeActivity::class.java, signUp.getSerializableExtra("ENTRY_POINT"))
        assertEquals(ArticleContainer::class.java, signUp.getSerializableExtra("END_POINT"))
    }
}
