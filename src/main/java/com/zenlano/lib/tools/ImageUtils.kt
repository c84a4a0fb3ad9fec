package com.zenlano.lib.tools

import android.widget.ImageView

object ImageUtils {

    /**
     * @function: setImageResource: set the ImageView Resource ID and store it in the [ImageView.getTag] value at the same time.
     */
    fun setImageResource(imageView: ImageView?, id: Int) {
        imageView?.run {
            setImageResource(id)
            // Storing the id lets the shown resource be read back later. Any earlier tag value is
            // overwritten.
            tag = id
        }
    }
}
