/*
 * Shows a block's items as a horizontal carousel nested inside the home list and reports the
 * carousel's scroll position to the host, keyed by block id. The nested RecyclerView, its layout
 * manager and its adapter are created once in init. Each bind replaces the adapter's data and
 * callback, scrolls to the given position and swaps the scroll listener.
 */
package com.zenlano.lib.adapters.viewholder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.R
import com.zenlano.lib.adapters.HorizontalListAdapter
import com.zenlano.lib.fragments.SliderViewHolderScrollInterface
import com.zenlano.lib.managers.precachinglayout.PreCachingLayoutManager
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne

class HorizontalListViewHolder(itemView: View, isDark: Boolean) :
    BaseALaUneViewHolder(itemView) {
    /**
     * Assigned in init and never cleared, so the null checks in bindViews always pass.
     */
    private var horizontalAdapter: HorizontalListAdapter?
    private var rvCarousel: RecyclerView? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    init {
        val context: Context = itemView.context
        val layoutManager = PreCachingLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        horizontalAdapter = HorizontalListAdapter(isDark)

        // Carousel
        itemView.findViewById<RecyclerView>(R.id.rv_caroussel)?.let {
            rvCarousel = it
            it.layoutManager = layoutManager
            it.adapter = horizontalAdapter
        }
    }

    fun bindViews(
        block: BlockALaUne,
        clickInterface: ALaUneViewHolderClickInterface?,
        sliderCallback: SliderViewHolderScrollInterface,
        scrollPosition: Int
    ) {
        horizontalAdapter?.let {
            val listArticles: List<BaseObject> = block.mItems
            it.setmCallback(clickInterface)
            it.refresh(listArticles)
        }

        // Restore the scroll position and report further scrolling
        rvCarousel?.let { carousel ->
            carousel.scrollToPosition(scrollPosition)
            // Removing the earlier listener stops a recycled holder from reporting scrolls under a
            // previous block's id.
            scrollListener?.let { carousel.removeOnScrollListener(it) }
            carousel.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Get the first visible item in the carousel
                    var index =
                        (carousel.layoutManager as PreCachingLayoutManager?)!!.findFirstCompletelyVisibleItemPosition()
                    index =
                        if (index < 0) (carousel.layoutManager as PreCachingLayoutManager?)!!.findFirstVisibleItemPosition() else index

                    // Fires on every scroll step, including the one from the programmatic
                    // scrollToPosition above.
                    sliderCallback.onSliderScrolled(block.mId, index)
                }
            }.also { scrollListener = it })
        }
    }

}
