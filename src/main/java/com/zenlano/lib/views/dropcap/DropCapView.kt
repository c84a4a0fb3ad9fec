package com.zenlano.lib.views.dropcap

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.zenlano.lib.ArticleActions
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import org.jsoup.Jsoup
import kotlin.math.ceil
import kotlin.math.max

/**
 * Article paragraph whose first letter is drawn as a large initial (drop cap) spanning the first
 * lines; the rest of the text (the copy) wraps beside it, then under it. Sizes are in sp. Links
 * of the text open through the article's actions.
 */
class DropCapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var dropCapTextSizeSp = DEFAULT_DROP_CAP_SIZE_SP
    private var copyText: Spanned? = null
    private var links: List<Pair<String, String>> = emptyList()

    /**
     * Shows the text with its drop cap. links holds (href, anchor content as HTML) pairs; an
     * anchor the HTML conversion lost is linked again on its text.
     */
    fun setText(text: Spanned, articleActions: ArticleActions, links: List<Pair<String, String>>) {
        this.copyText = text
        this.links = links
        movementMethod = BetterLinkMovementMethod.newInstance().setOnLinkClickListener { _, url ->
            articleActions.openLink(url, null)
            true
        }
        applyText()
    }

    fun setDropCapTextSize(sizeInSp: Float) {
        dropCapTextSizeSp = sizeInSp
        applyText()
    }

    fun setCopyTextSize(sizeInSp: Float) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp)
        applyText()
    }

    private fun applyText() {
        val source = copyText ?: return
        val builder = SpannableStringBuilder(source)
        addMissingLinks(builder)

        // Leading blanks would become the drop cap; they are dropped.
        while (builder.isNotEmpty() && builder[0].isWhitespace()) builder.delete(0, 1)
        if (builder.isEmpty()) {
            text = builder
            return
        }

        val letter = builder.subSequence(0, 1).toString()
        builder.delete(0, 1)

        val capPaint = TextPaint(paint).apply {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dropCapTextSizeSp, resources.displayMetrics)
            color = currentTextColor
        }
        builder.setSpan(DropCapSpan(letter, capPaint), 0, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        text = builder
    }

    private fun addMissingLinks(builder: SpannableStringBuilder) {
        val existing = builder.getSpans(0, builder.length, URLSpan::class.java).map { it.url }.toSet()
        links.forEach { (href, html) ->
            if (href in existing) return@forEach
            val anchorText = Jsoup.parse(html).text()
            if (anchorText.isEmpty()) return@forEach
            val start = builder.indexOf(anchorText)
            if (start >= 0) {
                builder.setSpan(URLSpan(href), start, start + anchorText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Leaves room for the initial on the first lines of the paragraph and draws it there, its top
     * on the top of the first line.
     */
    private inner class DropCapSpan(
        private val letter: String,
        private val capPaint: TextPaint
    ) : LeadingMarginSpan.LeadingMarginSpan2 {

        private val bounds = Rect().also { capPaint.getTextBounds(letter, 0, letter.length, it) }
        private val margin = (capPaint.measureText(letter) + capPaint.textSize / 8).toInt()

        override fun getLeadingMarginLineCount(): Int {
            val lineHeight = paint.fontMetricsInt.let { it.descent - it.ascent } + lineSpacingExtra
            return max(1, ceil(bounds.height() / lineHeight).toInt())
        }

        override fun getLeadingMargin(first: Boolean): Int = if (first) margin else 0

        override fun drawLeadingMargin(
            c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
            text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
        ) {
            // Drawn once, with the first line of the text.
            if (start != (text as? Spanned)?.getSpanStart(this)) return
            val textTop = baseline + p.fontMetrics.ascent
            c.drawText(letter, x.toFloat() - bounds.left, textTop - bounds.top, capPaint)
        }
    }

    private companion object {
        const val DEFAULT_DROP_CAP_SIZE_SP = 60f
    }
}
