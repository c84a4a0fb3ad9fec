/*
 * Fills a list slot with no content. Binding only sets the row height from a dp string such as
 * "16" and leaves the height unchanged when the value does not parse as a float.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.tools.UITools

class DoNothingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindView(value: String?) {
        value?.toFloatOrNull()?.let {
            (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                height = UITools.convertDpToPixel(it).toInt()
                // The params are assigned back so the view picks up the new height.
                itemView.layoutParams = this
            }
        }
    }
}
