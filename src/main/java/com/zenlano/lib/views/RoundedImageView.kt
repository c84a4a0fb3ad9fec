/*
 * Rounds the image's corners by giving the view an outline provider and clipping to it, with a
 * fixed radius of 8 dp turned into pixels.
 */
package com.zenlano.lib.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import com.zenlano.lib.tools.UITools

/**
 * ImageView whose content is clipped to rounded corners.
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val cornerRadius: Float = UITools.convertDpToPixel(DEFAULT_RADIUS_DP)

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The rounded rectangle covers the view's whole width and height at the time the
                // outline is built.
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        // Without this, the outline would shape only the shadow, and the image would keep square
        // corners.
        clipToOutline = true
    }

    companion object {
        private const val DEFAULT_RADIUS_DP = 8f
    }
}
