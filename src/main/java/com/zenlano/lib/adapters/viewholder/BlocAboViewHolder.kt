/*
 * Renders a subscription promotion block in a list. Each bind attaches a click handler and loads a
 * marketing image. The image URL comes from remote configuration and is chosen by device class and
 * screen size. A click sends the promo to several tracking calls and asks the click interface to
 * open the landing page. When no usable URL is picked, a bundled drawable is shown instead.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.App
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ItemBlocAboBinding
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.firebase.objects.MarketingSubscriptionImages
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tags.HomeTags
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.Xiti

/**
 * Keeps no state of its own beyond the view binding, so every bind fully replaces the click
 * listener and the image of a recycled holder.
 */
open class BlocAboViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding: ItemBlocAboBinding = ItemBlocAboBinding.bind(itemView)

    fun bindView(
        clickInterface: ALaUneViewHolderClickInterface,
        fromScreen: Int,
        currentBlock: BlockALaUne
    ) {
        // Setting the listener again replaces the previous one, so the lambda captures the current
        // block and screen rather than those of an earlier bind.
        binding.blocAbo.setOnClickListener {
            goToLandingPage(clickInterface, fromScreen, currentBlock)
        }
        // The URL is recomputed on every bind, so a change in the remote configuration shows up
        // the next time the row is bound.
        displayMarketingImage(getFirebaseMarketingImageUrl())
    }

    private fun goToLandingPage(
        clickInterface: ALaUneViewHolderClickInterface,
        fromScreen: Int,
        currentBlock: BlockALaUne
    ) {
        Xiti.sendAutoPromo(fromScreen)
        // A block with no item at index 0 still opens the landing page, with an empty title.
        val title = currentBlock.getArticle(0)?.title ?: ""
        clickInterface.goToLandingPage(title)
        BatchManager.sendEvent("clicked_subscribe_bloc_abo")
        // The event token is looked up from configuration by key rather than passed as a literal.
        AdjustManager.sendAdjustEvent(ConfigurationManager.getValue("clicked_bloc_abo_subscribe"))
        HomeTags.sendTagBlocAbo()
    }

    private fun getFirebaseMarketingImageUrl(): String? {
        // Determine image width from screen dimensions
        val maxScreenDim = UITools.getMaxScreenDim(App.mInstance.applicationContext)

        val marketingImages = FirebaseRC.articleInfeedConfig.infeedMarketingSubscriptionImages()
        return constructMarketingImage(maxScreenDim, marketingImages)
    }

    /**
     * The device class is checked first, then the width against inclusive thresholds. For example,
     * on a phone a width of 300 gives mob_img_1x, 600 gives mob_img_2x and 601 gives mob_img_3x. A
     * null field on the chosen branch is returned as null.
     */
    fun constructMarketingImage(width: Int, marketingImages: MarketingSubscriptionImages): String? {
        return if (DeviceManager.isTablet())
            when {
                width <= 300 -> {
                    marketingImages.tab_img_1x
                }
                width <= 600 -> {
                    marketingImages.tab_img_2x
                }
                else -> {
                    marketingImages.tab_img_3x
                }
            }
        else
            when {
                width <= 300 -> {
                    marketingImages.mob_img_1x
                }
                width <= 600 -> {
                    marketingImages.mob_img_2x
                }
                else -> {
                    marketingImages.mob_img_3x
                }
            }
    }

    private fun displayMarketingImage(imageUrl: String?) {
        // A blank URL falls back to the bundled subscription image, and both paths use the same
        // vertical placeholder while loading.
        if (StringHelper.isBlank(imageUrl)) {
            GlideHelper.loadDrawable(
                R.drawable.image_bloc_abo,
                binding.ivBlocAbo,
                R.drawable.ic_placeholder_vertical
            )
        } else if (imageUrl != null) {
            GlideHelper.loadImage(
                imageUrl,
                binding.ivBlocAbo,
                R.drawable.ic_placeholder_vertical
            )
        }
    }
}
