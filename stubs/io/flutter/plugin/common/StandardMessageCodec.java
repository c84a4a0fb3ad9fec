// Stand-in for the Flutter embedding (io.flutter.plugin.common.StandardMessageCodec), not served
// here: only the shared instance, for PlatformViewFactory's constructor; nothing is encoded.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
