/*
 * Text helpers in a stateless object, in three groups. One group turns strings into hyphenated,
 * lowercased, accent-free names and tags. Another does null-tolerant blank, capitalize and
 * list-matching checks. The last builds Spanned text from HTML. addPremiumIconToString relies on
 * getHtmlFormattedString to turn space entities into real characters before it replaces the "##"
 * marker and puts an image on the last character. createSpannedFromHtml parses HTML the same way
 * but also strips one trailing newline from the parser output.
 */
package com.zenlano.lib.tools

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import java.text.Normalizer
import java.util.Locale

object StringHelper {

    fun removeAccent(source: String?): String {
        // NFD splits an accented letter into its base letter plus combining marks, and the regex
        // then drops the marks, so "café" becomes "cafe"; null input gives "".
        val nfdNormalizedString = Normalizer.normalize(source.orEmpty(), Normalizer.Form.NFD)
        return nfdNormalizedString.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
    }

    fun getFormattedName(entryName: String?): String {
        // The text is lowercased before every character that is neither a word character nor a
        // colon becomes a hyphen, so "Mon Jeu:2" becomes "mon-jeu:2" before accents are stripped.
        val formattedName = entryName.orEmpty().lowercase(Locale.getDefault()).replace("[^\\w:]".toRegex(), "-")
        return removeAccent(formattedName)
    }

    /**
     * Trims characters with code at most 32 from both ends, as String.trim does, and reports blank
     * when nothing is left; null counts as blank.
     */
    fun isBlank(string: String?): Boolean {
        string?.let {
            var i = 0
            var len = it.length - 1
            var foundFirstCharacter = false

            while (i <= len) {
                // Until the first non-whitespace character is found, the left index i is tested;
                // after that, the right index len moves inward.
                val isWhitespace = it[if (!foundFirstCharacter) i else len].code <= ' '.code
                if (!foundFirstCharacter) {
                    if (!isWhitespace) {
                        foundFirstCharacter = true
                    } else {
                        i++
                    }
                } else {
                    if (!isWhitespace) {
                        break
                    }
                    len--
                }
            }

            // For "  a ", i stops at 1 and len drops from 3 to 2, leaving "a", so the result is
            // false; for "  ", i runs past len and subSequence(2, 2) is empty, so the result is
            // true.
            return "" == it.subSequence(i, len + 1).toString()
        }
        return true
    }

    fun capitalize(s: String?): String? {
        // Null and empty input both return an empty string, never null.
        if (s == null || s.isEmpty()) {
            return ""
        }
        // Only the first character can change; the rest is kept as is, unlike
        // capitalizeFirstLetter.
        return if (Character.isUpperCase(s[0])) {
            s
        } else {
            Character.toUpperCase(s[0]).toString() + s.substring(1)

        }
    }

    fun equalsIgnoreCase(list: List<String>, toFind: String): Boolean {
        for (s in list) {
            // Returns at the first case-insensitive match; an empty list gives false.
            if (s.equals(toFind, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    fun isStringContainsValueInList(list: List<String>, searchIn: String): Boolean {
        for (s in list) {
            // Case-sensitive substring test; an empty string in the list matches any searchIn.
            if (searchIn.contains(s)) {
                return true
            }
        }
        return false
    }

    /*
     * we also lowercase the eventual uppercase tag
     * */
    fun clearStringForTag(s: String): String {
        // Each quote, space or listed accented letter becomes one hyphen before the default-locale
        // lowercasing, so "Été Pro" gives "-t--pro".
        return s.replace(("([\"' áàâäãåéèêëíìîïñóòôöõúùûüýÿÁÀÂÄÃÅÇÉÈÊËÍÌÎÏÑÓÒÔÖÕÚÙÛÜÝŸ])").toRegex(), "-").lowercase(Locale.getDefault())
    }

    fun addPremiumIconToString(s: String, context: Context, iconRes: Int, spaceCountBeforeDrawable: Int): SpannableStringBuilder? {
        var newLine: SpannableStringBuilder? = null

        try {
            // A missing drawable returns null, the same result as a NotFoundException.
            val drawable = ContextCompat.getDrawable(context, iconRes) ?: return null


            // One entity plus spaceCountBeforeDrawable more, so a count of 2 yields three
            // non-breaking spaces.
            var spaceCode = "&#160;"
            for (i in 0 until spaceCountBeforeDrawable) {
                spaceCode += "&#160;"
            }

            // Parsing turns the entities into real U+00A0 characters, so the inserted text holds
            // no literal "&#160;".
            val htmlFormattedString = getHtmlFormattedString(spaceCode)

            // Every "##" is replaced, but the icon is always placed on the final character,
            // wherever the marker was.
            newLine = SpannableStringBuilder(s.replace("##", htmlFormattedString.toString(), ignoreCase = true))

            // The top is set at one fifth of the intrinsic height: a 50px icon gets bounds 10..50
            // and keeps its full width.
            drawable.setBounds(
                0,
                drawable.intrinsicHeight / 5,
                drawable.intrinsicWidth,
                drawable.intrinsicHeight
            )


            // The span covers only the last character, which the image draws in place of.
            newLine.setSpan(
                ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                newLine.lastIndex,
                newLine.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

        } catch (e: Resources.NotFoundException) {
            // Missing icon resource: no builder is returned
        }


        return newLine
    }

    fun capitalizeFirstLetter(s: String): String {
        // "hELLO" becomes "Hello"; the whole tail is lowercased.
        return if (s.isEmpty()) "" else s.substring(0, 1).uppercase(Locale.getDefault()) + s.substring(1).lowercase(Locale.getDefault())
    }


    fun createSpannedFromHtml(text: String): Spanned {

        // Blank input skips parsing and returns an empty builder.
        if (text.isNotBlank()) {
            val spannedText: Spanned =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        text,
                        Html.FROM_HTML_MODE_COMPACT
                    )
                } else {
                    Html.fromHtml(text)
                }

            if (!spannedText.isBlank()) {
                // Only the final newline is removed: lastIndexOf finds it at lastIndex, so delete
                // drops one character, and "Hi\n" becomes "Hi".
                if (spannedText[spannedText.lastIndex] == '\n') {
                    val sb = SpannableStringBuilder(spannedText)
                    val lastNewLineFirstIndex = sb.lastIndexOf('\n')
                    if (lastNewLineFirstIndex > -1 && lastNewLineFirstIndex < sb.length) {
                        sb.delete(lastNewLineFirstIndex, sb.length)
                    }
                    return sb
                }
            }

            // Without a trailing newline, the parser's Spanned is returned unchanged.
            return spannedText
        } else {
            return SpannableStringBuilder("")
        }
    }

    fun setRoundedBackgroundSpanFor(
        textStart: Int,
        textEnd: Int,
        textColor: Int,
        backgroundColor: Int,
        textFont: Typeface,
        textSize: Float,
        spannableString: SpannableString
    ) {
        // The exclusive-exclusive span on [textStart, textEnd) mutates the given SpannableString;
        // text inserted at either edge is left outside it.
        spannableString.setSpan(
            RoundedBackgroundSpan(backgroundColor, textColor, textSize, textFont),
            textStart,
            textEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    fun getHtmlFormattedString(str: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            // Newlines become <br /> first because HTML parsing would otherwise collapse them into
            // spaces.
            Html.fromHtml(str.replace("\n", "<br />"), Html.FROM_HTML_MODE_COMPACT)
        else
            Html.fromHtml(str.replace("\n", "<br />"))

    }

}
