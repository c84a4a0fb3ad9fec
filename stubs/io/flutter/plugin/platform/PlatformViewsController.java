// Stand-in for the Flutter embedding (io.flutter.plugin.platform.PlatformViewsController), not
// served here: keeps the registered view factories. getFactory lets a test runner, in place of the
// Dart side's AndroidView, create a platform view by its type name.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    };

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public java.util.Set<String> getViewTypes() {
        return factories.keySet();
    }

    public PlatformViewFactory getFactory(String viewTypeId) {
        return factories.get(viewTypeId);
    }
}
