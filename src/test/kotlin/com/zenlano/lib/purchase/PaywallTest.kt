package com.zenlano.lib.purchase

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.App
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.activities.HomeXdActivity
import com.zenlano.lib.activities.LaunchActivity
import com.zenlano.lib.objects.ArticleSectioning
import com.zenlano.lib.tools.SharedPrefManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.LocalApiServer
import java.io.File
import java.time.Duration

/**
 * The paywall of a paid article for an unpaid reader, reached as the app reaches it: a push's tap
 * starts LaunchActivity (which sets billing up), the home follows its deep link to the article.
 * Server replacement: test resources api/ (articles/actualite/1005.json is a paid article).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PaywallTest {
    private var server: LocalApiServer? = null

    @Before
    fun setUp() {
        val folder = File(javaClass.getResource("/api")!!.toURI())
        // another test VM may hold the port for a while
        server = (1..120).firstNotNullOfOrNull {
            try { LocalApiServer.start(8080, folder) } catch (e: java.net.BindException) { Thread.sleep(1000); null }
        }
    }

    @After
    fun tearDown() { stopKoin(); server?.stop() }

    private fun idle() = repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The texts shown, every list laid out in full (a list lays out only the rows that fit). */
    private fun texts(activity: Activity): List<String> {
        repeat(2) { views(activity.window.decorView).filterIsInstance<RecyclerView>().forEach { it.layout(0, 0, it.width, 200_000) } }
        return views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
    }

    /** The next activity the app started, built from its intent. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(App.mInstance).nextStartedActivity ?: shadowOf(from).nextStartedActivity
        assertTrue("started $intent, not ${cls.name}", intent?.component?.className == cls.name)
        return Robolectric.buildActivity(cls, intent).setup().also { idle() }.get()
    }

    @Test
    fun paidArticleFromAPushIsCutWithTheSubscriptionOffersForAnUnpaidReader() {
        // onboarding seen on an earlier start
        SharedPrefManager.setOnBoardSeen()
        val tap = Intent(App.mInstance, LaunchActivity::class.java).putExtra("scheme", "gamxpr://goto:content:id:1005")
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, tap).setup().also { idle() }.get()
        // the consent notice: the reader agrees
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val home = next(launch, HomeXdActivity::class.java)
        val article = next(home, ArticleActivity::class.java)

        val shown = texts(article)
        assertTrue(shown.any { it.contains("Deuxième paragraphe") })
        assertFalse(shown.any { it.contains("Conclusion réservée aux abonnés") })
        val list = views(article.window.decorView).filterIsInstance<RecyclerView>().first { (it.adapter?.itemCount ?: 0) > 0 }
        assertTrue((0 until list.adapter!!.itemCount).any { list.adapter!!.getItemViewType(it) == ArticleSectioning.blockAbo })
        // the block's offers (remote config defaults), none already bought
        assertTrue(shown.containsAll(listOf("Abonnement mensuel", "Abonnement annuel", "99,99 € / an")))
    }
}
