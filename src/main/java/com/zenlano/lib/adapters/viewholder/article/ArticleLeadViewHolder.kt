/*
 * Binds an article's lead paragraph: applies a text appearance chosen by the caller, resets the
 * label's constraint margins, then sets the text.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.zenlano.lib.databinding.ItemArticleLeadBinding
import com.zenlano.lib.tools.UITools

class ArticleLeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemArticleLeadBinding.bind(itemView)
    private val tvToCustomize: MaterialTextView = binding.tvToCustomize

    /**
     * The style is applied before the text is set. A null text keeps whatever the reused label
     * already shows, while the new style still applies.
     */
    fun bindView(style: Int, text: String?) {
        setMyTextAppearance(style)
        UITools.setNewLayoutParamsMargins(tvToCustomize, "constraint")
        setText(text)
    }

    private fun setText(text: String?) {
        text?.let {
            tvToCustomize.text = it
        }
    }

    private fun setMyTextAppearance(style: Int) {
        tvToCustomize.setTextAppearance(style)
    }
}
