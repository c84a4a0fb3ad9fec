/*
 * Forwards each focus change, together with its view id, to one of two platform view controllers
 * chosen by controllerKind.
 */
package evdarix.milibrisreader;

import android.view.View;

import io.flutter.plugin.platform.PlatformViewsAccessibilityDelegate;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugin.platform.PlatformViewsController2;

public final class PlatformViewFocusListener implements View.OnFocusChangeListener {

    public final PlatformViewsAccessibilityDelegate delegate;
    public final int viewId;
    public final int controllerKind;

    public PlatformViewFocusListener(PlatformViewsAccessibilityDelegate delegate, int viewId, int controllerKind) {
        this.controllerKind = controllerKind;
        this.delegate = delegate;
        this.viewId = viewId;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        switch (controllerKind) {

            // Kind 0 uses the first controller and every other value uses the second; the delegate
            // must belong to that controller's class or the cast throws.
            case 0 -> PlatformViewsController.d((PlatformViewsController) delegate, viewId, v, hasFocus);

            default -> PlatformViewsController2.a((PlatformViewsController2) delegate, viewId, v, hasFocus);
        }
    }
}
