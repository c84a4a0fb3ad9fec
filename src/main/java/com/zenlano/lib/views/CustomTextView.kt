/*
 * Renders text that fits its laid-out lines, with its own ellipsis and an optional end icon. Once
 * the first layout is done, a one-time global layout listener compares the laid-out text with the
 * last text given to setText. It then rebuilds the text through getTextToDisplay and sets it
 * again. The setText override records every new text in originalText, so the listener saves the
 * full text first and restores it at the end. resetTextRendering starts the cycle again, and end
 * drawable settings only take effect on the next listener run.
 */
package com.zenlano.lib.views

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import com.zenlano.lib.tools.StringHelper

class CustomTextView : AppCompatTextView {

    // Set by setText, which the TextView constructor already calls with the layout's text.
    private lateinit var originalText: String
    private val ellipsisChar = "&#8230;"
    private val ellipsisFromHtml = StringHelper.createSpannedFromHtml(ellipsisChar)
    /**
     * Read by getTextToDisplay to decide whether the ellipsis goes in; the listener sets it before
     * each call.
     */
    private var hasToBeEllipsize = false

    /**
     * When non-null, cutTextForEllipsize trims one extra character and PREMIUM_TAG plus the icon
     * are appended.
     */
    private var endDrawableRes: Int? = null
    private var spaceCountBeforeDrawable = 0

    companion object {
        const val PREMIUM_TAG = "##"
    }

    //Final text after ellipsis
    var finalTextToDisplay: SpannableStringBuilder? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    private fun init() {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so that the listener's own setText calls, which cause new layouts,
                // do not run it again.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (layout != null) {
                    val text: String = layout.text.toString()
                    if (text.isBlank()) return
                    // A different last character means the layout dropped the end of the text.
                    // The setText calls below go through the override, so the full text is put
                    // back in originalText after them.
                    val fullText = originalText
                    if (text.last() != originalText.last()) {
                        hasToBeEllipsize = true
                        finalTextToDisplay = getTextToDisplay(text.cutTextForEllipsize())
                        setText(finalTextToDisplay)
                    } else {
                        hasToBeEllipsize = false
                        finalTextToDisplay = getTextToDisplay(text)
                        setText(finalTextToDisplay)
                        val lineCount = layout.lineCount
                        // Reads how many characters the platform's own ellipsizing hid on the last
                        // line, after the rebuilt text was set.
                        val ellipsisCount = layout.getEllipsisCount(lineCount - 1)
                        if (ellipsisCount > 0) {
                            hasToBeEllipsize = true
                            val displayedText = layout.text.toString()
                            // Cuts ellipsisCount characters just before the final one. For
                            // example, with length 20 and count 5, indices 14 to 18 go and the
                            // last character stays. The result is then trimmed to a word boundary.
                            setText(getTextToDisplay(displayedText.removeRange(
                                    startIndex = layout.text.length - 1 - ellipsisCount,
                                    endIndex = layout.text.length - 1
                                ).cutTextForEllipsize()))
                        }
                    }
                    originalText = fullText
                }
            }
        })
    }

    override fun setText(text: CharSequence, type: TextView.BufferType?) {
        super.setText(text, type)
        originalText = text.toString()
    }

    //Add drawableEnd to TextView
    fun setEndDrawable(@DrawableRes drawablePremium: Int?, spaceCountBeforeDrawable: Int) {
        // Stored only; the text is not rebuilt here, so calls after the first layout need
        // resetTextRendering.
        this.endDrawableRes = drawablePremium
        this.spaceCountBeforeDrawable = spaceCountBeforeDrawable
    }

    private fun String.cutTextForEllipsize(): String {
        // For example, "Hello big world" with no drawable drops 2 characters to "Hello big wor".
        // The last space is at index 9, giving "Hello big". With no space past index 0, only the
        // dropped characters go.
        val removeBy = if (endDrawableRes == null) 2 else 3
        var result = dropLast(removeBy)
        val lastSpace = result.lastIndexOf(" ")
        if (lastSpace > 0) {
            result = result.substring(0, lastSpace)
        }
        return result
    }

    private fun getTextToDisplay(text: String): SpannableStringBuilder {
        // Four cases: the ellipsis is added only when hasToBeEllipsize is set, and PREMIUM_TAG is
        // added last only when an end drawable is set.
        return if (hasToBeEllipsize) {
            if (endDrawableRes != null) {
                buildTextWithDrawableIfNeeded(text + ellipsisFromHtml + PREMIUM_TAG)
            } else buildTextWithDrawableIfNeeded(text + ellipsisFromHtml)
        } else {
            if (endDrawableRes != null) {
                buildTextWithDrawableIfNeeded(text + PREMIUM_TAG)
            } else buildTextWithDrawableIfNeeded(text)
        }
    }

    private fun buildTextWithDrawableIfNeeded(text: String): SpannableStringBuilder {
        val endDrawableSpannable = endDrawableRes?.let {
            addPremiumIcon(text)
        }
        // Falls back to plain text when no end drawable is set.
        return endDrawableSpannable ?: SpannableStringBuilder(text)
    }


    private fun addPremiumIcon(text: String): SpannableStringBuilder? {
        return endDrawableRes?.let {
            // Falls back to plain text if StringHelper returns null, so the result is never null
            // in practice.
            val builder = StringHelper.addPremiumIconToString(text, context, it, spaceCountBeforeDrawable)
            builder ?: SpannableStringBuilder(text)
        } ?: SpannableStringBuilder(text)
    }

    /** Call this function if you need to restart the text rendering, like when changing the text size.*/
    fun resetTextRendering() {
        // Shows the full text again and adds a new one-time listener that runs after the next layout.
        setText(originalText)
        init()
    }
}
