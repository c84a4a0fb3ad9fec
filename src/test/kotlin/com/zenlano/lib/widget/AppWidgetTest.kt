package com.zenlano.lib.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.activities.LaunchActivity
import com.zenlano.lib.push.idle
import com.zenlano.lib.push.idleUntil
import com.zenlano.lib.push.runWork
import com.zenlano.lib.push.serve
import com.zenlano.lib.push.printCrashes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.LocalApiServer

/** The older home-screen widget: the "derniere-minute" feed of the server, one article at a time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppWidgetTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalApiServer

    @Before
    fun setUp() { printCrashes(); server = serve("/push-api") }

    @After
    fun tearDown() { stopKoin(); server.stop() }

    /** What a tap on a view of the widget broadcasts, handed to AppWidget as the system would. */
    private fun tap(view: View) {
        shadowOf(app).clearBroadcastIntents()
        view.performClick()
        val sent = shadowOf(app).broadcastIntents.single()
        AppWidget().onReceive(app, sent)
        idle()
    }

    @Test
    fun widgetShowsTheFeedArticlesAndATapOpensTheArticle() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidgets(AppWidget::class.java, R.layout.appwidget, 1)[0]
        // onUpdate queued the widget for UpdateService with a network update
        runWork(AppWidget.UpdateService::class.java, Intent(AppWidget.ACTION_DO_UPDATE))
        fun title() = widgets.getViewFor(id).findViewById<TextView>(R.id.appwidget_text).text.toString()
        // the remote config fetch (which fails here) comes first, then the feed
        idleUntil { title().isNotEmpty() }
        assertEquals("Le Sénat adopte le projet de loi sur l'énergie", title())

        tap(widgets.getViewFor(id).findViewById<View>(R.id.appwidget_right)!!)
        runWork(AppWidget.UpdateService::class.java, Intent())
        assertEquals("Ligue des champions : le tirage au sort des huitièmes", title())

        tap(widgets.getViewFor(id).findViewById<View>(R.id.appwidget_text)!!)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(LaunchActivity::class.java.name, opened.component!!.className)
        assertEquals("appwidget_gamxpr://goto:content:id:3002", opened.getStringExtra("scheme"))
    }
}
