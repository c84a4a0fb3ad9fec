/*
 * Base RecyclerView adapter over a list of BlockALaUne whose apparence value is used directly as
 * the view type, with subclasses supplying holder creation and binding through onCreateView and
 * onBindView. Clicks from view holders arrive as item ids, are resolved by scanning the items of
 * every block, and are forwarded to an optional callback that can be detached. It also stores each
 * slider's scroll position by block id and serves as the data source for the sticky header
 * decoration, searching backwards from a position for the nearest header block.
 */
package com.zenlano.lib.adapters

import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.ALaUneViewHolderClickInterface
import com.zenlano.lib.adapters.viewholder.GoogleAdViewHolder
import com.zenlano.lib.fragments.BlockListAdapterClickInterface
import com.zenlano.lib.fragments.SliderViewHolderScrollInterface
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.views.StickyHeaderItemDecoration

abstract class BaseALaUneAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ALaUneViewHolderClickInterface,
    SliderViewHolderScrollInterface,
    StickyHeaderItemDecoration.StickyHeaderInterface {

    /**
     * Nullable so removeCallback can detach the listener; every forwarding method uses a safe
     * call, so events arriving while it is null are dropped.
     */
    private var callback: BlockListAdapterClickInterface? = null
    open var blockList = ArrayList<BlockALaUne>()
    /**
     * Keyed by block id, holding the last reported scroll position of that block's slider.
     */
    open val slidersScrollPosition = SparseIntArray()
    open var paveViewHolders = ArrayList<GoogleAdViewHolder>()
    val advertisingViewHolders = ArrayList<RecyclerView.ViewHolder>()

    override fun getItemViewType(position: Int): Int {
        // Because the view type is the block's apparence, onCreateView receives that apparence
        // value as viewType.
        return blockList[position].getmApparence()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return onCreateView(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindView(holder, position)
    }

    override fun getItemCount(): Int {
        return blockList.size
    }

    open fun refresh(list: List<BlockALaUne>) {
        // Contents are replaced in place rather than the list being reassigned, and the
        // full-change notification makes every row rebind.
        blockList.clear()
        blockList.addAll(list)
        this.notifyDataSetChanged()
    }

    fun setCallback(clickInterface: BlockListAdapterClickInterface) {
        this.callback = clickInterface
    }

    fun removeCallback() {
        this.callback = null
    }

    override fun clickBookmarkArticle(id: String?) {
        val article = getArticleFromList(blockList, id)
        callback?.clickBookmarkArticle(article)
    }

    override fun shareArticle(id: String?) {
        val article = getArticleFromList(blockList, id)
        callback?.shareArticle(article)
    }

    override fun goToArticle(id: String?) {
        val article = getArticleFromList(blockList, id)
        // The found item is cast safely, so if it is not an Article, or no item matches, the
        // callback receives null.
        callback?.goToArticle(article as? Article)
    }

    override fun goToVideoArticle(id: String?) {
        val article = getArticleFromList(blockList, id)
        callback?.goToVideoArticle(article as? Article)
    }

    override fun goToDiaporamaArticle(id: String?) {
        val article = getArticleFromList(blockList, id)
        callback?.goToDiaporamaArticle(article as? Article)
    }

    override fun goToGroupement(id: String?) {
        val article = getArticleFromList(blockList, id)
        callback?.goToGroupement(article as? Article)
    }

    override fun goToChromeCustomTab(url: String?) {
        callback?.goToChromeCustomTab(url)
    }

    override fun clickCard(adapterPosition: Int) {
        callback?.clickCard(adapterPosition)
    }

    override fun goToLandingPage(articleTitle: String) {
        callback?.goToLandingPage(articleTitle)
    }

    override fun onSliderScrolled(blockId: Int, position: Int) {
        // Adds or overwrites the entry for blockId; for example, reports of (3, 2) and then (3, 5)
        // leave block 3 at position 5.
        slidersScrollPosition.append(blockId, position)
    }

    override fun goToHomeMagazineTab() {
        callback?.goToHomeMagazineTab()
    }

    override fun goToLeSept() {
        callback?.goToHomeLeSeptTab()
    }

    override fun followDeeplink(scheme: String) {
        callback?.followDeeplink(scheme)
    }

    private fun getArticleFromList(
        mList: List<BlockALaUne>, id: String?
    ): BaseObject? {
        for (block in mList) {
            for (item in block.getmItems()) {
                if (item != null && id == item.id) {
                    return item
                }
            }
        }
        return null
    }

    abstract fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindView(holder: RecyclerView.ViewHolder, position: Int)

    fun destroyPaveViewHolders() {
        val holders = paveViewHolders.iterator()
        // Calls destroy on each holder but keeps the holders in the list.
        for (holder in holders) {
            holder.destroy()
        }
    }

    // Blocks whose apparence is 15 are advertisings
    fun getAdvertisings(): List<BlockALaUne> {
        // Null blocks are dropped before filtering so getmApparence is never called on null.
        return blockList.filterNotNull().filter { block ->
            block.getmApparence() == 15
        }
    }

    override fun getHeaderPositionForItem(itemPosition: Int): Int? {
        // Walks backwards from itemPosition, itemPosition included: with headers at 0 and 5,
        // position 7 checks 7, 6 and 5 and returns 5. With no header at or before the position, it
        // returns null.
        var itemPositionAtBase = itemPosition
        var headerPosition: Int? = null
        do {
            if (this.isHeader(itemPositionAtBase)) {
                headerPosition = itemPositionAtBase
                break
            }
            itemPositionAtBase -= 1
        } while (itemPositionAtBase >= 0)
        return headerPosition
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        // Every sticky header uses the same layout, whatever its position.
        return R.layout.item_sticky_section
    }

    override fun bindHeaderData(header: View, headerPosition: Int) {
        // headerPosition is used as a blockList index, so it must be a position returned by
        // getHeaderPositionForItem.
        setupHeaderColors(blockList[headerPosition], header)
    }

    // Blocks whose apparence is 27 are sticky section headers
    override fun isHeader(itemPosition: Int): Boolean {
        return blockList[itemPosition].getmApparence() == 27
    }

    private fun setupHeaderColors(
        block: BlockALaUne,
        header: View
    ) {
        val resources = header.resources
        val constraintLayout: ConstraintLayout = header.findViewById(R.id.cl_item_sticky_section)
        val titleTextView = header.findViewById<TextView>(R.id.tv_title_text)
        titleTextView?.text = StringHelper.capitalizeFirstLetter(block.getmSection())
        val isDark = block.isDark()
        // darkGrey holds a color resource id, not a color value; it is resolved through getColor
        // like the other choices.
        val darkGrey = R.color.a_la_une_element_background
        val ctx = header.context
        // The text color is colorOnPrimary in both branches; only the background varies. In night
        // mode it is always darkGrey, and in day mode it is colorWhiteTwo for dark blocks and
        // colorPrimary otherwise.
        if (isDark) {
            titleTextView.setTextColor(resources.getColor(R.color.colorOnPrimary, null))

            val title1 = if (!UITools.isNightModeEnabled(ctx)) {
                R.color.colorWhiteTwo
            } else {
                darkGrey
            }
            constraintLayout.setBackgroundColor(resources.getColor(title1, null))
        } else {
            val title1 = if (!UITools.isNightModeEnabled(ctx)) {
                R.color.colorPrimary
            } else {
                darkGrey
            }
            titleTextView.setTextColor(resources.getColor(R.color.colorOnPrimary, null))
            constraintLayout.setBackgroundColor(resources.getColor(title1, null))
        }
    }

}
