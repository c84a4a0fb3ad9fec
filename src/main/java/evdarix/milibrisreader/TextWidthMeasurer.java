/*
 * Measures text width with an anti-aliased paint and caches the result until needsMeasure is set
 * again.
 */
package evdarix.milibrisreader;

import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public final class TextWidthMeasurer {
    /**
     * Held weakly so the measurer does not keep its owner alive.
     */
    public WeakReference<TextOwner> owner = new WeakReference<>(null);
    public float width;
    public TextStyle textStyle;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final TextPaint paint = new TextPaint(1);
    public final Invalidator invalidator = new Invalidator(this, 1);
    public boolean needsMeasure = true;

    public TextWidthMeasurer(TextOwner textOwner) {
        this.owner = new WeakReference<>(textOwner);
    }

    public final float measureWidth(String str) {
        // Once measured, later calls return the cached width even for a different string, until
        // needsMeasure becomes true again.
        if (!this.needsMeasure) {
            return this.width;
        }
        float f = 0.0f;
        Paint textPaint = this.paint;
        // A null string measures as width 0.
        if (str != null) {
            f = textPaint.measureText((CharSequence) str, 0, str.length());
        }
        this.width = f;
        if (str != null) {
            // The ascent is read but its value is not used.
            Math.abs(textPaint.getFontMetrics().ascent);
        }
        this.needsMeasure = false;
        return this.width;
    }
}
