/*
 * Draws a run of text as a tag: a rounded rectangle in the span's background colour with the text
 * inset inside. Both the size and the drawing work on a copy of the line's paint, set to the
 * span's own text size and typeface, so the line's paint is never changed. getSize and draw share
 * getTagWidth, so the space reserved in layout matches the drawn background.
 */
package com.zenlano.lib.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import com.zenlano.lib.DeviceManager;

public class RoundedBackgroundSpan extends ReplacementSpan {
    /**
     * The dp padding values are converted to pixels once, when the class loads.
     */
    private static final float PADDING_X = UITools.INSTANCE.convertDpToPixel(7);
    private static final float PADDING_Y = UITools.INSTANCE.convertDpToPixel(2);
    /**
     * Passed to drawRoundRect as raw pixels, unlike the paddings, which are converted from dp.
     */
    private static final int CORNER_RADIUS = 6;
    private static final float MAGIC_NUMBER = UITools.INSTANCE.convertDpToPixel(2);

    private final int mBackgroundColor;
    private final int mTextColor;
    private final float mTextSize;
    private final Typeface mTypeface;

    public RoundedBackgroundSpan(int backgroundColor, int textColor, float textSize, Typeface typeface) {
        mBackgroundColor = backgroundColor;
        mTextColor = textColor;
        mTextSize = textSize;
        mTypeface = typeface;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Paint clonePaint = new Paint(paint);
        clonePaint.setTextSize(mTextSize);
        clonePaint.setTypeface(mTypeface);
        clonePaint.setColor(mBackgroundColor);

        // The bottom edge is the line top plus the text size and vertical padding on both sides.
        // For example, 14 px text with 4 px padding ends 22 px below the top.
        float rectY = top + PADDING_Y + mTextSize + PADDING_Y;
        // getTagWidth returns a width, so adding x turns it into the right edge.
        float rectWidth = x + getTagWidth(text, start, end, clonePaint);

        final RectF rect = new RectF(x, top, rectWidth, rectY);
        canvas.drawRoundRect(rect, CORNER_RADIUS,CORNER_RADIUS, clonePaint);

        clonePaint.setColor(mTextColor);
        float padOffset = PADDING_Y/(DeviceManager.INSTANCE.isTablet()?6:2);
        // The baseline sits at the rectangle bottom, moved down by a sixth of the vertical padding
        // on tablets or up by half of it otherwise, and then raised by MAGIC_NUMBER.
        canvas.drawText(text, start, end, x + PADDING_X, rectY + (DeviceManager.INSTANCE.isTablet() ? padOffset : -padOffset) - MAGIC_NUMBER, clonePaint);
    }

    private int getTagWidth(CharSequence text, int start, int end, Paint clonePaint) {
        // The width is the measured text plus horizontal padding on both sides, rounded to whole
        // pixels.
        return Math.round(clonePaint.measureText(text.subSequence(start, end).toString()) + PADDING_X + PADDING_X);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Paint clonePaint = new Paint(paint);
        clonePaint.setTextSize(mTextSize);
        clonePaint.setTypeface(mTypeface);
        return getTagWidth(text, start, end, clonePaint);
    }
}
