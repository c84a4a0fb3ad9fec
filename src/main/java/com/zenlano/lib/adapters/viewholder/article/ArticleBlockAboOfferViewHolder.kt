/*
 * Fills one subscription-offer card from an OfferItem, setting three text lines, a click handler
 * and either a selected or an unselected look. The owning adapter calls bindView for each
 * position. It passes whether the user has already purchased and a listener to report taps. The
 * purchase flag picks the offer's eligible or not-eligible texts. The colors depend on
 * offerItem.isSelected and, for unselected cards, on night mode.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ItemArticleBlocAboOfferBinding
import com.zenlano.lib.listener.OfferClickListener
import com.zenlano.lib.objects.OfferItem
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.UITools

class ArticleBlockAboOfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemArticleBlocAboOfferBinding.bind(itemView)

    /**
     * Each call replaces the card's click listener, so a reused holder reports only the offer it
     * was last bound to.
     */
    fun bindView(
        offerItem: OfferItem,
        alreadyPurchased: Boolean,
        offersClickListener: OfferClickListener
    ) {
        with(binding) {
            // alreadyPurchased picks the not_eligible pair for both this line and the footer line,
            // and false picks the eligible pair. Both lines therefore always come from the same
            // set.
            blockAboOfferFirstLine.text =
                if (alreadyPurchased)
                    StringHelper.getHtmlFormattedString(offerItem.offer.not_eligible_description)
                else
                    StringHelper.getHtmlFormattedString(offerItem.offer.eligible_description)
            blockAboOfferSecondLine.text =
                if (alreadyPurchased)
                    StringHelper.getHtmlFormattedString(offerItem.offer.not_eligible_footer)
                else
                    StringHelper.getHtmlFormattedString(offerItem.offer.eligible_footer)
            // The title is shown the same way whatever the purchase state.
            blockAboOfferPeriod.text =
                StringHelper.getHtmlFormattedString(offerItem.offer.title)
            // The whole card is the touch target, and the listener receives only the offer id, not
            // the OfferItem or its position.
            itemView.setOnClickListener {
                offersClickListener.onClick(offerItem.offer.id)
            }
            with(blockAboOfferCheckbox) {
                // The selected look sets the selection icon, a black stroke, an element_white card
                // background and a separate text color for each of the three lines.
                if (offerItem.isSelected) {
                    setImageResource(R.drawable.ic_offer_selection)
                    blockAboOfferCardview.strokeColor =
                        itemView.context.getColor(R.color.black)
                    blockAboOfferCardview.setCardBackgroundColor(
                        itemView.context.getColor(R.color.element_white)
                    )
                    blockAboOfferPeriod.setTextColor(
                        itemView.context.getColor(R.color.colorBlack)
                    )
                    blockAboOfferFirstLine.setTextColor(
                        itemView.context.getColor(R.color.colorOfferBlue)
                    )
                    blockAboOfferSecondLine.setTextColor(
                        itemView.context.getColor(R.color.element_text_dark)
                    )
                } else {
                    // The unselected look always sets the grey stroke. The card background and
                    // text colors are set here only in night mode, where all three lines turn
                    // element_white. Outside night mode only the icon and stroke change.
                    setImageResource(R.drawable.ic_offer_not_selected)
                    blockAboOfferCardview.strokeColor =
                        itemView.context.getColor(R.color.colorGrey)
                    if (UITools.isNightModeEnabled(itemView.context)) {
                        blockAboOfferCardview.setCardBackgroundColor(
                            itemView.context.getColor(R.color.block_abo_background)
                        )
                        blockAboOfferPeriod.setTextColor(
                            itemView.context.getColor(R.color.element_white)
                        )
                        blockAboOfferFirstLine.setTextColor(
                            itemView.context.getColor(R.color.element_white)
                        )
                        blockAboOfferSecondLine.setTextColor(
                            itemView.context.getColor(R.color.element_white)
                        )
                    }
                }
            }
        }
    }
}
