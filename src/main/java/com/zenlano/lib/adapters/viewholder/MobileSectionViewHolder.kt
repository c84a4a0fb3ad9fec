/*
 * Section heading row: it writes the block's mLabel into its own title view and uses none of the
 * base-class article views.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.TextView
import com.zenlano.lib.R
import com.zenlano.lib.objects.BlockALaUne

class MobileSectionViewHolder(itemView: View) : BaseALaUneViewHolder(itemView) {
    private val tvSection: TextView = itemView.findViewById(R.id.tv_section_title)

    fun bindViews(block: BlockALaUne) {
        tvSection.text = block.mLabel
    }
}
