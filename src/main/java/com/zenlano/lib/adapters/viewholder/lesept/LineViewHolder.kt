/*
 * Draws a horizontal separator row. bindView paints the container background, then resizes and
 * colors the inner line view using a height in dp.
 */
package com.zenlano.lib.adapters.viewholder.lesept

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import com.zenlano.lib.tools.UITools

class LineViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * backgroundColor and lineColor are color resource ids, not ARGB values, because both are
     * resolved through getColor.
     */
    fun bindView(
        backgroundColor: Int,
        lineColor: Int,
        lineHeightInDp: Int,
    ) {
        itemView.findViewById<View>(R.id.lineContainer)?.setBackgroundColor(itemView.resources.getColor(backgroundColor, null))
        itemView.findViewById<View>(R.id.line)?.apply {
            (layoutParams as FrameLayout.LayoutParams).let { layoutParams ->
                layoutParams.height = UITools.convertDpToPixel(lineHeightInDp.toFloat()).toInt()
                // Assigning the params back makes the view request a new layout with the new
                // height. The converted pixel value is truncated by toInt.
                this.layoutParams = layoutParams
            }
            setBackgroundColor(itemView.resources.getColor(lineColor, null))
        }
    }

}
