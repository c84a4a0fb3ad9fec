/*
 * Shows subscription offers in a RecyclerView, with one ArticleBlockAboOfferViewHolder row per
 * OfferItem, all from the same layout. Each bind hands the row its offer, whether billing reports
 * that offer as already purchased, and the shared click listener.
 */
package com.zenlano.lib.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valredex.xprbilling.XPRBilling
import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.article.ArticleBlockAboOfferViewHolder
import com.zenlano.lib.listener.OfferClickListener
import com.zenlano.lib.objects.OfferItem

class OffersAdapter(
        private val offerItems: List<OfferItem>,
        private val onOfferClickListener: OfferClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_article_bloc_abo_offer, parent, false)
        return ArticleBlockAboOfferViewHolder(itemView)
    }

    /**
     * Purchase state is not stored: XPRBilling is asked by offer id at every bind, so a row shows
     * whatever billing reports when it is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ArticleBlockAboOfferViewHolder).bindView(
                offerItems[position],
                XPRBilling.isSkuAlreadyPurchased(offerItems[position].offer.id),
                onOfferClickListener
        )
    }

    override fun getItemCount(): Int {
        return offerItems.size
    }
}
