/*
 * Shows a promotional banner built entirely from FirebaseRC.homeBannerPromoConfig: title,
 * subtitle, an optional deeplink followed on tap, and an image whose asset depends on night mode.
 * Every view is looked up again on each bind, and the image view may be absent from the layout.
 */
package com.zenlano.lib.adapters.viewholder.banners

import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.ALaUneViewHolderClickInterface
import com.zenlano.lib.adapters.viewholder.BaseALaUneViewHolder
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.UITools

class HomePromoBannerViewHolder(itemView: View) : BaseALaUneViewHolder(itemView) {
    fun bindView(clickInterface: ALaUneViewHolderClickInterface) {
        val firstRow = itemView.findViewById<TextView>(R.id.promo_banner_banner_title)
        val secondRow = itemView.findViewById<TextView>(R.id.promo_banner_banner_subtitle)
        val data = FirebaseRC.homeBannerPromoConfig.getBanner()
        firstRow.text = data.title
        secondRow.text = data.subtitle

        // A click listener is attached only when a redirection is present; without one, this
        // method sets no listener.
        data.redirection?.let { deeplink ->
            itemView.setOnClickListener { clickInterface.followDeeplink(deeplink) }
        }

        itemView.findViewById<AppCompatImageView>(R.id.promo_banner_banner_image)?.let { imageView ->
            val url = when {
                UITools.isNightModeEnabled(itemView.context) -> data.assetUrlDark
                else -> data.assetUrlLight
            }
            // The chosen URL is percent-decoded before loading, so for example "a%20b" becomes "a
            // b".
            GlideHelper.loadImage(
                url = Uri.decode(url),
                view = imageView
            )
        }
    }
}
