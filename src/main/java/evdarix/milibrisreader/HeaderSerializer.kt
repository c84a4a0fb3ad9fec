package evdarix.milibrisreader

import android.view.View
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
}
