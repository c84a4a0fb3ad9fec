/*
 * Feeds article pages to a RecyclerView and picks one of several holder layouts for each item from
 * its page type. The enum ordinal of that type is the view type, and onCreateViewHolder turns it
 * back into a PageViewType through viewTypes. Every holder is cast to PageViewHolder, which gets
 * the bind calls and the attach and detach events the adapter forwards.
 */
package evdarix.milibrisreader

import android.view.ViewGroup
import androidx.core.view.doOnAttach
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.feature.base.view.OrWebView
import com.evdarix.onereader.utils.inflate

class ArticlePagesAdapter(
        adapterContext: DiffUtil.ItemCallback<ArticleElementData>

) : ListAdapter<ArticleElementData, RecyclerView.ViewHolder>(adapterContext) {

    companion object {
        /**
         * viewTypes caches values() once, so index n is the PageViewType whose ordinal is n;
         * getItemViewType produces exactly those indexes.
         */
        @JvmField
        val viewTypes = PageViewType.values();
        
    }

    /**
     * Items of the same page type share one view type and can therefore reuse each other's
     * recycled holders.
     */
    override fun getItemViewType(position: Int): Int {
        return (getItem(position) as ReaderViewState).type.ordinal;
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PageViewHolder).bind(getItem(position) as ArticleElementData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, index: Int): RecyclerView.ViewHolder {
        // index is the ordinal returned by getItemViewType, so a WEB item comes back here as WEB;
        // the when covers every PageViewType and needs no else.
        return when (viewTypes[index]) {
            PageViewType.NATIVE -> {
                parent.inflate(LayoutRes.or_articles_page_native_holder).let {
                    ArticlesPageViewHolder(
                        it
                    )
                }
            }

            PageViewType.WEB -> {
                parent.inflate(LayoutRes.or_articles_page_webview_holder).let {
                    ArticleViewHolder(it, 0).also { holder ->
                        val webView = it as OrWebView
                        holder.headerViews = webView
                        // Each insets change sets the web view's bottom padding to the bottom
                        // inset, so its content stays clear of that inset.
                        webView.onInsetsChanged { insets -> webView.updatePadding(bottom = insets.bottom) }
                        // Request insets right away when attached, otherwise once the view gets attached
                        if(webView.isAttachedToWindow) {
                            webView.requestApplyInsets()
                        } else {
                            webView.doOnAttach { it.requestApplyInsets() }
                        }
                    }
                }
            }

            PageViewType.LOADING ->  {
                parent.inflate(LayoutRes.or_articles_page_loading_holder).let {
                    ArticleViewHolder(it, 1)
                }

            }

            PageViewType.ADVERTISEMENT -> {
                parent.inflate(LayoutRes.or_articles_page_advertisement_holder).let {
                    // The parent is cast to RecyclerView for the ad holder, so this adapter only
                    // works when attached to a RecyclerView.
                    AdViewHolder(parent as RecyclerView, it)
                }
            }
        }
    }

    /**
     * Attach and detach are passed on to the holder, and both casts assume that every created
     * holder is a PageViewHolder.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as PageViewHolder).onAttached()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as PageViewHolder).onDetached()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    }

}
