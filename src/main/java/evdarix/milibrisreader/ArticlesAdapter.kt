/*
 * Drives the summary's list: each item's SummaryElementType ordinal is its view type, which
 * onCreateViewHolder maps back to a holder kind. onBindViewHolder wires article clicks before
 * binding and colouring, and holders are unbound when recycled. Lists are diffed with the rubrics
 * list's SummaryItemDiff.
 */
package evdarix.milibrisreader

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import com.evdarix.onereader.data.article.IArticle

/**
 * The summary's article rows (ArticleSummaryHolder), the count after search results
 * (SearchResultCountViewHolder) and the placeholders shown while loading. A click on an article
 * closes the summary and opens the article in the reader.
 */
class ArticlesAdapter : ListAdapter<ArticleElementData, ItemViewHolder<ArticleElementData>>(RubricsAdapter.SummaryItemDiff) {

    override fun getItemViewType(position: Int): Int = (getItem(position).type as SummaryElementType).ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<ArticleElementData> {
        val inflater = LayoutInflater.from(parent.context)
        // values()[viewType] undoes the ordinal from getItemViewType, so both calls rely on the
        // same enum order; every type not handled below gets a blank placeholder.
        return when (SummaryElementType.values()[viewType]) {
            SummaryElementType.ARTICLE, SummaryElementType.ARTICLE_BIG_IMAGE ->
                ArticleSummaryHolder(inflater.inflate(R.layout.or_summary_article_holder, parent, false))
            SummaryElementType.RESULT_COUNT ->
                SearchResultCountViewHolder(inflater.inflate(R.layout.or_summary_search_result_count_holder, parent, false))
            else -> PlaceholderHolder(View(parent.context).apply {
                // The placeholder is eight times that dimension tall, e.g. a 6 px dimension gives
                // a 48 px row.
                minimumHeight = parent.resources.getDimensionPixelSize(R.dimen.mini_summary_icon_rounded_corners) * 8
            })
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder<ArticleElementData>, position: Int) {
        val item = getItem(position)
        if (item is ArticleItem) {
            // The click is set again on each bind, so it uses the view of the holder now showing
            // the item.
            item.onClick = { openArticle(holder.itemView, item.article) }
        }
        holder.bind(item)
        holder.applyDisplayMode(item)
    }

    override fun onViewRecycled(holder: ItemViewHolder<ArticleElementData>) = holder.unbind()

    /** Closes the summary, then the reader underneath (ReaderFragment) opens the article. */
    private fun openArticle(view: View, article: IArticle) {
        val summary = FragmentManager.findFragment<SummaryFragment>(view)
        // The reader is looked up while the summary is still attached, since parentFragmentManager
        // needs the summary's fragment manager; when no fragment carries the ReaderFragment tag,
        // the summary is only dismissed.
        val reader = summary.parentFragmentManager.findFragmentByTag(ReaderFragment::class.java.name) as ReaderFragment?
        summary.dismiss()
        reader?.openArticle(article)
    }

    private class PlaceholderHolder(view: View) : ItemViewHolder<ArticleElementData>(view) {
        override fun bind(item: ArticleElementData) {
            itemView.setBackgroundColor(item.displayMode.backgroundColor(itemView.context))
        }
    }
}
