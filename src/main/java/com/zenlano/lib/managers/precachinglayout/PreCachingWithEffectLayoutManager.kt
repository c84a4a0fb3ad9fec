package com.zenlano.lib.managers.precachinglayout

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Custom Recyclerview linear layout manager class that extends LinearLayoutManager and overrides getExtraLayoutSpace to cache extra items
 *
 * How to use?
 * 1. add the class in your codebase
 * 2. add recyclerview in your xml layout that needs caching
 * 3. Then in your activity/fragment onCreate​​() use below call to set the custom layout manager in recyclerview
 *
 * customRecyclerview.layoutManager = PreCachingWithEffectLayoutManager(this, true, true, 7).apply {
 *                                        extraLayoutSpace = 300
 * }
 *
 */
class PreCachingWithEffectLayoutManager : LinearLayoutManager {

    private val defaultExtraLayoutSpace = 600

    var extraLayoutSpace = -1

    private val shrinkAmount = 0.2f // Amount to shrink the small size

    private val shrinkDistance = 2f // The size of the change region
    private var needScaling = false

    private var needOpacity = false

    private var opacityFactor = 7 // How fast views on the side fade out

    private val minAlpha = 0.2f

    constructor(context: Context) : super(context)

    constructor(context: Context, needScaling: Boolean, needOpacity: Boolean) : super(context) {
        this.needScaling = needScaling
        this.needOpacity = needOpacity
    }

    constructor(context: Context, needScaling: Boolean, needOpacity: Boolean, opacityFactor: Int) : super(context) {
        this.needScaling = needScaling
        this.needOpacity = needOpacity
        this.opacityFactor = opacityFactor
    }

    override fun getExtraLayoutSpace(state: RecyclerView.State): Int =
        if (extraLayoutSpace > 0) {
            extraLayoutSpace
        } else {
            defaultExtraLayoutSpace
        }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        // Horizontal scrolling is refused entirely in vertical orientation, so the effects apply
        // only to horizontal lists.
        if (orientation == VERTICAL) return 0
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        // Scale down all views based on distance to center
        if (needOpacity || needScaling) {
            val midpoint = width / 2f
            // Equal to the full width. For example, a width of 1000 gives a midpoint of 500 and a
            // shrinkDist of 1000.
            val shrinkDist = midpoint * shrinkDistance
            val scaleFactor = 1.0f
            val minScaleDownFactor = 1.1f // Max amount to grow big view
            val minScaleFactor = 1.0f - shrinkAmount
            val childCount = childCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val child = getChildAt(i) ?: continue
                    val childLeft = getDecoratedLeft(child)
                    val childRight = getDecoratedRight(child)
                    val childMidpoint = (childRight + childLeft) / 2f
                    // Clamping d stops the scale at 0.8 for views a full width or more away from
                    // centre.
                    val d = minOf(shrinkDist, abs(midpoint - childMidpoint))
                    // Scale between big and small based on distance from center of screen
                    val scale =
                        (minScaleFactor - minScaleDownFactor) * (d - 0f) / (shrinkDist - 0f) + minScaleDownFactor
                    // Views never grow. The 1.1 start only keeps views within a third of the width
                    // from centre at full size.
                    val finalScale = minOf(scale, scaleFactor)
                    if (needOpacity) {
                        doOpacity(finalScale, child!!)
                    }
                    if (needScaling) {
                        doScale(finalScale, childMidpoint, midpoint, child!!)
                    }
                }
            }
        }
        return scrolled
    }

    private fun doOpacity(scale: Float, child: View) {
        val alpha: Float
        if (scale < 1f) {
            // With opacityFactor 7, scale 0.95 gives alpha 0.65. Scale 0.8 gives -0.4, which is
            // clamped to minAlpha.
            alpha = 1f - (1f - scale) * opacityFactor
        } else {
            alpha = 1f
        }

        child.alpha = if (alpha > minAlpha) alpha else minAlpha
    }

    private fun doScale(scale: Float, childMidpoint: Float, midpoint: Float, child: View) {
        child.scaleX = scale
        child.scaleY = scale

        // Translate the scaled view so it stays centred
        val factor = 1.0f - scale
        val childLength = child.height * factor
        // Shifts the view down by half its lost height and horizontally toward the screen
        // midpoint.
        child.translationY = childLength / 2
        if (childMidpoint < midpoint) {
            child.translationX = child.width * factor / 2
        } else {
            child.translationX = -child.width * factor / 2
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        // A zero-distance scroll applies scale and opacity right after layout, before the user
        // scrolls.
        scrollHorizontallyBy(0, recycler, state)
    }

}
