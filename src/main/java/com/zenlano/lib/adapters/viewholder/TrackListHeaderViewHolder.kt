/*
 * Track list header row that writes the block's section name into its title. Because the view
 * lookup is nullable, a layout without that view binds to nothing.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import com.zenlano.lib.objects.TrackListBlock

class TrackListHeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    private val sectionTitle: TextView? = itemView.findViewById(R.id.tv_title_header_section)

    fun bindViews(trackListBlock: TrackListBlock) {
        sectionTitle?.text = trackListBlock.section
    }
}
