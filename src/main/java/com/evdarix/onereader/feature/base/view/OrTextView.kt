/*
 * A text view that keeps three text colors (default, light and dark), can turn on auto-linking,
 * and scales its size and line spacing from values captured at construction. The attributes are
 * read once in the constructor. applyDisplayMode then pairs one of the stored text colors with a
 * link color resource. Clicks go to this instance's textChangeListener, while text changes go to
 * articleTextListener in the companion, which all instances share.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged
import com.evdarix.onereader.data.DisplayMode
import evdarix.milibrisreader.ArticlesResourceIds
import evdarix.milibrisreader.StyleableIds

class OrTextView : androidx.appcompat.widget.AppCompatTextView {
    var defaultColor: Int = context.getColor(ArticlesResourceIds.or_main_text_color)
    var darkColor: Int = context.getColor(ArticlesResourceIds.or_main_text_color_dark)
    var lightColor: Int = context.getColor(ArticlesResourceIds.or_main_text_color_light)
    var isSelectable: Boolean =false
    /**
     * The only call shown passes null, from the click listener set in initAttributes.
     */
    var textChangeListener: ((Boolean?) -> Unit)? = null
    var detectLinks:Boolean = true
    /**
     * Holds the size in pixels as it was after construction, and serves as the fixed base for
     * setTextSizeMultiplier.
     */
    var defaultTextSize:Float = 0.0f


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        initAttributes(context, attrs)
    }
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(attrs, StyleableIds.OrTextView, 0, 0).apply {
            try {
                defaultColor = getColor(
                    StyleableIds.OrTextView_defaultColor,
                    defaultColor
                )
                lightColor = getColor(StyleableIds.OrTextView_lightColor, lightColor)
                darkColor = getColor(StyleableIds.OrTextView_darkColor, darkColor)
                detectLinks= getBoolean(StyleableIds.OrTextView_detectLinksEnabled, true)
            } finally {
                recycle()
            }
        }
        linksClickable = true

        // Linkify.ALL enables every Linkify pattern type. A value of 0 turns auto-linking off.
        autoLinkMask =  if (detectLinks) Linkify.ALL
        else 0
        // The textSize getter returns pixels, which is why setTextSizeMultiplier uses
        // COMPLEX_UNIT_PX.
        defaultTextSize = textSize
        setOnClickListener { textChangeListener?.invoke(null) }
        // articleTextListener lives in the companion, so the listener assigned last receives text
        // changes from every OrTextView.
        doAfterTextChanged { articleTextListener?.invoke(it.toString()) }
    }

    fun setLineSpacingMultiplier(multiplier: Double){
        // Keeps the current extra spacing and subtracts 0.5 from the multiplier; for example, 1.5
        // becomes 1.0.
        setLineSpacing(lineSpacingExtra,(multiplier - 0.5).toFloat())
    }

    fun setTextSizeMultiplier(multiplier: Double){
        // The multiplier always applies to the size captured at construction. For example, 42 px ×
        // 1.5 gives 63 px, and a later call with 1.0 restores 42 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (defaultTextSize * multiplier).toFloat())
    }

    fun applyDisplayMode(displayMode: DisplayMode) {
        when(displayMode){
            DisplayMode.AUTO -> {
                setLinkTextColor(context.getColor(ArticlesResourceIds.or_article_link_text_color))
                setTextColor(defaultColor)
                setLinkTextColor(context.getColor(ArticlesResourceIds.or_article_link_text_color))
            }
            DisplayMode.LIGHT -> {
                setLinkTextColor(context.getColor(ArticlesResourceIds.or_article_link_text_color_light))
                setTextColor(lightColor)
                setLinkTextColor(context.getColor(ArticlesResourceIds.or_article_link_text_color_light))
            }
            DisplayMode.DARK -> {
                setTextColor(darkColor)
                setLinkTextColor(context.getColor(ArticlesResourceIds.or_article_link_text_color_dark))
            }
        }
    }

    companion object{
        /**
         * Stored statically, so it outlives individual views until it is reassigned or set to
         * null.
         */
        var articleTextListener: ((String) -> Unit)? = null
    }
}
