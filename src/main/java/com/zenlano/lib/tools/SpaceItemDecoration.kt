/*
 * Converts the four spacings given at construction from dp to pixels and sets them as the offsets
 * of every RecyclerView item, so all items get the same space.
 */
package com.zenlano.lib.tools

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds space around each item, in dp: top, bottom, left, right.
 */
class SpaceItemDecoration(
    private val top: Int,
    private val bottom: Int,
    private val left: Int,
    private val right: Int
) : RecyclerView.ItemDecoration() {

    /**
     * The pixels use the system density and toInt truncates them: 3 dp at 240 dpi gives 4.5,
     * stored as 4.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = UITools.convertDpToPixel(top.toFloat()).toInt()
        outRect.bottom = UITools.convertDpToPixel(bottom.toFloat()).toInt()
        outRect.left = UITools.convertDpToPixel(left.toFloat()).toInt()
        outRect.right = UITools.convertDpToPixel(right.toFloat()).toInt()
    }
}
