// Stand-in for the Flutter embedding (io.flutter.plugin.common.BinaryMessenger), not served here.
// The real messenger carries encoded bytes to the Dart side; this stand-in has no Dart side and no
// byte codec: channels register their handler objects by channel name, and a test runner acting as
// the Dart side reaches them through DartExecutor.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Keeps (or, with null, removes) the handler that answers method calls on this channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Keeps (or, with null, removes) the handler that serves listeners of this event channel. */
    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    /** Passes a method call from the Android side to the Dart side of the channel. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
