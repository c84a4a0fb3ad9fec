package com.zenlano.lib.tools

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.LineBackgroundSpan
import kotlin.math.max
import kotlin.math.min

/**
 * Underlines the characters from underlineStart (inclusive) to underlineEnd (exclusive) with a
 * line of its own colour. The span is set on the whole text, so the underline follows the text
 * over several lines.
 */
class CustomUnderlineSpan(
    private val underlineColor: Int,
    private val underlineStart: Int,
    private val underlineEnd: Int
) : LineBackgroundSpan {

    override fun drawBackground(
        canvas: Canvas, paint: Paint,
        left: Int, right: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, lineNumber: Int
    ) {
        val from = max(start, underlineStart)
        val to = min(end, underlineEnd)
        if (from >= to) return

        val startX = left + paint.measureText(text, start, from)
        val endX = startX + paint.measureText(text, from, to)
        val thickness = max(1f, paint.textSize / 12f)
        val y = baseline + thickness * 2

        val oldColor = paint.color
        val oldStyle = paint.style
        val oldStrokeWidth = paint.strokeWidth
        paint.color = underlineColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = thickness
        canvas.drawLine(startX, y, endX, y, paint)
        paint.color = oldColor
        paint.style = oldStyle
        paint.strokeWidth = oldStrokeWidth
    }
}
