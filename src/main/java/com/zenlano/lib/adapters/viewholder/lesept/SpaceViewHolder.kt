/*
 * Sizes an empty spacer row: a height string in dp is parsed, converted to pixels and written into
 * the space view's RecyclerView layout params.
 */
package com.zenlano.lib.adapters.viewholder.lesept

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import com.zenlano.lib.tools.UITools

class SpaceViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    fun bindView(
        heightInDp: String?,
    ) {
        // When the height is null nothing is changed, so a recycled row keeps whatever height it
        // had before.
        heightInDp?.let {
            itemView.findViewById<View>(R.id.space)?.apply {
                (layoutParams as RecyclerView.LayoutParams).let { layoutParams ->
                    layoutParams.height = UITools.convertDpToPixel(it.toFloat()).toInt()
                    this.layoutParams = layoutParams
                }
            }
        }
    }

}
