package evdarix.milibrisreader

import android.content.Context
import android.content.res.ColorStateList
import android.text.Html
import android.text.Spanned
import androidx.core.content.ContextCompat

/** A summary text as shown: its HTML markup (bold, italics...) applied. */
fun toSpanned(context: Context, text: String): Spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)

/** The colour state list of a colour resource, or null when there is none. */
fun fromResource(context: Context, colorRes: Int): ColorStateList? = ContextCompat.getColorStateList(context, colorRes)
