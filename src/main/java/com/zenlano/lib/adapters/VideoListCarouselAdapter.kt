/*
 * Shows a list of articles using a dark or a light element layout, picked once by isDark. Each
 * element's holder is bound with this adapter as its click receiver. The adapter passes most of
 * those clicks on to the callback set with setmCallback, so clicks made before that call are
 * dropped.
 */
package com.zenlano.lib.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.ALaUneViewHolderClickInterface
import com.zenlano.lib.adapters.viewholder.VideoCarousselElementViewHolder
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject

class VideoListCarouselAdapter(
    private val isDark: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ALaUneViewHolderClickInterface {

    /**
     * Holds the items; refresh is the only method that changes them.
     */
    private val mList = ArrayList<BaseObject>()
    private var mCallback: ALaUneViewHolderClickInterface? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val view: View = if (isDark) {
            layoutInflater.inflate(
                R.layout.item_block_video_list_element,
                parent,
                false
            )
        } else {
            layoutInflater.inflate(
                R.layout.item_block_slider_element,
                parent,
                false
            )
        }

        return VideoCarousselElementViewHolder(view, isDark)
    }

    override fun getItemViewType(position: Int): Int {
        // Every position is its own view type, so a recycled holder is reused only for the same
        // position.
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as VideoCarousselElementViewHolder
        val elt = mList[position]
        // Every item must be an Article, because any other BaseObject fails this cast.
        viewHolder.bindViews(9, elt as Article, this)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as VideoCarousselElementViewHolder
        // Runs as the holder is recycled, so its unsubscribe happens before it is bound again.
        viewHolder.unsubscribe()
    }


    /**
     * Each forwarding method below does nothing while mCallback is null.
     */
    override fun clickBookmarkArticle(id: String?) {
        mCallback?.clickBookmarkArticle(id)
    }

    override fun goToArticle(id: String?) {
        mCallback?.goToArticle(id)
    }

    override fun shareArticle(id: String?) {
        mCallback?.shareArticle(id)
    }

    override fun goToVideoArticle(id: String?) {
        mCallback?.goToVideoArticle(id)
    }

    override fun goToDiaporamaArticle(id: String?) {
        mCallback?.goToDiaporamaArticle(id)
    }

    override fun goToChatinfo(id: String) {
        mCallback?.goToChatinfo(id)
    }

    override fun goToGroupement(id: String?) {
        mCallback?.goToGroupement(id)
    }

    override fun goToChatsInfos() {
        mCallback?.goToChatsInfos()
    }

    override fun goToChromeCustomTab(url: String?) {
        mCallback?.goToChromeCustomTab(url)
    }

    override fun clickCard(adapterPosition: Int) {
        mCallback?.clickCard(adapterPosition)
    }

    override fun goToHomeMagazineTab() {

    }
    override fun goToLandingPage(articleTitle: String) {
        mCallback?.goToLandingPage(articleTitle)
    }

    override fun followDeeplink(scheme: String) {
        mCallback?.followDeeplink(scheme)
    }

    override fun goToLeSept() {
        mCallback?.goToLeSept()
    }

    /**
     * @param callBack receiver of the click events
     */
    fun setmCallback(callBack: ALaUneViewHolderClickInterface) {
        // Replaces any earlier receiver.
        mCallback = callBack
    }

    /**
     * @param list     new items
     * function for change adapter on caroussel view
     */
    fun refresh(list: List<BaseObject>) {
        // Replaces all items and redraws the whole list. The given list's contents are copied, so
        // later changes to that list are not shown.
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }
}
