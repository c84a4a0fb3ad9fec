/*
 * Shows an optional article title with a given text appearance and applies margins to the title
 * view and its bar. A null title returns early, so the views keep whatever text, style and margins
 * they already had.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.zenlano.lib.databinding.ItemArticleTitleBinding
import com.zenlano.lib.tools.UITools

class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemArticleTitleBinding.bind(itemView)
    private val tvTitle: MaterialTextView = binding.tvTitle
    private val tvTitleBar: FrameLayout = binding.titleBar


    fun bindView(title: String?, @StyleRes style: Int) {
        title?.let {
            tvTitle.text = title
            tvTitle.setTextAppearance(style)

            UITools.setNewLayoutParamsMargins(tvTitle, "constraint")
            UITools.setNewLayoutParamsMargins(tvTitleBar, "constraint")
        }
    }
}
