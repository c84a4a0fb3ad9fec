/*
 * Plays the Dart side's part once an activity has started, through its Flutter engine's Dart
 * executor. It prints the method channels, event channels and platform view types registered so
 * far. It can then listen on one event channel and call one method, printing every event and reply
 * that comes back. It returns at once when the activity is not a FlutterFragmentActivity or has no
 * engine.
 */
package com.zenlano.start

import android.app.Activity
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

/** The Dart side's part in a start, through the Flutter stand-in's messenger (stubs/io/flutter). */
object FlutterSide {
    fun run(activity: Activity, channel: String?, method: String?, arg: String?, events: String?) {
        // An activity without a Flutter engine has no channels to report, so nothing is printed.
        val engine = (activity as? FlutterFragmentActivity)?.flutterEngine ?: return
        val dart = engine.dartExecutor
        // The names are sorted so that runs can be compared line by line.
        println("== Flutter: method channels ${dart.methodChannels.sorted()}, event channels " +
            "${dart.eventChannels.sorted()}, platform views ${engine.platformViewsController.viewTypes.sorted()}")
        if (events != null) {
            // The sink prints each event, error and end of stream as it arrives. The value
            // `listen` returns is printed after it.
            val listening = dart.listen(events, null, object : EventChannel.EventSink {
                override fun success(event: Any?) = println("== event on $events: $event")
                override fun error(code: String?, message: String?, details: Any?) =
                    println("== event error on $events: $code $message")
                override fun endOfStream() = println("== end of $events")
            })
            println("== listening on $events: $listening")
        }
        // A call needs both a channel and a method; `arg` may be null. The reply is printed by
        // whichever Result callback the handler uses.
        if (channel != null && method != null) {
            println("== calling $channel $method($arg)")
            dart.invoke(channel, method, arg, object : MethodChannel.Result {
                override fun success(result: Any?) = println("== reply: success(\"$result\")")
                override fun error(code: String?, message: String?, details: Any?) =
                    println("== reply: error($code, $message)")
                override fun notImplemented() = println("== reply: notImplemented")
            })
        }
    }
}
