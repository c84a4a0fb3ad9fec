package evdarix.milibrisreader

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.repository.ProductRepository

/**
 * The reader's pages, one full-size item each. The PDF renderer is not part of the build: a page
 * shows its LD image from the ProductRepository (the thumbnail when it has none). A tap on one of
 * the page's boxes calls onBoxClick with it; a tap elsewhere calls onPageClick.
 */
class PagesAdapter(
    private val productRepository: ProductRepository,
    private val onBoxClick: (Box) -> Any?,
    private val onPageClick: () -> Unit
) : ListAdapter<PageItem, PagesAdapter.PageHolder>(PageItemDiff) {

    // Set by the product's loading (ReaderUpdateHandler): page selection, the reading direction and
    // the long press, which the PDF engine's zoom view (PdfZoomView, left out) would take.
    var selectionEnabled = false
    var direction = PageDirection.LEFT_TO_RIGHT
    var longPressEnabled = false

    class PageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
        /** Where the last touch went down, in the view. */
        var touch: PointF? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = RecyclerView.LayoutParams(parent.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return PageHolder(imageView)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = getItem(position).page
        val pageNumber = page.number
        holder.imageView.contentDescription = "page $pageNumber"
        holder.touch = null
        holder.imageView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) holder.touch = PointF(event.x, event.y)
            false
        }
        holder.imageView.setOnClickListener { view ->
            val box = holder.touch?.let { boxAt(page, view, it) }
            if (box != null) onBoxClick(box) else onPageClick()
        }
        productRepository.getResourceLDUri(pageNumber, { uri -> holder.imageView.setImageURI(uri) }, {
            productRepository.getResourceThumbnailUri(pageNumber, { uri -> holder.imageView.setImageURI(uri) }, { holder.imageView.setImageDrawable(null) })
        })
    }

    /**
     * The page's box under [point]: the boxes (fractions of the page) are scaled to the page as the
     * view shows it, fitted and centred; the last one listed lies on top.
     */
    private fun boxAt(page: Page, view: View, point: PointF): Box? {
        val scale = minOf(view.width / page.width, view.height / page.height)
        val x = (point.x - (view.width - page.width * scale) / 2) / (page.width * scale)
        val y = (point.y - (view.height - page.height * scale) / 2) / (page.height * scale)
        var found: Box? = null
        productRepository.getBoxes(page.number, { boxes, _ ->
            found = boxes.lastOrNull { x >= it.x && x <= it.x + it.width && y >= it.y && y <= it.y + it.height }
        }, {})
        return found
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
