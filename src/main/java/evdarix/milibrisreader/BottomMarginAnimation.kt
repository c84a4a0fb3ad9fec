/*
 * Each frame sets the view's bottom margin between its start and target values.
 */
package evdarix.milibrisreader

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Moves a view's bottom margin from its current value to bottomMargin.
 */
class BottomMarginAnimation(private val view: View, private val bottomMargin: Int) : Animation() {

    /**
     * Read when the animation is built, not when it starts; without margin params it is 0.
     */
    private val startMargin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // From 20 to 100 at time 0.5: 20 + 80 × 0.5 = 60, truncated by toInt.
        params.bottomMargin = startMargin + ((bottomMargin - startMargin) * interpolatedTime).toInt()
        view.layoutParams = params
    }
}
