/*
 * Shows a promotional image in an ad slot. Loading the image also attaches a click listener that
 * sends a fixed user-action event through SelligentManager.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.ImageView

import com.zenlano.lib.R
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.tools.GlideHelper

import java.util.Hashtable

class MobileAutopromoViewHolder(itemView: View) : AdViewHolder(itemView) {

    private val imageView = itemView.findViewById<ImageView>(R.id.iv_pave)

    override fun loadImageUrl(imageUrl: String?) {
        imageView?.apply {
            GlideHelper.loadImage(
                imageUrl,
                this,
                R.drawable.ic_placeholder_horizontal
            )

            // The listener is set on each load and replaces the previous one, so repeated loads
            // send one event per click.
            setOnClickListener {
                val data = Hashtable<String, String>()
                data["USER_ACTION_ID"] = "5"
                SelligentManager.sendEvent(data)
            }
        }
    }
}
