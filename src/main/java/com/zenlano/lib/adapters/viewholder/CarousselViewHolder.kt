/*
 * Hosts a horizontal RecyclerView of cards inside a larger list. init chooses a layout manager by
 * device type and attaches one CardCarousselAdapter, which is then reused for every bind.
 * bindViews passes that adapter the block's items and the click callback.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.adapters.CardCarousselAdapter
import com.zenlano.lib.managers.precachinglayout.PreCachingLayoutManager
import com.zenlano.lib.managers.precachinglayout.PreCachingWithEffectLayoutManager
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tools.UITools

class CarousselViewHolder(itemView: View) : BaseALaUneViewHolder(itemView) {
    private val rvCaroussel: RecyclerView? = itemView.findViewById(R.id.rv_caroussel)
    private var horizontalAdapter: CardCarousselAdapter? = null

    init {
        // Tablets get a plain pre-caching manager, and phones get the effect variant with infinite
        // and smooth scrolling.
        if (DeviceManager.isTablet()) {
            val layoutManager = PreCachingLayoutManager(itemView.context)
            // One screen width of extra layout space lets cards beyond the visible area be laid
            // out ahead of scrolling.
            layoutManager.extraLayoutSpace = UITools.getScreenWidth(itemView.context)
            initLayoutManager(layoutManager)
        } else {
            val layoutManager =
                PreCachingWithEffectLayoutManager(itemView.context, isInfinite = true, smoothScroll = true)
            layoutManager.extraLayoutSpace = UITools.getScreenWidth(itemView.context)
            initLayoutManager(layoutManager)
        }
    }

    /**
     * rvCaroussel is nullable: without rv_caroussel in the layout the adapter is still created but
     * never attached, so binds reach the adapter and nothing is shown.
     */
    private fun initLayoutManager(layoutManager: LinearLayoutManager) {
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        horizontalAdapter = CardCarousselAdapter()

        rvCaroussel?.apply {
            this.layoutManager = layoutManager
            adapter = horizontalAdapter
        }
    }

    fun bindViews(block: BlockALaUne, clickInterface: ALaUneViewHolderClickInterface) {
        val list = block.getmItems()

        // The callback is handed to the adapter before refresh gives it the new item list.
        horizontalAdapter?.setmCallback(clickInterface)
        horizontalAdapter?.refresh(list)
    }
}
