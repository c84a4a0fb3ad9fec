package evdarix.milibrisreader

import android.view.View

/**
 * A page of the articles pager (ArticlePagesAdapter). While bound, its page model's
 * alertModelUpdated refreshes it (updateModel), as the page's settings change.
 */
abstract class PageViewHolder(view: View) : BaseViewHolder(view) {

    override fun bind(item: ArticleElementData) {
        (item as? ReaderViewState)?.alertModelUpdated = { rebind(item) }
        super.bind(item)
    }

    override fun refreshModel(model: ArticleElementData) = updateModel(model)

    open fun updateModel(model: ArticleElementData) {}

    open fun onAttached() {}

    open fun onDetached() {}
}
