package evdarix.milibrisreader

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Makes the "NativeTeadsView" platform views that the Dart side places for Teads ads. The Teads
 * SDK is not part of this build, so each view is an empty container where the ad would show.
 */
class NativeTeadsViewFactory(private val messenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val container = FrameLayout(context)
        container.id = viewId
        return object : PlatformView {
            override fun getView(): View = container

            override fun dispose() {
                container.removeAllViews()
            }
        }
    }
}
