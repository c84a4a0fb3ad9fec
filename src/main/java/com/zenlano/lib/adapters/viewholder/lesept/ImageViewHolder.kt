/*
 * Shows one remote image in a list row. bindView hands a non-null URL to GlideHelper with a
 * horizontal placeholder, or clears the view, so a recycled row never shows the previous row's
 * picture.
 */
package com.zenlano.lib.adapters.viewholder.lesept

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ItemLeSeptImageBinding
import com.zenlano.lib.tools.GlideHelper

class ImageViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The binding and the image view are looked up once, when the holder is created, and reused on
     * every bind.
     */
    private val binding = ItemLeSeptImageBinding.bind(itemView)
    private val imageView: AppCompatImageView = binding.itemLeSeptImage

    fun bindView(
        imageUrl: String?,
    ) {
        // A null URL skips loading and clears the drawable left from a previous bind.
        imageUrl?.let {
            bindImage(it)
        } ?: imageView.setImageDrawable(null)
    }

    private fun bindImage(imageUrl: String) {
        GlideHelper.loadImage(
            imageUrl,
            imageView,
            R.drawable.ic_placeholder_horizontal
        )
    }
}
