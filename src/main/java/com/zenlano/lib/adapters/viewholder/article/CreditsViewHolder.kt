/*
 * Builds a single styled credits line of the form "authors - date" for an article row. The authors
 * part gets a bold font and the article_author colour, and everything after it gets a medium font.
 * On API 28 and above the framework TypefaceSpan is used; below that, CustomTypefaceSpan is used.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.R
import com.zenlano.lib.databinding.ItemArticleCreditsBinding
import com.zenlano.lib.tools.CustomTypefaceSpan
import com.zenlano.lib.tools.UITools

class CreditsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemArticleCreditsBinding.bind(itemView)

    fun bindView(authors: String?, publishedAt: String?) {
        // A null author gives an empty prefix, so the bold and colour spans cover 0..0 and nothing
        // is styled. For example, "A. B" and "12/03" give "A. B - 12/03": bold covers 0..6 ("A. B
        // -") and light covers 6..12, including the separating space.
        val authorsStr = if (authors == null) "" else "$authors -"
        val publishedAtStr = publishedAt ?: ""

        val spannedText = SpannableString("$authorsStr $publishedAtStr")

        val boldTypeface = Typeface.create(ResourcesCompat.getFont(itemView.context, R.font.spartan_bold), Typeface.NORMAL)
        val lightTypeface = Typeface.create(ResourcesCompat.getFont(itemView.context, R.font.spartan_medium), Typeface.NORMAL)
        // The TypefaceSpan(Typeface) constructor exists only from API 28, so older devices need
        // the custom span.
        val boldSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) TypefaceSpan(boldTypeface) else CustomTypefaceSpan(boldTypeface)
        val lightSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) TypefaceSpan(lightTypeface) else CustomTypefaceSpan(lightTypeface)

        spannedText.setSpan(boldSpan, 0, authorsStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannedText.setSpan(ForegroundColorSpan(itemView.context.resources.getColor(R.color.article_author, null)), 0, authorsStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannedText.setSpan(lightSpan, authorsStr.length, spannedText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.tvToCustomize.text = spannedText
        UITools.setNewLayoutParamsMargins(binding.tvToCustomize, "constraint")
    }
}
