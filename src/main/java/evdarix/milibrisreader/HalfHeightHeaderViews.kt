package evdarix.milibrisreader

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdarix.onereader.feature.zoom.view.ZoomView

/**
 * The views of the full-screen image screen (or_zoomable_image_activity): its root, the close
 * button and the zoomable image.
 */
class HalfHeightHeaderViews(
    val parentView: ConstraintLayout,
    val closeButton: AppCompatImageView,
    val zoomView: ZoomView
)
