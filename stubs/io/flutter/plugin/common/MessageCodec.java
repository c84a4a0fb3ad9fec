// Stand-in for the Flutter embedding (io.flutter.plugin.common.MessageCodec), not served here.
// This stand-in passes messages as objects and encodes nothing, so the codec has no members.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
