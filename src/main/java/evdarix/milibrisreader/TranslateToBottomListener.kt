package evdarix.milibrisreader

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.evdarix.onereader.utils.hide

/**
 * End of a slide to the bottom: a view slid out of sight is hidden, then onAnimationEnd runs.
 */
class TranslateToBottomListener(
    private val shouldHide: Boolean,
    private val view: View,
    private val onAnimationEnd: (() -> Unit)?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (shouldHide) view.hide()
        onAnimationEnd?.invoke()
    }
}
