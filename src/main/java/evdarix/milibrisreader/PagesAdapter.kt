package evdarix.milibrisreader

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.repository.ProductRepository

/**
 * The reader's pages, one full-size item each. The PDF renderer is not part of the build: a page
 * shows its LD image from the ProductRepository (the thumbnail when it has none). A tap on a page
 * calls onPageClick.
 */
class PagesAdapter(private val productRepository: ProductRepository, private val onPageClick: () -> Unit) : ListAdapter<PageItem, PagesAdapter.PageHolder>(PageItemDiff) {

    // Set by the product's loading (ReaderUpdateHandler): page selection, the reading direction and
    // the long press, which the PDF engine's zoom view (PdfZoomView, left out) would take.
    var selectionEnabled = false
    var direction = PageDirection.LEFT_TO_RIGHT
    var longPressEnabled = false

    class PageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = RecyclerView.LayoutParams(parent.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return PageHolder(imageView)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val pageNumber = getItem(position).page.number
        holder.imageView.contentDescription = "page $pageNumber"
        holder.imageView.setOnClickListener { onPageClick() }
        productRepository.getResourceLDUri(pageNumber, { uri -> holder.imageView.setImageURI(uri) }, {
            productRepository.getResourceThumbnailUri(pageNumber, { uri -> holder.imageView.setImageURI(uri) }, { holder.imageView.setImageDrawable(null) })
        })
    }

    object PageItemDiff : DiffUtil.ItemCallback<PageItem>() {
        override fun areItemsTheSame(oldItem: PageItem, newItem: PageItem) = oldItem.page.number == newItem.page.number
        override fun areContentsTheSame(oldItem: PageItem, newItem: PageItem) = oldItem == newItem
    }

    object PageDiff : DiffUtil.ItemCallback<Page>() {
        override fun areItemsTheSame(oldItem: Page, newItem: Page) = oldItem.number == newItem.number
        override fun areContentsTheSame(oldItem: Page, newItem: Page) = oldItem == newItem
    }
}

/** A page of the reader's list; isSelectable when page selection is on. */
data class PageItem(val page: Page, val isSelectable: Boolean)
