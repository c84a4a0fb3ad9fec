/*
 * Renders an HTML text block. bindView applies a text appearance style, converts the HTML to
 * spanned text, and installs a link movement method that sends tapped URLs to
 * ArticleActions.openLink.
 */
package com.zenlano.lib.adapters.viewholder.lesept

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.ArticleActions
import com.zenlano.lib.databinding.ItemLeSeptTextBinding
import com.zenlano.lib.tools.StringHelper
import me.saket.bettermovementmethod.BetterLinkMovementMethod

class TextViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    private val binding = ItemLeSeptTextBinding.bind(itemView)

    fun bindView(
        text: String?,
        style: Int,
        articleActions: ArticleActions,
    ) {
        // style is a style resource id and goes straight to setTextAppearance.
        setMyTextAppearance(style)
        setText(text, articleActions)
    }

    private fun setText(
        text: String?,
        articleActions: ArticleActions,
    ) {
        // Null or empty text leaves the view untouched, so a recycled row keeps its previous text
        // and movement method.
        if (!text.isNullOrEmpty()) {
            binding.itemLeSeptText.apply {
                setText(StringHelper.createSpannedFromHtml(text))
                // A new movement method is created on each bind, so the click listener always
                // holds the current articleActions.
                movementMethod = BetterLinkMovementMethod.newInstance().setOnLinkClickListener { _, url ->
                    articleActions.openLink(url, null)
                    // Returning true tells BetterLinkMovementMethod the click was handled, so it
                    // does not open the URL itself.
                    true
                }
            }
        }
    }

    private fun setMyTextAppearance(style: Int) {
        binding.itemLeSeptText.setTextAppearance(style)
    }
}
