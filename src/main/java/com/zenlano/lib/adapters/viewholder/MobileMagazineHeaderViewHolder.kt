/*
 * Shows the magazine banner header: a cover image, a subtitle built from the edition day and
 * month, and a listen button that opens the track list screen. Image and subtitle are bound only
 * when the block's first item is a BannerHomeMagazine. The button is set up for every block.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.Button
import com.zenlano.lib.R
import com.zenlano.lib.activities.TrackListActivity
import com.zenlano.lib.objects.BannerHomeMagazine
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.trackListImageVisibility

class MobileMagazineHeaderViewHolder(itemView: View) : BaseALaUneViewHolder(itemView) {
    private val listenButton = itemView.findViewById<Button>(R.id.btn_listen_track_list)

    init {
        tvTitle = itemView.findViewById(R.id.tv_item_block_magazine_header_title)
        ivArticle = itemView.findViewById(R.id.iv_item_block_magazine_header)
    }

    fun bindView(blockALaUne: BlockALaUne) {
        (blockALaUne.getArticle(0) as? BannerHomeMagazine)?.let { magazine ->
            bindImage(magazine)
            // With no edition day the title is set to an empty string, so a recycled header never
            // keeps an older banner's subtitle.
            magazine.getEditionDayAndMonth()?.let { day ->
                tvTitle?.text = itemView.resources
                    .getString(R.string.home_magazine_banner_subtitle, day)
            } ?: run { tvTitle?.text = "" }
        }

        // Visibility comes from the shared trackListImageVisibility value, not from the banner, so
        // the button can show even when the cast above fails.
        listenButton.visibility = trackListImageVisibility
        listenButton.setOnClickListener {
            TrackListActivity.newInstance(itemView.context)
        }
    }

    private fun bindImage(banner: BannerHomeMagazine) {
        val publicationAssets = banner.publicationAssets
        val kiosque = publicationAssets?.kiosque
        val appmobileHD = publicationAssets?.appmobileHD

        // The kiosque asset is passed as the quick thumbnail and appmobileHD as the full image. If
        // either URL or the view is missing, nothing is loaded and the view keeps its earlier
        // image.
        if (kiosque != null && appmobileHD != null && ivArticle != null) {
            GlideHelper.loadThumbnail(
                url = appmobileHD,
                thumbnailUrl = kiosque,
                view = ivArticle!!,
                placeHolder = R.drawable.ic_placeholder_vertical,
            )
        }
    }
}
