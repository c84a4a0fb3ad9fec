/*
 * Draws a centred row of dots in a strip below a horizontal RecyclerView, with the first fully
 * visible item's dot highlighted. getItemOffsets reserves the strip under every item, and
 * onDrawOver paints the dots inside it, so both rely on the same height.
 */
package evdarix.milibrisreader

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws one dot per item under a horizontal list, the current item's dot in activeColor.
 */
class IndicatorDecoration : RecyclerView.ItemDecoration() {

    var activeColor: Int = 0
    var inactiveColor: Int = 0

    /**
     * Sizes are scaled by the system display density, so 3, 12 and 24 are dp values.
     */
    private val density = Resources.getSystem().displayMetrics.density
    private val radius = 3 * density
    private val spacing = 12 * density
    private val height = 24 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = height.toInt()
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        // An empty list or a single item draws no dots.
        if (count < 2) return
        // When no item is fully visible the position is -1, so every dot gets inactiveColor.
        val current = (parent.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: 0
        // Centres the row: with 3 items, a width of 1080 and density 3, spacing is 36 and the dots
        // fall at x 504, 540 and 576.
        val startX = (parent.width - spacing * (count - 1)) / 2
        val y = parent.height - height / 2
        for (i in 0 until count) {
            paint.color = if (i == current) activeColor else inactiveColor
            canvas.drawCircle(startX + i * spacing, y, radius, paint)
        }
    }
}
