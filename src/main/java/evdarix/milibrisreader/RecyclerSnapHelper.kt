package evdarix.milibrisreader

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a horizontal list to one full item (page or image) at a time.
 */
class RecyclerSnapHelper : PagerSnapHelper() {

    fun attachTo(recyclerView: RecyclerView) = attachToRecyclerView(recyclerView)
}
