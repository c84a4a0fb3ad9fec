package evdarix.milibrisreader

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Window-inset helpers of the reader's edge-to-edge screens.
 */
object HeaderSerializer {

    /**
     * Calls onInsets with the system bars' insets each time the view receives window insets.
     */
    @JvmStatic
    fun applyWindowInsets(view: View, onInsets: (Insets) -> Unit) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            onInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
            insets
        }
    }

    /**
     * Sets the view's padding, in the order left, right, top, bottom; a side whose bit is set in
     * [keep] (1 left, 2 right, 4 top, 8 bottom) keeps its padding.
     */
    @JvmStatic
    fun applyPadding(view: View, left: Int, right: Int, top: Int, bottom: Int, keep: Int) = view.setPadding(
        if (keep and 1 != 0) view.paddingLeft else left,
        if (keep and 4 != 0) view.paddingTop else top,
        if (keep and 2 != 0) view.paddingRight else right,
        if (keep and 8 != 0) view.paddingBottom else bottom
    )

    /** As [applyPadding], for the view's margins. */
    @JvmStatic
    fun applyMargins(view: View, left: Int, right: Int, top: Int, bottom: Int, keep: Int) =
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            if (keep and 1 == 0) leftMargin = left
            if (keep and 2 == 0) rightMargin = right
            if (keep and 4 == 0) topMargin = top
            if (keep and 8 == 0) bottomMargin = bottom
        }
}

