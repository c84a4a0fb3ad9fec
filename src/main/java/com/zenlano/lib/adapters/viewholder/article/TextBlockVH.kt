/*
 * Renders one HTML text block of an article into a TextView, then sets the visibility of a
 * gradient overlay. bindView picks between two rendering paths: TITLE blocks that contain list
 * items get a single drawable marker in front of flattened text, and every other non-empty text is
 * converted from HTML. It then adds automatic links without losing the HTML's own links and sends
 * link clicks to ArticleActions.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.ArticleActions
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ArticleTextBlockBinding
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.UITools
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import org.jsoup.Jsoup

class TextBlockVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ArticleTextBlockBinding.bind(itemView)

    fun bindView(
        text: String,
        @StyleRes style: Int,
        articleActions: ArticleActions,
        type: TextType = TextType.TEXT,
        isBeforeBlockAbo: Boolean = false
    ) {
        // Empty text skips all TextView setup; the gradient below is still set on every call.
        if (text.isNotEmpty()) {
            with(binding.articleTextBlockTv) {
                //custom font
                setTextAppearance(style)

                setLinkTextColor(ContextCompat.getColorStateList(itemView.context, R.color.hyperlink_selector))

                setHighlightColor(itemView.resources.getColor(R.color.colorTransparent, null))

                // The marker path applies only when both hold: the type is TITLE and the HTML
                // parses to at least one li element.
                if(containsBulletPoint(text) && type == TextType.TITLE){
                    replaceBulletPoint(text, this, style)
                }else{
                    this.text = StringHelper.createSpannedFromHtml(text)
                }

                //Activate links
                linkifyKeepingSpans(this)
                // Returning true marks the click as handled, so the URL opens only through
                // articleActions.
                this.movementMethod = BetterLinkMovementMethod.newInstance().setOnLinkClickListener { _, url ->
                    articleActions.openLink(url, null)
                    true
                }

                UITools.setNewLayoutParamsMargins(this, "constraint")
            }
        }

        with(binding.articleGradient) {
            // Set on every bind, so a recycled holder never keeps a previous block's visibility.
            visibility = if (isBeforeBlockAbo) View.VISIBLE else View.GONE
            UITools.setNewLayoutParamsMargins(this, "constraint")
        }
    }

    enum class TextType {
        TITLE, IMAGE_CREDITS, TEXT
    }

    companion object {
        /** Linkify.addLinks that keeps the text's own HTML links, which it would drop. */
        fun linkifyKeepingSpans(textView: TextView) {
            // The start, end and flags of each existing URLSpan are copied before Linkify runs,
            // because Linkify can drop them.
            val spannable = SpannableString(textView.text)
            val existing = spannable.getSpans(0, spannable.length, URLSpan::class.java)
            val starts = existing.map { spannable.getSpanStart(it) }
            val ends = existing.map { spannable.getSpanEnd(it) }
            val flags = existing.map { spannable.getSpanFlags(it) }
            Linkify.addLinks(spannable, Linkify.ALL)
            // Any URLSpan overlapping an original range is removed first; for example, a bare URL
            // inside an HTML link at 5..20 loses Linkify's span, and the HTML link is reattached
            // at 5..20 with its old flags.
            existing.forEachIndexed { i, span ->
                spannable.getSpans(starts[i], ends[i], URLSpan::class.java).forEach { spannable.removeSpan(it) }
                spannable.setSpan(span, starts[i], ends[i], flags[i])
            }
            textView.text = spannable
        }
    }

    private fun containsBulletPoint(text:String) : Boolean{
        val li = Jsoup.parse(text).select("li")
        return !li.isEmpty()
    }

    private fun replaceBulletPoint(text:String, textView: TextView, style: Int) {
        if (text.isEmpty()) return
        // text() removes all tags, so the list items become one flat string with one marker rather
        // than one marker per item.
        val cleanText = Jsoup.parse(text).text()

        //first image
        val drawable = ResourcesCompat.getDrawable(itemView.resources, R.drawable.selected_dot, null)
        drawable?.let { theDrawable ->
          //leading "#" is replaced by the dot image
          val spannedCleanText = "#" + StringHelper.createSpannedFromHtml(cleanText)
            val spannable = SpannableString(spannedCleanText)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                theDrawable.setBounds(0, 0, 82, 30)
            } else {
                theDrawable.setBounds(0, 0, 82, 24)
            }
            // ALIGN_CENTER exists only from API 29 (Q), so older versions fall back to baseline
            // alignment with a shorter bound.
            val span:ImageSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                ImageSpan(theDrawable, ImageSpan.ALIGN_CENTER)
            }else{
                ImageSpan(theDrawable, ImageSpan.ALIGN_BASELINE)
            }

            spannable.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            textView.text = spannable
        } ?: kotlin.run {
            textView.text = StringHelper.createSpannedFromHtml(cleanText)
        }
    }
}
