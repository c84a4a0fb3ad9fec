/*
 * Shows a text whose first characters are split off as a drop-cap part and then joined back with
 * the rest inside one child text view of a FrameLayout. The constructor creates the child views
 * and then reads the styling attributes once: fonts, how many leading characters to split, line
 * spacing, base text size, colors and initial text. setText, setLineSpacingMultiplier and
 * setTextSizeMultiplier each update a field and then call applyStyle. applyStyle pushes the size,
 * spacing and copy font to the text view and posts the text assignment.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import evdarix.milibrisreader.ArticlesResourceIds
import evdarix.milibrisreader.DimensionResources
import androidx.core.content.res.ResourcesCompat
import evdarix.milibrisreader.StyleableIds

internal class DropCapView : FrameLayout {
    lateinit var dropCapTextView: AppCompatTextView
    private lateinit var imageView: AppCompatImageView

    private var dropCapText: String = ""
    private var copyText: String = ""
    /**
     * Kept in sp because applyStyle passes it to TextView.textSize, which reads the value as sp.
     */
    private var textSize: Float = 14f//as sp
    private var textSizeMultiplier: Float = 1f
    /**
     * The number of leading characters that setText splits into dropCapText.
     */
    private var numberOfDropCaps: Int = 1
    var defaultColor = context.getColor(ArticlesResourceIds.or_main_text_color)
    var darkColor = context.getColor(ArticlesResourceIds.or_main_text_color_dark)
    var lightColor = context.getColor(ArticlesResourceIds.or_main_text_color_light)
    private var backgroundColor = context.getColor(android.R.color.transparent)
    var currentColor: Int = defaultColor
    private var dropCapFont: Typeface? = null
    private var copyFont: Typeface? = null

    private var lineSpacingExtra: Float = 0f
    /**
     * Passed as the multiplier argument of setLineSpacing. It stays 0 until
     * setLineSpacingMultiplier is called.
     */
    private var lineSpacingOffset: Float = 0f

    companion object {
        /**
         * Resource id 0 is never valid, so a font is loaded only when the attribute yields an id
         * above it.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * initializeView must run before readAttrs, because readAttrs adds the views that
     * initializeView creates.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeView()
        readAttrs(attrs)
    }

    private fun initializeView() {
        initializeDropCapView()
        initializeImageView()
    }

    private fun initializeDropCapView() {
        dropCapTextView = AppCompatTextView(context, null).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }

    private fun initializeImageView() {
        imageView = AppCompatImageView(context, null).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        }
    }

    private fun readAttrs(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, StyleableIds.DropCapView).apply {
            try {
                initializeDropCapFont()
                initializeCopyFont()
                initializeParams()
                // The default is a pixel dimension, so the same px-to-sp conversion applies
                // whether or not the attribute is set.
                initializeTextSizeWithDefault(resources.getDimensionPixelSize(DimensionResources.or_drop_cap_copy_default_text_size))
                initializeColors()
                initializeCopyText()
            } finally {
                recycle()
            }
        }
        // FrameLayout draws children in the order they are added, so the image view is drawn above
        // the text view.
        addView(dropCapTextView)
        addView(imageView)
        // At this point dropCapText is still empty, so the initial text is just copyText from the
        // attributes.
        applyStyle()
    }

    private fun TypedArray.initializeDropCapFont() {
        val font = getResourceId(StyleableIds.DropCapView_dropCapFontPath, DEFAULT_VALUE)
        if (font > DEFAULT_VALUE) dropCapFont = ResourcesCompat.getFont(
            context,
            font
        )
    }

    private fun TypedArray.initializeCopyFont() {
        val font = getResourceId(StyleableIds.DropCapView_copyFontPath, DEFAULT_VALUE)
        if (font > DEFAULT_VALUE) copyFont = ResourcesCompat.getFont(context, font)
    }

    private fun TypedArray.initializeParams() {
        numberOfDropCaps = getInt(StyleableIds.DropCapView_numberOfDropCaps, 1)
        lineSpacingExtra = getDimensionPixelSize(StyleableIds.DropCapView_lineSpacingExtra, 0).toFloat()
    }

    private fun TypedArray.initializeTextSizeWithDefault(default: Int) {
        val pxSize = getDimensionPixelSize(
            StyleableIds.DropCapView_textSize,
            default
        ).toFloat()
        // Converts pixels back to sp. For example, 42 px with a scaled density of 3 gives 14 sp.
        textSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            TypedValue.deriveDimension(TypedValue.COMPLEX_UNIT_SP, pxSize, resources.displayMetrics)
        } else { // fallback below API 34
            val scaled = resources.displayMetrics.scaledDensity
            pxSize / scaled
        }
    }

    private fun TypedArray.initializeColors() {
        defaultColor =
            getColor(StyleableIds.DropCapView_textDefaultColor, defaultColor)
        lightColor = getColor(StyleableIds.DropCapView_textLightColor, lightColor)
        darkColor = getColor(StyleableIds.DropCapView_textDarkColor, darkColor)
        backgroundColor = getColor(StyleableIds.DropCapView_dropCapBackgroundColor, backgroundColor)
    }

    private fun TypedArray.initializeCopyText() {
        // getString returns null when the attribute is absent, which falls back to an empty copy
        // text.
        copyText = getString(StyleableIds.DropCapView_android_text) ?: ""
    }

    fun setText(text: String) {
        // With numberOfDropCaps 1, "  Hello" trims to "Hello" (length 5 > 1), giving dropCapText
        // "H" and copyText "ello". Trailing whitespace stays in copyText because only trimStart is
        // used there. Text no longer than the count, such as "A", gives a NUL dropCapText and the
        // raw text as copyText.
        if (text.trim().length > numberOfDropCaps) {
            dropCapText = text.trim().substring(0, numberOfDropCaps)
            copyText = text.trimStart().substring(dropCapText.length)
        } else {
            dropCapText = Char.MIN_VALUE.toString()
            copyText = text
        }
        applyStyle()
    }

    fun setLineSpacingMultiplier(multiplier: Double) {
        // For example, a multiplier of 1.5 becomes a spacing multiplier of 1.0.
        lineSpacingOffset = (multiplier - 0.5).toFloat()
        applyStyle()
    }

    fun setTextSizeMultiplier(multiplier: Double) {
        textSizeMultiplier = multiplier.toFloat()
        applyStyle()
    }

    fun applyStyle() {
        // The base size is never changed; only the product is applied. For example, 14 sp × 1.2
        // gives 16.8 sp, so repeated calls do not compound.
        val size = textSize * textSizeMultiplier
        dropCapTextView.apply {
            textSize = size
            setLineSpacing(lineSpacingExtra, lineSpacingOffset)
        }
        // The copy font is applied to the whole text view. If none was configured, the current
        // typeface is left as it is.
        copyFont?.let(dropCapTextView::setTypeface)

        // The text is set on a later main-thread pass. The fields are read when the runnable runs,
        // so every queued post writes the latest values.
        post { dropCapTextView.text = dropCapText + copyText }
    }

    fun setTextIsSelectable(isSelectable:Boolean){
        dropCapTextView.setTextIsSelectable(isSelectable)
    }
}
