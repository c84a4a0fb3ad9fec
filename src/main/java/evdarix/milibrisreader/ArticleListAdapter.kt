package evdarix.milibrisreader

import android.text.Html
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.article.IArticle

/** The articles under the flat plan, by title; a click opens the article. A null article is a row still loading. */
class ArticleListAdapter(private val onArticleClick: (IArticle) -> Unit) : ListAdapter<IArticle?, ArticleListAdapter.TitleHolder>(ArticleDiff) {

    class TitleHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleHolder {
        val titleView = TextView(parent.context)
        titleView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return TitleHolder(titleView)
    }

    override fun onBindViewHolder(holder: TitleHolder, position: Int) {
        val article = getItem(position)
        holder.titleView.text = article?.title?.let { Html.fromHtml(it, 0).toString() }
        holder.titleView.setOnClickListener { article?.let(onArticleClick) }
    }

    object ArticleDiff : DiffUtil.ItemCallback<IArticle?>() {
        override fun areItemsTheSame(oldItem: IArticle, newItem: IArticle) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: IArticle, newItem: IArticle) = oldItem == newItem
    }
}
