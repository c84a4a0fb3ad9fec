/*
 * A LinearLayoutManager that keeps the standard prefetch and, when scrolling forward, also asks
 * RecyclerView to prefetch the single item just past the last attached child. The distance it
 * reports is the last child's decorated end minus the start padding, clamped at zero.
 */
package com.evdarix.onereader.feature.base.view.layout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.OrientationHelper

class PreloadLinearLayoutManager(orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(null, orientation, reverseLayout) {

    /**
     * Built from the constructor's orientation, so a later orientation change is not reflected
     * here.
     */
    var orientationHelper: OrientationHelper? = OrientationHelper.createOrientationHelper(this, orientation)


    override fun collectAdjacentPrefetchPositions(
        dx: Int,
        dy: Int,
        state: RecyclerView.State,
        layoutPrefetchRegistry: RecyclerView.LayoutManager.LayoutPrefetchRegistry
    ) {
        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry)
        val delta = if (orientation == HORIZONTAL) dx else dy
        if (childCount == 0 || delta == 0) {
            // can't support this scroll, so don't bother prefetching
            return
        }
        val layoutDirection = if (delta > 0) 1 else -1
        val numToPrefetch = 1
        // Takes the last child when scrolling forward and the first when scrolling backward.
        val child = getChildAt(if (layoutDirection == -1) 0 else childCount - 1)!!
        var position = getPosition(child) + layoutDirection
        // Only forward scrolling is handled
        if (layoutDirection == 1) {
            val decoratedEnd = orientationHelper!!.getDecoratedEnd(child)
            val rem = decoratedEnd - orientationHelper!!.startAfterPadding
            // With one item to prefetch the loop runs once. If the last child is at position 9,
            // position 10 is added when itemCount exceeds 10.
            val limit = position + layoutDirection * numToPrefetch
            while (position < limit) {
                if (position >= 0 && position < state.itemCount) {
                    // The distance is clamped so a child ending before the start padding reports
                    // 0.
                    layoutPrefetchRegistry.addPosition(position, Math.max(0, rem))
                }
                position++
            }
        }
    }
}
