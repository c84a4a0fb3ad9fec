/*
 * Spacer row that only paints its cl_space container in one of two background colours.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R

class SpaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * With isDark true the row uses a_la_une_background. The default false uses
     * a_la_une_element_background.
     */
    fun bindView(isDark: Boolean = false) {
        // If the layout has no cl_space view, the safe call skips painting and the row keeps its
        // default background.
        itemView.findViewById<ConstraintLayout>(R.id.cl_space)?.apply {
            setBackgroundColor(
                itemView.resources.getColor(
                    if (isDark) R.color.a_la_une_background else R.color.a_la_une_element_background,
                    null
                )
            )
        }
    }
}
