package evdarix.milibrisreader

import android.view.View
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.evdarix.onereader.feature.base.view.PopInView

/**
 * The views of the reader's fallback screen (or_fallback_view): its pop-in and progress bar.
 */
class OrFallbackBinding(
    private val rootView: View,
    val fallbackPopinView: PopInView,
    val fallbackProgressBar: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView
}
