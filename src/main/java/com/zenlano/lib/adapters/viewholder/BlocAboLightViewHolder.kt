/*
 * Shows a subscription promo block whose tap records analytics and opens the landing page.
 * `bindView` only attaches the click handler; `goToLandingPage` runs all tracking and navigation
 * at tap time.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.databinding.ItemBlocAboBinding
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tags.HomeTags
import com.zenlano.lib.tools.Xiti

class BlocAboLightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemBlocAboBinding.bind(itemView)

    fun bindView(articleClickInterface: ALaUneViewHolderClickInterface, screenFrom: Int, currentBlock: BlockALaUne)
            = binding.blocAbo.setOnClickListener { goToLandingPage(articleClickInterface, screenFrom, currentBlock) }

    private fun goToLandingPage(articleClickInterface: ALaUneViewHolderClickInterface, screenFrom: Int, currentBlock: BlockALaUne) {
        Xiti.sendAutoPromo(screenFrom)

        // Falls back to an empty title when the block has no first article or that article has no
        // title.
        val title = (currentBlock.getArticle(0)?.title ?: "")
        articleClickInterface.goToLandingPage(title)

        BatchManager.sendEvent("clicked_subscribe_bloc_abo")
        // The Adjust event token is read from configuration under this key rather than passed
        // literally.
        AdjustManager.sendAdjustEvent(ConfigurationManager.getValue("clicked_bloc_abo_subscribe"))
        HomeTags.sendTagBlocAbo()
    }
}
