/*
 * Holds the package's styleable attributes under their R names. DropCapView and OrTextView are the
 * same arrays as R.styleable's, not copies, and are passed to obtainStyledAttributes. Each other
 * field is the index of one attribute in the TypedArray that call returns.
 */
package evdarix.milibrisreader;

/** Styleable attributes the reader's views read under this name: they are R.styleable's (R of this package). */
public final class StyleableIds {
    /**
     * Changing an element of this array also changes R.styleable.DropCapView, since both fields
     * hold the same array.
     */
    public static final int[] DropCapView = R.styleable.DropCapView;
    public static final int DropCapView_android_text = R.styleable.DropCapView_android_text;
    public static final int DropCapView_copyFontPath = R.styleable.DropCapView_copyFontPath;
    public static final int DropCapView_dropCapBackgroundColor = R.styleable.DropCapView_dropCapBackgroundColor;
    public static final int DropCapView_dropCapFontPath = R.styleable.DropCapView_dropCapFontPath;
    public static final int DropCapView_lineSpacingExtra = R.styleable.DropCapView_lineSpacingExtra;
    public static final int DropCapView_numberOfDropCaps = R.styleable.DropCapView_numberOfDropCaps;
    public static final int DropCapView_textDarkColor = R.styleable.DropCapView_textDarkColor;
    public static final int DropCapView_textDefaultColor = R.styleable.DropCapView_textDefaultColor;
    public static final int DropCapView_textLightColor = R.styleable.DropCapView_textLightColor;
    public static final int DropCapView_textSize = R.styleable.DropCapView_textSize;
    public static final int[] OrTextView = R.styleable.OrTextView;
    public static final int OrTextView_darkColor = R.styleable.OrTextView_darkColor;
    public static final int OrTextView_defaultColor = R.styleable.OrTextView_defaultColor;
    public static final int OrTextView_detectLinksEnabled = R.styleable.OrTextView_detectLinksEnabled;
    public static final int OrTextView_lightColor = R.styleable.OrTextView_lightColor;
}
