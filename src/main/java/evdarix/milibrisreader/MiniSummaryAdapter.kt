package evdarix.milibrisreader

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.repository.ProductRepository

/**
 * The flat plan: one thumbnail per page; the selected page is fully opaque. A click on a
 * thumbnail is passed to ItemsTypeListener with the page's position.
 */
class MiniSummaryAdapter(private val productRepository: ProductRepository) : ListAdapter<Page, MiniSummaryAdapter.ThumbnailHolder>(PagesAdapter.PageDiff) {

    class ThumbnailHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    var ItemsTypeListener: ((Int) -> Unit)? = null
    var direction = PageDirection.LEFT_TO_RIGHT
    private var selectedPosition = 0

    /** The position of the page numbered [page], or of the selected page when null. */
    fun positionOf(page: Int?): Int = page?.let { number -> currentList.indexOfFirst { it.number == number }.coerceAtLeast(0) } ?: selectedPosition

    /** Selects the page numbered [page]. */
    fun selectPage(page: Int) {
        val previous = selectedPosition
        val position = positionOf(page)
        selectedPosition = position
        notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailHolder {
        val size = parent.resources.displayMetrics.density * 72
        val imageView = ImageView(parent.context)
        imageView.layoutParams = RecyclerView.LayoutParams((size * 0.75f).toInt(), size.toInt())
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return ThumbnailHolder(imageView)
    }

    override fun onBindViewHolder(holder: ThumbnailHolder, position: Int) {
        val pageNumber = getItem(position).number
        holder.imageView.alpha = if (position == selectedPosition) 1f else 0.5f
        holder.imageView.setOnClickListener { ItemsTypeListener?.invoke(holder.bindingAdapterPosition) }
        productRepository.getResourceThumbnailUri(pageNumber, { uri -> holder.imageView.setImageURI(uri) }, { holder.imageView.setImageDrawable(null) })
    }
}
