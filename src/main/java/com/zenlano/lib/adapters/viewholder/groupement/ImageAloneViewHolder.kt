/*
 * Shows a single full-width image whose height comes from the app_bar_height dimension. bindViews
 * resizes the ImageView through its layout params, then loads the URL with GlideHelper using a
 * vertical placeholder. If the layout has no such image view, nothing happens.
 */
package com.zenlano.lib.adapters.viewholder.groupement

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.App
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.tools.GlideHelper

class ImageAloneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val iv: ImageView? = itemView.findViewById(R.id.iv_image_alone)

    fun bindViews(url: String) {
        iv?.let { imageView ->

            val layoutParams = imageView.layoutParams
            layoutParams.height = getHeight()
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning the layout params back makes the view request a new layout at the changed
            // size.
            imageView.layoutParams = layoutParams

            GlideHelper.loadImage(
                url = url,
                view = imageView,
                placeHolder = R.drawable.ic_placeholder_vertical
            )
        }
    }

    /**
     * getDimension returns pixels as a float, which is truncated to an Int and halved on tablets.
     * A 200.7px value gives 200 on phones and 100 on tablets.
     */
    private fun getHeight(): Int {
        return if (DeviceManager.isTablet()) {
            App.mInstance.resources.getDimension(R.dimen.app_bar_height)
                .toInt() / 2
        } else {
            App.mInstance.resources.getDimension(R.dimen.app_bar_height)
                .toInt()
        }
    }
}
