package evdarix.milibrisreader

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the reader's lists: bind shows an item, rebind shows a changed item in the same row,
 * applyDisplayMode colours it, unbind releases what the row holds when it is recycled.
 */
abstract class ItemViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: T)
    open fun rebind(item: T) = bind(item)
    open fun applyDisplayMode(item: T) {}
    open fun unbind() {}
}
