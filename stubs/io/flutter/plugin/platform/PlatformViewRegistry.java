// Stand-in for the Flutter embedding (io.flutter.plugin.platform.PlatformViewRegistry), not served here.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** Returns false when a factory is already registered under viewTypeId. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
