// Stand-in for the Flutter embedding (io.flutter.embedding.engine.dart.DartExecutor), not served
// here. No Dart code runs: this messenger keeps the handlers the Android side registers, per channel
// name, and a test runner takes the Dart side's part through invoke, listen and cancel. Calls the
// Android side sends to Dart reach the handler set with setDartMethodCallHandler, or answer
// notImplemented when there is none.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) methodHandlers.remove(channel); else methodHandlers.put(channel, handler);
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) streamHandlers.remove(channel); else streamHandlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        MethodChannel.MethodCallHandler dart = dartHandlers.get(channel);
        MethodChannel.Result reply = callback != null ? callback : new MethodChannel.Result() {
            @Override public void success(Object result) { }
            @Override public void error(String code, String message, Object details) { }
            @Override public void notImplemented() { }
        };
        if (dart == null) {
            reply.notImplemented();
        } else {
            dart.onMethodCall(call, reply);
        }
    }

    // ---- The Dart side's part, for a test runner ----

    /** Calls method on the named channel's handler; with no handler the result gets notImplemented. */
    public MethodChannel.Result invoke(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
        return result;
    }

    /** Starts listening on the named event channel; false when no stream handler is set there. */
    public boolean listen(String channel, Object arguments, EventChannel.EventSink sink) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onListen(arguments, sink);
        return true;
    }

    /** Stops listening on the named event channel; false when no stream handler is set there. */
    public boolean cancel(String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onCancel(arguments);
        return true;
    }

    /** The channels the Android side has set a method handler on. */
    public java.util.Set<String> getMethodChannels() {
        return methodHandlers.keySet();
    }

    /** The channels the Android side has set a stream handler on. */
    public java.util.Set<String> getEventChannels() {
        return streamHandlers.keySet();
    }

    public EventChannel.StreamHandler getStreamHandler(String channel) {
        return streamHandlers.get(channel);
    }

    /** Receives, in place of Dart, the calls the Android side sends on the named channel. */
    public void setDartMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) dartHandlers.remove(channel); else dartHandlers.put(channel, handler);
    }
}
