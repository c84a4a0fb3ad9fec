/*
 * Binds an in-article subscription prompt. Its text embeds the first paywall offer's description,
 * chosen by whether that offer's SKU is already purchased. The block and its button share one
 * click listener. The listener sends a Batch event and a Selligent event, then asks articleActions
 * to open the landing page with the article title. The listener reads article and articleActions
 * when clicked, so bindView must run before any click.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.valredex.xprbilling.XPRBilling
import com.zenlano.lib.ArticleActions
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ItemInreadAboBinding
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.Article
import com.zenlano.lib.tools.UITools

import java.util.Hashtable

class InReadAboViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemInreadAboBinding.bind(itemView)

    var article: Article? = null
    var articleActions: ArticleActions? = null

     private val onClickListener = View.OnClickListener {
            BatchManager.sendEvent("clicked_subscribe_inread")
            val selligentEvent: Hashtable<String, String> = Hashtable()
            selligentEvent["USER_ACTION_ID"] = "12"
            // Without an article, the Selligent event carries only USER_ACTION_ID, and the landing
            // page gets an empty title.
            if (article != null) {
                selligentEvent["ARTICLE_ID"] = article!!.id
                selligentEvent["PAID_ARTICLE"] = "0"
            }
            SelligentManager.sendEvent(selligentEvent)

            articleActions?.goToLandingPage(article?.title ?: "")
    }


    fun bindView(article: Article?, articleActions: ArticleActions) {

        this.article = article
        this.articleActions = articleActions
        // Expects at least one offer; only the first one is used.
        val offer = FirebaseRC.paywallConfig.paywallValues().offers[0]

        // A buyer of the offer sees not_eligible_description; everyone else sees
        // eligible_description.
        if (XPRBilling.isSkuAlreadyPurchased(offer.id)) {
            setPrice(offer.not_eligible_description)
        } else {
            setPrice(offer.eligible_description)
        }
        binding.blocInRead.setOnClickListener(onClickListener)
        binding.btnAbo.setOnClickListener(onClickListener)

        UITools.setNewLayoutParamsMargins(itemView, "recycler")

    }

    private fun setPrice(price: String?) {
        binding.tvInReadText.text = itemView.context.getString(R.string.article_in_read_text, price)
    }
}
