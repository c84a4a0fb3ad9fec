/*
 * Shows a banner row whose title comes from FirebaseRC.leSeptConfig and whose subtitle is the
 * current date as formatted by DateAndTimeUtils. Tapping anywhere on the row calls goToLeSept on
 * the supplied click interface.
 */
package com.zenlano.lib.adapters.viewholder.banners

import android.view.View
import android.widget.TextView

import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.ALaUneViewHolderClickInterface
import com.zenlano.lib.adapters.viewholder.BaseALaUneViewHolder
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.DateAndTimeUtils

class HomeLeSeptBannerViewHolder(itemView: View) : BaseALaUneViewHolder(itemView) {
    fun bindView(clickInterface: ALaUneViewHolderClickInterface) {
        val firstRow = itemView.findViewById<TextView>(R.id.le_sept_banner_title)
        val secondRow = itemView.findViewById<TextView>(R.id.le_sept_banner_subtitle)
        firstRow.text = FirebaseRC.leSeptConfig.getBanner().title
        secondRow.text = DateAndTimeUtils.getCurrentDateForLeSeptBanner()

        // Each bind replaces the row's listener, so a recycled holder calls only the most recently
        // supplied interface.
        itemView.setOnClickListener { clickInterface.goToLeSept() }
    }
}
