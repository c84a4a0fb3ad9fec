/*
 * Robolectric tests that start MainActivity and act as the Dart side by driving its Flutter
 * engine's DartExecutor directly. `start` runs the activity through its setup lifecycle and hands
 * back the executor, and `call` turns a method-channel callback into a plain return value. The
 * tests check which channels and platform views are registered, how the reader channel answers bad
 * input, and that a widget click reaches the event channel once, until Dart reports it consumed.
 */
package com.zenlano.valredex

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.zenlano.valredex.widgets.ALaUneWidget
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import org.json.JSONObject

/** The Flutter host: what it registers, the reader channel's replies, widget events on the event channel. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Runs before each test so that every activity built below finds a WorkManager made for
        // this test's own application.
        initWorkManager(app)
    }

    /**
     * The default intent is a plain launch; a test passes its own intent to simulate a launch from
     * a widget click.
     */
    private fun start(intent: Intent = Intent(app, MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().flutterEngine.dartExecutor

    /** What the Dart side gets back for [method] on [channel]: the reply, "notImplemented" or null (none). */
    private fun call(dart: DartExecutor, channel: String, method: String, arg: Any? = null): Any? {
        // The reply is read only after `invoke` returns, so null means either a success with null
        // or no answer at all. An error becomes "error <code>" and an unhandled method becomes
        // "notImplemented".
        var reply: Any? = null
        dart.invoke(channel, method, arg, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(code: String?, message: String?, details: Any?) { reply = "error $code" }
            override fun notImplemented() { reply = "notImplemented" }
        })
        return reply
    }

    @Test
    fun startRegistersTheChannelsAndTheTeadsView() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val engine = activity.flutterEngine
        // The channels are compared as sets, so registration order does not matter, but an extra
        // or missing channel fails the test.
        assertEquals(setOf("com.zenlano.valredex/EvdarixService", "com.valredex/methods"), engine.dartExecutor.methodChannels)
        assertEquals(setOf("com.valredex/events"), engine.dartExecutor.eventChannels)
        assertEquals(setOf("NativeTeadsView"), engine.platformViewsController.viewTypes)
    }

    @Test
    fun readerChannelRepliesToBadCalls() {
        val dart = start()
        val channel = "com.zenlano.valredex/EvdarixService"
        // With no argument there is no path to open. A temporary .zip holding plain text gets past
        // that check but fails unpacking, and the reply keeps the error prefix.
        assertEquals("File not found!", call(dart, channel, "openPdfReader"))
        val notAnIssue = File.createTempFile("issue", ".zip").apply { writeText("not an issue") }
        assertTrue((call(dart, channel, "openPdfReader", notAnIssue.path) as String).startsWith("Error when unpacking content:"))
        assertEquals("notImplemented", call(dart, channel, "closeReader"))
    }

    @Test
    fun widgetClickReachesDartUntilConsumed() {
        // Places one small A la une widget, so the activity starts while a widget is on the home
        // screen.
        shadowOf(AppWidgetManager.getInstance(app)).createWidgets(ALaUneWidget::class.java, R.layout.appwidget_a_la_une_small, 1)
        // The deep link is both the intent data and the `onWidgetArticleClicked` extra, the shape
        // WidgetsTest shows an article click producing.
        val click = Intent(Intent.ACTION_VIEW, Uri.parse("gamxpr://goto/content/id/42"), app, MainActivity::class.java)
            .putExtra("onWidgetArticleClicked", "gamxpr://goto/content/id/42")
        val dart = start(click)
        val events = mutableListOf<Any?>()
        // The listener is attached after start. The event is only expected once `isAlive` has been
        // called.
        dart.listen("com.valredex/events", null, object : EventChannel.EventSink {
            override fun success(event: Any?) { events.add(event) }
            override fun error(code: String?, message: String?, details: Any?) {}
            override fun endOfStream() {}
        })
        assertEquals(null, call(dart, "com.valredex/methods", "isAlive"))
        assertEquals(1, events.size)
        assertEquals("gamxpr://goto/content/id/42", JSONObject(events[0] as String).getString("onWidgetArticleClicked"))
        // Idling the main looper lets any posted work run, so the second `isAlive` is checked
        // against the consumed state.
        call(dart, "com.valredex/methods", "widgetEventConsumed")
        shadowOf(Looper.getMainLooper()).idle()
        call(dart, "com.valredex/methods", "isAlive")
        assertEquals(1, events.size)
    }
}
