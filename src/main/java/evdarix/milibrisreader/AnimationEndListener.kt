/*
 * Adapts a lambda to a view animation's end callback; start and repeat events do nothing.
 */
package evdarix.milibrisreader

import android.view.animation.Animation

/**
 * Runs onAnimationEnd when a view animation ends.
 */
class AnimationEndListener(private val onAnimationEnd: (() -> Unit)?) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {
        // A null callback makes the end a no-op.
        onAnimationEnd?.invoke()
    }
}
