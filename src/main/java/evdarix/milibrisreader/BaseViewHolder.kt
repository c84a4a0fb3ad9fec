package evdarix.milibrisreader

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A holder of a native article row. bind shows a row and keeps it: while bound, the row's
 * alertModelUpdated refreshes the holder (rebind), until the holder is recycled.
 */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private var model: ArticleElementData? = null

    open fun bind(item: ArticleElementData) {
        model = item
        (item as? ArticleBaseModel)?.alertModelUpdated = { rebind(item) }
        bindModel(item)
    }

    open fun rebind(item: ArticleElementData) = refreshModel(item)

    open fun bindModel(model: ArticleElementData) {}

    open fun refreshModel(model: ArticleElementData) {}

    open fun onRecycled() {
        (model as? ArticleBaseModel)?.alertModelUpdated = null
        model = null
    }
}
