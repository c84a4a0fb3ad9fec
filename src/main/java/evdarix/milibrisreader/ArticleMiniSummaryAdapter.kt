/*
 * Binds articles into a list of mini summaries using three layouts: a loading placeholder for a
 * null item, a separate layout for the last row, and a standard row otherwise. Binding turns the
 * HTML title into plain sentence-case text, starts a cancellable image load when an image exists,
 * and gives the image and title one shared click handler. Detaching a holder cancels its load and
 * remembers it, so reattaching rebinds it and restarts the load. Recycling cancels and forgets it.
 */
package evdarix.milibrisreader

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import java.util.Locale

class ArticleMiniSummaryAdapter(
    val assetsRepository: AssetsRepository,
    val preferAltImage: Boolean,
    val articleClickListener: ReceiverInvoker
) : BaseListAdapter<IArticle, MiniSummaryViewHolder>(ArticleDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        // The null check comes first, so a null last item still gets type 0. With 5 items, a
        // loaded item at position 4 gets 2 and one at position 3 gets 1.
        return when {
            // loading placeholder
            getItem(position) == null -> 0
            // last item
            position == itemCount - 1 -> 2
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MiniSummaryViewHolder {
        val layout = when (viewType) {
            0 -> R.layout.or_mini_summary_loading
            2 -> R.layout.mini_summary_last_item_view
            else -> R.layout.mini_summary_item_view
        }
        return MiniSummaryViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: MiniSummaryViewHolder, position: Int) {
        val titleView by holder.titleView
        getItem(position)?.let { article ->
            val context = holder.itemView.context

            // Example: "<b>BREAKING news</b>" loses its tags, becomes "breaking news", then
            // "Breaking news". A null title leaves the text null.
            titleView.text = article.title
                ?.let { Html.fromHtml(it, 0, null, null) }
                ?.toString()
                ?.lowercase(Locale.getDefault())
                ?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

            // Falls back to the DEFAULT image when no MINI_SUMMARY image exists.
            val imageResource = article.images[ArticleImageType.MINI_SUMMARY] ?: article.images[ArticleImageType.DEFAULT]
            if (imageResource != null) {
                // Shows the placeholder first, so a reused view does not keep the previous
                // article's picture while loading.
                holder.imageView().setImageResource(R.drawable.or_mini_summary_holder)
                val altImage = if (preferAltImage) AltImageSource() else DefaultImageSource()
                val corners = RoundedCorners(context.resources.getDimensionPixelOffset(R.dimen.mini_summary_icon_rounded_corners))
                // Replaces any task left on the holder by an earlier bind.
                holder.uiCancellableTask = UiCancellableTask(ArticleHeaderViews(context, altImage, corners, holder))
                holder.imageView().show()
                (assetsRepository as DefaultAssetsRepository).loadImage(imageResource, holder.itemView.context, holder.uiCancellableTask)
            } else {
                // Hides the image view so a reused row shows no picture from an earlier article.
                holder.imageView().hide()
            }

            ArticleClickHandler(articleClickListener, article).let {
                holder.imageView().setOnClickListener(it)
                holder.titleView.value.setOnClickListener(it)
            }
        }
    }

    /**
     * Holders whose load was cancelled on detach and which have not since been reattached or
     * recycled.
     */
    private val detachedHolders = mutableSetOf<MiniSummaryViewHolder>()

    override fun onViewAttachedToWindow(holder: MiniSummaryViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.bindingAdapterPosition
        // Rebinds only holders that were detached before and still have a valid position. A
        // removed item reports a negative position and is skipped.
        if (detachedHolders.remove(holder) && position >= 0) onBindViewHolder(holder, position)
    }

    override fun onViewDetachedFromWindow(holder: MiniSummaryViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.cancelLoading()
        // Remembering the holder here lets the next attach restart the load that was just
        // cancelled.
        detachedHolders.add(holder)
    }

    override fun onViewRecycled(holder: MiniSummaryViewHolder) {
        super.onViewRecycled(holder)
        holder.cancelLoading()
        // A recycled holder is bound again by the normal bind path, so dropping it prevents a
        // second bind on attach.
        detachedHolders.remove(holder)
    }
}
