/*
 * Lists BaseObject cards in a RecyclerView, each bound by a CardCarousselViewHolder that receives
 * this adapter as its click interface. The adapter then forwards each click action to callback,
 * except goToHomeMagazineTab, which does nothing. setmCallback must be called before any forwarded
 * action runs, or the lateinit access throws UninitializedPropertyAccessException.
 */
package com.zenlano.lib.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.ALaUneViewHolderClickInterface
import com.zenlano.lib.adapters.viewholder.CardCarousselViewHolder
import com.zenlano.lib.objects.BaseObject

open class CardCarousselAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ALaUneViewHolderClickInterface {

    lateinit var callback: ALaUneViewHolderClickInterface
    private val mList = ArrayList<BaseObject>()

    fun setmCallback(callback: ALaUneViewHolderClickInterface) {
        this.callback = callback
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * shown until the next refresh. The whole list is then redrawn.
     */
    fun refresh(list: List<BaseObject>) {
        mList.clear()
        mList.addAll(list);
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        DeviceManager.isTablet()
        val view = layoutInflater.inflate(R.layout.item_block_card_caroussel, parent, false)
        return CardCarousselViewHolder(view)
    }

    /**
     * The first argument is always 0. The holder gets this adapter, not callback, as its click
     * interface, so clicks pass through the overrides below.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CardCarousselViewHolder).bindViews(0, mList[position], this)
    }

    override fun getItemCount(): Int = mList.size
    /**
     * Returning the position makes each position its own view type, so RecyclerView never reuses a
     * holder from one position for another. A new holder is created the first time each position
     * is shown.
     */
    override fun getItemViewType(position: Int): Int = position

    /**
     * unsubscribe is called each time a holder leaves the screen and goes back to the pool.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as CardCarousselViewHolder).unsubscribe()
    }

    override fun goToHomeMagazineTab() {

    }

    override fun clickBookmarkArticle(idArticle: String?) {
        callback.clickBookmarkArticle(idArticle)
    }

    override fun goToArticle(idArticle: String?) {
        callback.goToArticle(idArticle)
    }

    override fun shareArticle(idArticle: String?) {
        callback.shareArticle(idArticle)

    }

    override fun goToVideoArticle(idArticle: String?) {
        callback.goToVideoArticle(idArticle)
    }

    override fun goToDiaporamaArticle(idArticle: String?) {
        callback.goToDiaporamaArticle(idArticle)
    }

    override fun goToChatinfo(idCategory: String?) {
        callback.goToChatinfo(idCategory)
    }

    override fun goToChatsInfos() {
        callback.goToChatsInfos()
    }

    override fun goToGroupement(idGroupement: String?) {
        callback.goToGroupement(idGroupement)
    }

    override fun goToChromeCustomTab(url: String?) {
        callback.goToChromeCustomTab(url)
    }

    override fun clickCard(pos: Int) {
        callback.clickCard(pos)
    }

    /**
     * articleTitle is not passed on to callback.
     */
    override fun goToLandingPage(articleTitle: String) {
        callback.goToLandingPage()
    }
}
