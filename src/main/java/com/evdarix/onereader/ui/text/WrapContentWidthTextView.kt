/*
 * onMeasure trims the measured width by the slack between the layout width and the widest line.
 * onDraw then shifts right-aligned text left by that slack, or by half of it for centered text, so
 * the text lands inside the narrower box. rightPaddingOverride is the state shared between onDraw
 * and getCompoundPaddingRight. Both steps do nothing special for a missing layout or one with
 * fewer than two lines.
 */
package com.evdarix.onereader.ui.text

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil
import evdarix.milibrisreader.LineAlignment

/**
 * A custom TextView that correctly handles aligned text.
 * It shrinks its measured width to its widest line and shifts right or center aligned text accordingly.
 * It uses the default behaviour if different alignment is found for different lines.
 */
class WrapContentWidthTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, 0) {
    companion object {
        /**
         * Widest line width in pixels, or 0 when the layout has no lines.
         */
        private fun maxLineWidth(layout: Layout): Float {
            return (0 until layout.lineCount)
                .map { layout.getLineWidth(it) }.maxOrNull()
                ?: 0f
        }
    }

    /**
     * Non-null only while super.onDraw runs in the RIGHT or CENTER branch; at other times the real
     * padding is reported.
     */
    private var rightPaddingOverride: Int? = null

    override fun getCompoundPaddingRight(): Int {
        return rightPaddingOverride ?: super.getCompoundPaddingRight()
    }

    override fun onDraw(canvas: Canvas) {
        // With no layout or a single line, the default drawing is used unchanged.
        if (layout == null || layout.lineCount < 2) {
            super.onDraw(canvas)
            return
        }
        val layout = this.layout

        val alignment =
            if (layout.lineCount == 0) LineAlignment.LEFT
            else (0 until layout.lineCount)
                .mapNotNull { paragraph ->
                    if (paragraph < 0 || paragraph >= layout.lineCount) null
                    else {
                        val textHasLTRDirection =
                            layout.getParagraphDirection(paragraph) == Layout.DIR_LEFT_TO_RIGHT
                        val alignmentInParagraph = layout.getParagraphAlignment(paragraph)
                        when {
                            // The ALIGN_RIGHT and ALIGN_LEFT constants are matched by name, not by
                            // reference.
                            alignmentInParagraph.name == "ALIGN_RIGHT" -> LineAlignment.RIGHT
                            alignmentInParagraph.name == "ALIGN_LEFT" -> LineAlignment.LEFT
                            alignmentInParagraph == Layout.Alignment.ALIGN_CENTER -> LineAlignment.CENTER
                            textHasLTRDirection && alignmentInParagraph == Layout.Alignment.ALIGN_NORMAL -> LineAlignment.LEFT
                            textHasLTRDirection && alignmentInParagraph == Layout.Alignment.ALIGN_OPPOSITE -> LineAlignment.RIGHT
                            // For right-to-left text, NORMAL maps to RIGHT here, while OPPOSITE
                            // falls through to LEFT.
                            alignmentInParagraph == Layout.Alignment.ALIGN_NORMAL -> LineAlignment.RIGHT
                            else -> LineAlignment.LEFT
                        }
                    }
                }.distinct()
                .let {
                    // Lines classified as [LEFT, RIGHT] collapse to MIXED, while [CENTER, CENTER]
                    // collapses to CENTER.
                    if (it.size > 1) LineAlignment.MIXED
                    else it.firstOrNull() ?: LineAlignment.LEFT
                }

        if (alignment == LineAlignment.MIXED) {
            // Fallback to default layout. We have lines with conflicting alignments
            super.onDraw(canvas)
            return
        }
        val targetWidth = this.layout.width
        // Fractional widths are rounded up, so a widest line of 200.3 px counts as 201.
        val actualWidth = ceil(maxLineWidth(layout)).toInt()
        if (targetWidth == actualWidth) {
            super.onDraw(canvas)
            return
        }
        when (alignment) {
            LineAlignment.RIGHT -> {
                // For a layout width of 300 and a widest line of 200, this gives -100, and the
                // canvas shifts 100 px left. The same negative value is reported as right padding
                // while the superclass draws.
                val newPaddingRight = -(targetWidth - actualWidth)
                rightPaddingOverride = newPaddingRight
                canvas.save()
                canvas.translate(newPaddingRight.toFloat(), 0F)
                super.onDraw(canvas)
                // The override is cleared at once so that later measure or layout passes see the
                // real padding.
                rightPaddingOverride = null
                canvas.restore()
            }
            LineAlignment.CENTER -> {
                // For a slack of 100 px, the text shifts 50 px left, keeping it centred in the
                // trimmed width.
                val newPaddingRight = -(targetWidth - actualWidth) / 2
                rightPaddingOverride = newPaddingRight
                canvas.save()
                canvas.translate(newPaddingRight.toFloat(), 0F)
                super.onDraw(canvas)
                rightPaddingOverride = null
                canvas.restore()
            }
            else -> {
                super.onDraw(canvas)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (layout == null || layout.lineCount < 2) {
            return
        }
        val actualWidth = ceil(maxLineWidth(layout)).toInt()
        val targetWidth = layout.width
        // For a measured width of 320, a layout width of 300 and a widest line of 200, the result
        // is 220.
        val croppedWidth = this.measuredWidth - (targetWidth - actualWidth) // remove extra amount reserved for the text. The view matches actual text size
        setMeasuredDimension(croppedWidth, this.measuredHeight)
    }
}
