/*
 * Shows the paywall block under a truncated article: how much of the text is hidden, a paywall
 * title, four advantage lines, a list of offers and two actions. bindView stores the actions and
 * article, fills the texts and wires the subscribe and already-subscribed buttons. It then
 * attaches the caller's OffersAdapter to the inner list. The subscribe button buys whichever
 * OfferItem is selected at the moment of the tap and then sends tracking events through
 * handleTagging. Margins are reset on every bind, even when the article is null.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.graphics.Typeface
import android.text.SpannableString
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.ArticleActions
import com.zenlano.lib.R
import com.zenlano.lib.adapters.OffersAdapter
import com.zenlano.lib.databinding.ItemArticleBlocAboBinding
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.firebase.objects.Paywall
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.OfferItem
import com.zenlano.lib.tools.SpaceItemDecoration
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.Xiti
import java.util.Hashtable

class ArticleBlockAboViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemArticleBlocAboBinding.bind(itemView)
    /**
     * This value is read from FirebaseRC.paywallConfig once, when the holder is created. Rebinding
     * does not refresh it.
     */
    private val mPaywall: Paywall = FirebaseRC.paywallConfig.paywallValues()
    /**
     * This field and mArticle are set only by a bind with a non-null article. handleTagging reads
     * the article id from mArticle.
     */
    private var mActions: ArticleActions? = null
    private var mArticle: Article? = null
    private val btBlocAbo = binding.blockAboSubscribe
    private val tvAlreadySubscribed = binding.blockAboAlreadySubscriber
    private val offersList = binding.blockAboOffersList

    private val firstAdvantage = binding.firstAdvantage
    private val secondAdvantage = binding.secondAdvantage
    private val thirdAdvantage = binding.thirdAdvantage
    private val fourthAdvantage = binding.fourthAdvantage

    fun bindView(
        article: Article?,
        articleActions: ArticleActions,
        offerItems: List<OfferItem>,
        offersAdapter: OffersAdapter
    ) {
        // With a null article nothing in this block runs, so texts, listeners and the offer list
        // keep whatever an earlier bind set.
        article?.let {
            mActions = articleActions
            mArticle = it
            with(binding) {
                // A percent sign is appended before the value is inserted into
                // block_abo_percentage_reading; for example, 70 becomes "70%".
                blockAboPercentage.text = itemView.resources.getString(
                    R.string.block_abo_percentage_reading,
                    "${it.percentageOfTextTruncated}%"
                )
                blockAboSupport.text = mPaywall.article_title
                initAdvantages()
                btBlocAbo.setOnClickListener {
                    // The selection is looked up when the button is tapped, not at bind time, so a
                    // choice made in the offer list after binding is used. first throws if no item
                    // is selected. Inside this predicate it is the OfferItem, while article is the
                    // bound parameter.
                    val selectedItem = offerItems.first { it.isSelected }
                    articleActions.startBillingFlow(selectedItem.offer.id, article.title)
                    handleTagging()
                }
                // This button reports only the article id; it triggers no tracking here.
                tvAlreadySubscribed.setOnClickListener { articleActions.clickDejaAbonne(article.id) }
                setupOffers(offersAdapter = offersAdapter)
            }
        }
        // This call runs for a null article too, so the margins are applied on every bind.
        UITools.setNewLayoutParamsMargins(itemView, "recycler")
    }

    /**
     * The OffersAdapter passed in is set as the list adapter on each bind. Fixed size tells
     * RecyclerView that adapter changes do not alter the list's own size.
     */
    private fun setupOffers(offersAdapter: OffersAdapter) {
        with(offersList) {
            setHasFixedSize(true)
            adapter = offersAdapter
            layoutManager = LinearLayoutManager(itemView.context)
            addItemDecoration(SpaceItemDecoration(20, 0, 0, 0))
        }
    }

    /**
     * The first two advantages are plain strings. The third and fourth get a rounded-background
     * span over their first characters.
     */
    private fun initAdvantages() {
        firstAdvantage.tvAdvantageText.text =
            itemView.resources.getString(R.string.landing_page_first_advantage)
        secondAdvantage.tvAdvantageText.text =
            itemView.resources.getString(R.string.landing_page_second_advantage)

        //set the first characters on a rounded background
        thirdAdvantage.tvAdvantageText.text =
            SpannableString(itemView.resources.getString(R.string.landing_page_third_advantage)).apply {
                // The span runs from index 0 to 11 and uses colorWhite, colorOfferBlue and the
                // bundled Spartan bold font, which is loaded from assets on each call. The size is
                // 10 scaled pixels converted to pixels; for example, 20 px when scaledDensity is
                // 2.
                StringHelper.setRoundedBackgroundSpanFor(
                    0,
                    11,
                    itemView.resources.getColor(R.color.colorWhite, null),
                    itemView.resources.getColor(R.color.colorOfferBlue, null),
                    Typeface.createFromAsset(itemView.context.assets, "fonts/spartan_bold.ttf"),
                    10f * itemView.resources.displayMetrics.scaledDensity,
                    this
                )
            }

        //set the first characters on a rounded background
        fourthAdvantage.tvAdvantageText.text =
            SpannableString(itemView.resources.getString(R.string.landing_page_fifth_advantage)).apply {
                // This uses the same span settings as the third advantage, but from index 0 to 7
                // of landing_page_fifth_advantage.
                StringHelper.setRoundedBackgroundSpanFor(
                    0,
                    7,
                    itemView.resources.getColor(R.color.colorWhite, null),
                    itemView.resources.getColor(R.color.colorOfferBlue, null),
                    Typeface.createFromAsset(itemView.context.assets, "fonts/spartan_bold.ttf"),
                    10f * itemView.resources.displayMetrics.scaledDensity,
                    this
                )
            }
    }

    /**
     * Runs only from the subscribe click handler, after startBillingFlow has been called. It sends
     * the click to Xiti, BatchManager and SelligentManager.
     */
    private fun handleTagging() {
        Xiti.sendAutoPromo(13)
        Xiti.sendAction("abonnement::#subscribe_paid_article#")
        BatchManager.sendEvent("clicked_purchase_buttonarticle")

        // The event carries the user action id "1", the article id stored at bind time and
        // PAID_ARTICLE set to "1".
        SelligentManager.sendEvent(Hashtable<String, String?>().apply {
            put("USER_ACTION_ID", 1.toString())
            put("ARTICLE_ID", mArticle?.id)
            put("PAID_ARTICLE", "1")
        })
    }
}
