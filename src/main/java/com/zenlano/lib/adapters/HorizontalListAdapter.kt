/*
 * Displays a horizontal row of Article items, each in a VideoCarousselElementViewHolder, with the
 * row layout chosen once from isDark. The adapter registers itself as the holders' click interface
 * and passes each event on to the optional mCallback given through setmCallback. While no callback
 * is set, those events are silently dropped. refresh replaces the whole content and redraws every
 * row.
 */
package com.zenlano.lib.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.ALaUneViewHolderClickInterface
import com.zenlano.lib.adapters.viewholder.VideoCarousselElementViewHolder
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject

class HorizontalListAdapter(private val isDark: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ALaUneViewHolderClickInterface {

    private var mCallback: ALaUneViewHolderClickInterface? = null
    private val mList = arrayListOf<BaseObject>()

    fun setmCallback(callback: ALaUneViewHolderClickInterface?) {
        mCallback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is ignored here: every holder gets the same layout, picked by isDark, and the
        // holder also receives isDark.
        val view =
            if(isDark) inflater.inflate(R.layout.item_list_horizontal_element, parent, false)
            else inflater.inflate(R.layout.item_block_slider_element, parent, false)
        return VideoCarousselElementViewHolder(view, isDark)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each element must be an Article, because the cast fails on any other BaseObject.
        val element = mList[position]
        (holder as VideoCarousselElementViewHolder).bindViews(
            9,
            element as Article,
            this
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position gives every position its own view type, so RecyclerView only
        // reuses a recycled holder at the same position it was first created for.
        return position
    }

    /**
     * Every holder this adapter creates is of this class, so the cast always holds.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as VideoCarousselElementViewHolder).unsubscribe()
    }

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

    override fun goToGroupement(id: String?) {
        mCallback?.goToGroupement(id)
    }

    override fun goToChromeCustomTab(url: String?) {
        mCallback?.goToChromeCustomTab(url)
    }

    override fun clickCard(adapterPosition: Int) {
        mCallback?.clickCard(adapterPosition)
    }

    override fun goToLandingPage(articleTitle: String) {
        mCallback?.goToLandingPage(articleTitle)
    }

    override fun followDeeplink(scheme: String) {
        mCallback?.followDeeplink(scheme)
    }

    fun refresh(list: List<BaseObject>) {
        // The items are copied into the adapter's own list, so later changes to the passed list
        // are not seen until the next refresh. notifyDataSetChanged then rebinds every row.
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun goToHomeMagazineTab() {

    }

    override fun goToLeSept() {

    }

}
