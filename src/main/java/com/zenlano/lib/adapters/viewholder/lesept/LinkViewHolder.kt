/*
 * Binds a call-to-action button row. When both the label and the URL are non-empty, the row is
 * shown and a tap passes the URL to ArticleActions.openLink; otherwise the whole row is hidden.
 */
package com.zenlano.lib.adapters.viewholder.lesept

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.ArticleActions
import com.zenlano.lib.R
import com.zenlano.lib.extensions.setGone
import android.view.View

class LinkViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    fun bindView(
        text: String?,
        url: String?,
        articleActions: ArticleActions,
    ) {
        if (text != null && text.isNotEmpty() && url != null && url.isNotEmpty()) {
            // Visibility is reset here because a recycled holder may have been hidden by an
            // earlier bind that had no link.
            itemView.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.le_sept_link_button)?.apply {
                this.text = text
                setOnClickListener {
                    articleActions.openLink(url, null)
                }
            }
        } else {
            itemView.setGone()
        }
    }

}
