/*
 * Hosts an in-read ad view inside this row's adContainer frame, moving it over from whatever
 * parent held it before.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.R

import tv.teads.sdk.android.InReadAdView

class TeadsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindView(adView: InReadAdView?) {
        val frameLayout: FrameLayout? = itemView.findViewById(R.id.adContainer)
        frameLayout?.apply {
            // A view can have only one parent, so the frame is cleared and the ad detached before
            // addView.
            removeAllViews()
            (adView?.parent as? ViewGroup)?.removeView(adView)
            addView(adView)
        }
    }
}
