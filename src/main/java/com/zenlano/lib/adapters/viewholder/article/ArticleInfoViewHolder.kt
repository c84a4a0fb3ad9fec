/*
 * Shows an article's reading time, hides the label when no duration is given, and resets the
 * container's margins on every bind.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ItemArticleInfoBinding
import com.zenlano.lib.tools.UITools

class ArticleInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemArticleInfoBinding.bind(itemView)
    private val tvDuration: TextView = binding.tvArticleInfoDuration
    private val container: ConstraintLayout = binding.articleInfoContainer

    fun bindView(duration: String?) {
        when {
            // Null and "" both hide the label, so an empty reading_time text is never shown.
            duration.isNullOrEmpty() -> {
                tvDuration.visibility = View.GONE
            }
            else -> {
                tvDuration.visibility = View.VISIBLE
                // The duration string is inserted unchanged as the reading_time format argument;
                // for example, "5" fills that slot as is.
                tvDuration.text = itemView.context.resources.getString(R.string.reading_time, duration)
            }
        }
        // This runs whether or not the label is shown.
        UITools.setNewLayoutParamsMargins(container, "recycler")
    }
}
