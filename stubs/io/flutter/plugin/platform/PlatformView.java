// Stand-in for the Flutter embedding (io.flutter.plugin.platform.PlatformView), not served here.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
