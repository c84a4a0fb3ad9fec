/*
 * Renders an HTML text block into a DropCapView. It converts the HTML to spanned text, applies the
 * style, and passes the text together with the anchors found in the raw HTML. It then sizes the
 * drop cap and the body text from the saved font-size preference. If the view is absent or the
 * text is blank, the view is left untouched.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.ArticleActions
import com.zenlano.lib.R
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.views.dropcap.DropCapView

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

class DropCapBlockVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindView(text: String, style: Int, articleActions: ArticleActions) {
        itemView.findViewById<DropCapView>(R.id.drop_cap_block)?.apply {

            val spannedText = StringHelper.createSpannedFromHtml(text)

            // This return exits bindView itself, because apply is inline. The view keeps whatever
            // text and sizes it already had.
            if (spannedText.isBlank()) return

            setTextAppearance(style)

            // Links are taken from the original HTML string, not from the spanned text.
            setText(spannedText, articleActions, getLinksInText(text))

            // Font size preference: 0 = small, 2 = large, anything else = medium
            when (SharedPrefManager.fontSize) {
                0 -> {
                    setDropCapTextSize(50f)
                    setCopyTextSize(16f)
                }
                2 -> {
                    setDropCapTextSize(70f)
                    setCopyTextSize(24f)
                }
                else -> {
                    setDropCapTextSize(60f)
                    setCopyTextSize(20f)
                }
            }
        }
    }

    /**
     * Returns one (href, first child node's outer HTML) pair per anchor with an href and content,
     * in document order; empty when there are none.
     */
    private fun getLinksInText(HTMLString: String): List<Pair<String, String>> {
        val listOfLinks = ArrayList<Pair<String, String>>()
        val doc: Document = Jsoup.parse(HTMLString)
        val links: Elements? = doc.select("a[href]")

        links?.forEach {
            val firstChild = it.childNodes().firstOrNull() ?: return@forEach
            // Only the first child is kept. For example, <a href="x">Hi <b>there</b></a> yields
            // ("x", "Hi ").
            listOfLinks.add(Pair(it.attr("href"), firstChild.outerHtml()))
        }
        return listOfLinks
    }
}
