/*
 * Loads the image at url into the block's ImageView through GlideHelper, with a placeholder
 * drawable. If the layout has no such view, nothing happens.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.R
import com.zenlano.lib.tools.GlideHelper

class ImageBlockVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindView(url: String?) {
        itemView.findViewById<ImageView>(R.id.article_image_block_iv)?.apply {
            GlideHelper.loadImage(
                url,
                this,
                R.drawable.placeholder_image
            )
        }
    }
}
