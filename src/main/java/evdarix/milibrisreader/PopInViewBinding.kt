package evdarix.milibrisreader

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/**
 * The views of a pop-in (or_popin_view): illustration, title, message, and its main (retry) and
 * secondary (close) buttons.
 */
class PopInViewBinding(
    private val rootView: View,
    val illustration: ImageView,
    val retryButton: MaterialButton,
    val message: TextView,
    val closeButton: MaterialButton,
    val title: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
