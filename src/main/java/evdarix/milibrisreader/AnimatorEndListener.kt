package evdarix.milibrisreader

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Runs onAnimationEnd when an animator ends (kind 0: slide to the left, 1: slide to the right).
 */
class AnimatorEndListener(private val kind: Int, private val onAnimationEnd: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        onAnimationEnd?.invoke()
    }
}
