package com.zenlano.lib.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zenlano.lib.R
import com.zenlano.lib.tools.UITools

/**
 * Horizontal dashed line whose dashes have rounded ends, drawn across the view's width at its
 * vertical centre, with the view's height as thickness.
 */
class RoundedDashView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dashLength = UITools.convertDpToPixel(4f)
    private val dashGap = UITools.convertDpToPixel(4f)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.colorOnPrimary)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val thickness = (height - paddingTop - paddingBottom).toFloat()
        if (thickness <= 0f) return
        paint.strokeWidth = thickness
        val y = paddingTop + thickness / 2
        // Round caps stick out by half the thickness on each side of a dash.
        val cap = thickness / 2
        var x = paddingLeft + cap
        val end = (width - paddingRight) - cap
        while (x <= end) {
            canvas.drawLine(x, y, minOf(x + dashLength, end), y, paint)
            x += dashLength + dashGap + thickness
        }
    }
}
