/*
 * Binds a text block for two item kinds, "read more" and quote, through one private bindView. That
 * method sets the container margins, the styled HTML text and the link colours, and shows a
 * gradient only before the subscription block. The read-more variant also linkifies the text and
 * sends link taps to articleActions.openLink with no group id. The quote variant does only the
 * base binding.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.ArticleActions
import com.zenlano.lib.R
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.UITools

import me.saket.bettermovementmethod.BetterLinkMovementMethod

class EmbedBlockVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private fun bindView(text: String, style: Int, isBeforeBlockAbo: Boolean, ) {


        itemView.findViewById<ConstraintLayout>(R.id.article_text_block_container)?.apply {
            UITools.setNewLayoutParamsMargins(this, "recycler")
        }

        // Empty text leaves the TextView with whatever it already showed.
        if (text.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.article_text_block_tv)?.apply {
                setTextAppearance(style)
                this.text = StringHelper.createSpannedFromHtml(text)
                setLinkTextColor(ContextCompat.getColorStateList(itemView.context, R.color.hyperlink_selector))
                // A transparent highlight means a tapped link shows no background flash.
                setHighlightColor(itemView.resources.getColor(R.color.colorTransparent, null))
            }
        }

        itemView.findViewById<ImageView>(R.id.article_gradient)?.apply {
            visibility = if (isBeforeBlockAbo) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }


    fun bindViewForReadMore(text: String, style: Int, articleActions: ArticleActions, isBeforeBlockAbo: Boolean) {
        bindView(text, style, isBeforeBlockAbo)

        itemView.findViewById<TextView>(R.id.article_text_block_tv)?.apply {
            // This must run after bindView has set the text, because linkify works on the
            // TextView's current content.
            TextBlockVH.linkifyKeepingSpans(this)
            // Returning true marks the click as handled, so the movement method does not open the
            // URL itself.
            movementMethod = BetterLinkMovementMethod.newInstance().setOnLinkClickListener { _: TextView, url: String ->
                articleActions.openLink(url, null)
                true
            }
        }
    }

    fun bindViewForQuote(text: String, style: Int, isBeforeBlockAbo: Boolean) {
        bindView(text, style, isBeforeBlockAbo)
    }

}
