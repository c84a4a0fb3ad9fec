/*
 * Binds the home magazine banner from the first article of a BlockALaUne, which is used only when
 * it is a HeaderHomeMagazine. It loads the cover through GlideHelper and builds the subtitle from
 * the edition date. A click anywhere on the row calls goToHomeMagazineTab, whatever the article
 * type.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View

import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.objects.HeaderHomeMagazine
import com.zenlano.lib.tools.GlideHelper

class HomeMagazineBannerViewHolder(itemView: View) : BaseALaUneViewHolder(itemView) {

    /**
     * tvTitle and ivArticle are fields of BaseALaUneViewHolder, filled here with this layout's
     * banner views.
     */
    init {
        tvTitle = itemView.findViewById(R.id.tv_banner_magazine_subtitle)
        ivArticle = itemView.findViewById(R.id.iv_banner_magazine_cover)
    }

    fun bindView(blockALaUne: BlockALaUne, clickInterface: ALaUneViewHolderClickInterface) {
        val headerMagazine = blockALaUne.getArticle(0)
        (headerMagazine as? HeaderHomeMagazine)?.run {
            bindImage(this)
            // On tablets the subtitle argument is the edition day and month, then " : ", then
            // titleToDisplay; on phones it is the day and month alone; with no edition date the
            // text is emptied.
            this.editionDayAndMonth?.let { editionDayAndMonth ->
                val editionDate = if (DeviceManager.isTablet()) {
                    "$editionDayAndMonth : ${this.titleToDisplay}"
                } else editionDayAndMonth
                tvTitle?.text = itemView.resources.getString(
                    R.string.home_magazine_banner_subtitle,
                    editionDate
                )
            } ?: run { tvTitle?.text = "" }
        }
        itemView.setOnClickListener { clickInterface.goToHomeMagazineTab() }
    }

    private fun bindImage(header: HeaderHomeMagazine) {
        val defaultCover: String? = header.publicationAssets?.kiosque
        val coverUrl: String? = header.publicationAssets?.appmobileHD
        // Both URLs are needed; if either is missing no image request is made and the view keeps
        // what it held.
        if (defaultCover != null && coverUrl != null) {
            GlideHelper.loadThumbnail(
                coverUrl, defaultCover,
                ivArticle!!, R.drawable.ic_placeholder_vertical
            )
        }
    }

}
