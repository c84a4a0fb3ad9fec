package com.zenlano.lib.transformers

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

private const val MIN_SCALE = 0.75f

/**
 * Page transition where the page leaving to the right fades out and shrinks behind the one
 * coming in, while pages moving left slide normally.
 */
class DepthPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        view.apply {
            val pageWidth = width
            when {
                position < -1 -> { // [-Infinity,-1): off-screen to the left
                    alpha = 0f
                }
                position <= 0 -> { // [-1,0]: the default slide
                    alpha = 1f
                    translationX = 0f
                    scaleX = 1f
                    scaleY = 1f
                }
                position <= 1 -> { // (0,1]: fade out and shrink in place
                    alpha = 1 - position
                    // Counteracts the default slide transition
                    translationX = pageWidth * -position
                    val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(position))
                    scaleX = scaleFactor
                    scaleY = scaleFactor
                }
                else -> { // (1,+Infinity]: off-screen to the right
                    alpha = 0f
                }
            }
        }
    }
}
