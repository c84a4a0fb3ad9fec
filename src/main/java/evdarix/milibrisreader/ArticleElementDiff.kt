package evdarix.milibrisreader

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows of a native article are the same row only as the same object; their settings change in
 * place and are reapplied through alertModelUpdated, not through the diff.
 */
class ArticleElementDiff : DiffUtil.ItemCallback<ArticleElementData>() {
    override fun areItemsTheSame(oldItem: ArticleElementData, newItem: ArticleElementData) = oldItem === newItem

    override fun areContentsTheSame(oldItem: ArticleElementData, newItem: ArticleElementData) = oldItem == newItem
}
