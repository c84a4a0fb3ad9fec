package evdarix.milibrisreader

import android.content.Context
import android.content.Intent

import io.flutter.plugin.common.EventChannel

import org.json.JSONObject

/**
 * Feeds the "com.valredex/events" channel with the widget clicks that open the app.
 */
class EventHub {

    /** Set while the Dart side listens. */
    var sink: EventChannel.EventSink? = null

    val streamHandler = object : EventChannel.StreamHandler {
        override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
            sink = events
        }

        override fun onCancel(arguments: Any?) {
            sink = null
        }
    }

    /**
     * Turns the widget extra of [intent] into an event, a JSON object with that extra, e.g.
     * {"onWidgetArticleClicked":"gamxpr://goto/content/id/42"} or {"onWidgetHomeClicked":true}.
     * The event is kept as "<widget>_pending_event" for the placed widget (isAlive sends it again
     * until widgetEventConsumed) and sent at once when the Dart side listens. The extra is removed,
     * so the next resume with the same intent sends nothing.
     */
    fun handleIntent(context: Context, intent: Intent?) {
        if (intent == null) return
        val event = when {
            intent.hasExtra("onWidgetArticleClicked") ->
                JSONObject().put("onWidgetArticleClicked", intent.getStringExtra("onWidgetArticleClicked"))
            intent.hasExtra("onWidgetHomeClicked") ->
                JSONObject().put("onWidgetHomeClicked", intent.getBooleanExtra("onWidgetHomeClicked", false))
            else -> return
        }.toString()
        intent.removeExtra("onWidgetArticleClicked")
        intent.removeExtra("onWidgetHomeClicked")

        val widget = listOf("widget_a_la_une", "widget_feed")
            .firstOrNull { CloseButtonParams.findWidget(context, it) != null }
        if (widget != null) {
            context.getSharedPreferences("evdarix.milibrisreader.ds0", Context.MODE_PRIVATE).edit()
                .putString("${widget}_pending_event", event).apply()
        }
        sink?.success(event)
    }
}
