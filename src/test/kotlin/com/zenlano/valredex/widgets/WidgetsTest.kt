package com.zenlano.valredex.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.sun.net.httpserver.HttpServer
import com.zenlano.valredex.R
import com.zenlano.valredex.initWorkManager
import evdarix.milibrisreader.BaseWidgetProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

/** The home-screen widgets, their click actions and their refresh worker. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The widgets cache the fetched JSON in this file under `widget_a_la_une` and `widget_feed`.
     */
    private val prefs = app.getSharedPreferences("evdarix.milibrisreader.ds0", Context.MODE_PRIVATE)
    /**
     * `emptyFeedKeepsTheWidgetsOwnEmptyState` replaces this server, so `tearDown` stops whichever
     * one is current.
     */
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        initWorkManager(app)
        // the content API the remote config defaults point at (127.0.0.1:8080)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 8080), 0)
        // ed-une wraps its single item in a "response" object, while derniere-minute is a bare
        // array of three. Only "First" there is premium, which the large-layout test relies on.
        serve("/v1/contents/actualite/ed-une", """{"response":[{"id":"42","title":"A la une","premium":true}]}""")
        serve("/v1/contents/actualite/derniere-minute",
            """[{"id":"1","title":"First","premium":true},{"id":"2","title":"Second"},{"id":"3","title":"Third"}]""")
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Every request to `path` gets status 200 and the same body. The declared length is the byte
     * count, and closing the stream ends the exchange.
     */
    private fun serve(path: String, body: String) = server.createContext(path) { ex ->
        val bytes = body.toByteArray()
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /**
     * Ten rounds of a 100 ms sleep followed by a main-looper drain. Work on other threads gets
     * about a second to finish, and results posted back to the main thread still run.
     */
    private fun idle() = repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Blocks on the future and returns one state per unique work entry, or an empty list if none
     * was enqueued.
     */
    private fun work(name: String) =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().map { it.state }

    @Test
    fun updateFetchesCachesAndBindsTheArticles() {
        // placing a widget also starts its worker, whose update broadcast Robolectric hands to every
        // widget provider: the worker is kept out of this test
        initWorkManager(app, runWork = false)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidgets(ALaUneWidget::class.java, R.layout.appwidget_a_la_une_small, 1)[0]
        idle()
        // The cache holds the raw fetched JSON, and the title view is bound from its only item.
        assertTrue(prefs.getString("widget_a_la_une", "")!!.contains("A la une"))
        assertEquals("A la une", widgets.getViewFor(id).findViewById<TextView>(R.id.widget_title_text).text.toString())

        val feed = widgets.createWidgets(FeedWidget::class.java, R.layout.appwidget_feed_small, 1)[0]
        idle()
        // The cache keeps all three feed items ("Third" included). The small layout shows "First"
        // in footer slot 1.
        assertTrue(prefs.getString("widget_feed", "")!!.contains("Third"))
        assertEquals("First", widgets.getViewFor(feed)
            .findViewById<TextView>(R.id.widget_footer_item_1_title_text).text.toString())
    }

    @Test
    fun largeWidgetsShowTheHeadlineWithItsPremiumBadge() {
        initWorkManager(app, runWork = false)
        val manager = AppWidgetManager.getInstance(app)
        // A 400 by 400 minimum size, the size the providers are expected to treat as large.
        val large = Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 400)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 400)
        }
        // Places the widget and waits for its fetch. It then stores the new size and calls the
        // provider's options callback itself, and returns the view bound last.
        fun resized(widget: BaseWidgetProvider, layout: Int): View {
            val id = shadowOf(manager).createWidgets(widget.javaClass, layout, 1)[0]
            idle()
            manager.updateAppWidgetOptions(id, large)
            widget.onAppWidgetOptionsChanged(app, manager, id, large)
            return shadowOf(manager).getViewFor(id)
        }
        // In the large layout, "First" becomes the headline with its premium badge, and "Second"
        // moves into footer slot 1.
        val feed = resized(FeedWidget(), R.layout.appwidget_feed_small)
        assertEquals("First", feed.findViewById<TextView>(R.id.widget_title_text).text.toString())
        assertEquals(View.VISIBLE, feed.findViewById<View>(R.id.widget_title_premium).visibility)
        assertEquals("Second", feed.findViewById<TextView>(R.id.widget_footer_item_1_title_text).text.toString())
        val aLaUne = resized(ALaUneWidget(), R.layout.appwidget_a_la_une_small)
        assertEquals("A la une", aLaUne.findViewById<TextView>(R.id.widget_title_text).text.toString())
        assertEquals(View.VISIBLE, aLaUne.findViewById<View>(R.id.widget_title_premium).visibility)
    }

    @Test
    fun emptyFeedKeepsTheWidgetsOwnEmptyState() {
        initWorkManager(app, runWork = false)
        // A fresh server on the same port serves only an empty feed array, so ed-une is not served
        // in this test.
        server.stop(0)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 8080), 0)
        serve("/v1/contents/actualite/derniere-minute", "[]")
        server.start()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val view = widgets.getViewFor(widgets.createWidgets(FeedWidget::class.java, R.layout.appwidget_feed_small, 1)[0].also { idle() })
        // The empty array is cached as is. The footer stays blank and the refresh view shows.
        assertEquals("[]", prefs.getString("widget_feed", null))
        assertEquals("", view.findViewById<TextView>(R.id.widget_footer_item_1_title_text).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.widget_refresh).visibility)
    }

    @Test
    fun placingSchedulesTheWorkerAndDeletingCancelsIt() {
        // This test keeps work running, and the ENABLED broadcast enqueues the unique `a_la_une`
        // work. Deleting widget 1 leaves that same entry CANCELLED.
        val widget = ALaUneWidget()
        widget.onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, ALaUneWidget::class.java))
        idle()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work("com.zenlano.valredex.widget.a_la_une"))
        widget.onDeleted(app, intArrayOf(1))
        idle()
        assertEquals(listOf(WorkInfo.State.CANCELLED), work("com.zenlano.valredex.widget.a_la_une"))
    }

    @Test
    fun clicksOpenTheDeepLinkOrRefresh() {
        // An article click opens ACTION_VIEW on the clicked deep link, with the
        // `onWidgetArticleClicked` extra for the activity.
        ALaUneWidget().onReceive(app, Intent("com.zenlano.lib.widget.click.a_la_une.article",
            Uri.parse("gamxpr://goto/content/id/42")).setClass(app, ALaUneWidget::class.java))
        val article = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, article.action)
        assertEquals("gamxpr://goto/content/id/42", article.dataString)
        assertTrue(article.hasExtra("onWidgetArticleClicked"))

        FeedWidget().onReceive(app, Intent("com.zenlano.lib.widget.click.feed.home").setClass(app, FeedWidget::class.java))
        assertTrue(shadowOf(app).nextStartedActivity.hasExtra("onWidgetHomeClicked"))

        // A refresh click shows the refresh toast and enqueues the feed's unique work.
        FeedWidget().onReceive(app, Intent("com.zenlano.lib.widget.click.feed.refresh").setClass(app, FeedWidget::class.java))
        idle()
        assertEquals(app.getString(R.string.refresh), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work("com.zenlano.valredex.widget.feed"))
    }

    @Test
    fun workerUpdatesTheWidgetOfItsTag() {
        // The "tag" input selects which widget the worker updates. Here it should reach
        // ALaUneWidget.
        val request = OneTimeWorkRequest.Builder(WidgetWorker::class.java)
            .setInputData(Data.Builder().putString("tag", "xpr_widget_a_la_une").build()).build()
        WorkManager.getInstance(app).enqueue(request)
        val state = { WorkManager.getInstance(app).getWorkInfoById(request.id).get().state }
        // Polls up to 20 rounds of `idle`, about 20 seconds, and stops idling once the work has
        // finished.
        repeat(20) { if (!state().isFinished) idle() }
        assertEquals(WorkInfo.State.SUCCEEDED, state())
        // Takes the newest update broadcast. `last` throws if the worker sent none.
        val update = shadowOf(app).broadcastIntents.last { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        assertEquals(ALaUneWidget::class.java.name, update.component!!.className)
    }
}
