/*
 * Binds a magazine banner taken from the first article of a BlockALaUne: a cover image loaded
 * through GlideHelper and a subtitle built from the edition day and month. The inherited tvTitle
 * and ivArticle fields are assigned once in init and then read by bindView and bindImage, which
 * null-check them. Tapping the row opens the magazine tab even when the first article is not a
 * BannerHomeMagazine.
 */
package com.zenlano.lib.adapters.viewholder.banners

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.ALaUneViewHolderClickInterface
import com.zenlano.lib.adapters.viewholder.BaseALaUneViewHolder
import com.zenlano.lib.objects.BannerHomeMagazine
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tools.GlideHelper

class HomeMagazineBannerViewHolder(
    itemView: View
) : BaseALaUneViewHolder(itemView) {

    /**
     * The lookups run once per holder, not on every bind; both fields are nullable, so later code
     * reaches them through ?. or an explicit null check.
     */
    init {
        tvTitle = itemView.findViewById<TextView>(R.id.tv_banner_magazine_subtitle)
        ivArticle = itemView.findViewById<ImageView>(R.id.iv_banner_magazine_cover)
    }

    fun bindView(blockALaUne: BlockALaUne, clickInterface: ALaUneViewHolderClickInterface) {
        (blockALaUne.getArticle(0) as? BannerHomeMagazine)?.let { banner ->
            bindImage(banner)
            banner.getEditionDayAndMonth()?.let { editionDate ->
                // Special format for tablet
                var formattedEditionDate = editionDate
                // On tablets the display title is appended to the date before it goes into the
                // string resource, so an edition date E and title T become "E : T".
                if (DeviceManager.isTablet()) {
                    formattedEditionDate = "$formattedEditionDate : ${banner.titleToDisplay}"
                }
                tvTitle?.text =
                    itemView.resources.getString(R.string.home_magazine_banner_subtitle, formattedEditionDate)
            } ?: run {
                // Clearing the text means a recycled holder does not show an earlier banner's date
                // when this edition has none.
                tvTitle?.text = ""
            }
        }

        itemView.setOnClickListener { clickInterface.goToHomeMagazineTab() }
    }

    private fun bindImage(
        banner: BannerHomeMagazine
    ) {

        val publicationAssets = banner.publicationAssets

        val kiosqueSeed = publicationAssets?.kiosque
        val imageUrl = publicationAssets?.appmobileHD

        // kiosque is used as the thumbnail URL and appmobileHD as the full image; if either URL or
        // the image view is missing, no load is started.
        if (kiosqueSeed != null && imageUrl != null && ivArticle != null) {
            GlideHelper.loadThumbnail(
                url = imageUrl,
                thumbnailUrl = kiosqueSeed,
                view = ivArticle!!,
                placeHolder = R.drawable.ic_placeholder_vertical
            )
        }
    }
}
