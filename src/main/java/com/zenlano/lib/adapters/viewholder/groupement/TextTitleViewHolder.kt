/*
 * Renders a section title row for a BlockALaUne. The section name is capitalized, and the
 * background color is chosen from the block's isDark flag together with the system night mode.
 * bindViewWithoutCustomization sets plain text and leaves colors untouched.
 */
package com.zenlano.lib.adapters.viewholder.groupement

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.R
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.UITools

class TextTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tv: TextView = itemView.findViewById(R.id.tv_title_text)
    private val rootLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_item_sticky_section)

    fun bindViews(
        blockALaUne: BlockALaUne
    ) {
        tv.text = StringHelper.capitalizeFirstLetter(blockALaUne.getmSection())

        // Both branches use colorOnPrimary for the text; only the day-mode background differs,
        // colorWhiteTwo for dark blocks and colorPrimary otherwise. In night mode both branches
        // use a_la_une_element_background.
        when(blockALaUne.isDark) {
            true -> {
                tv.setTextColor(itemView.resources.getColor(R.color.colorOnPrimary, null))
                rootLayout.setBackgroundColor(
                    itemView.resources.getColor(
                        if (!UITools.isNightModeEnabled(itemView.context)) R.color.colorWhiteTwo else R.color.a_la_une_element_background,
                        null))
            }
            else -> {
                tv.setTextColor(itemView.resources.getColor(R.color.colorOnPrimary, null))
                rootLayout.setBackgroundColor(
                    itemView.resources.getColor(
                        if (!UITools.isNightModeEnabled(itemView.context)) R.color.colorPrimary else R.color.a_la_une_element_background,
                        null))
            }
        }
    }

    /**
     * For callers that hold a plain string rather than a block; the text color and background are
     * not changed.
     */
    fun bindViewWithoutCustomization(
        text: String
    ) {
        tv.text = text
    }

}
