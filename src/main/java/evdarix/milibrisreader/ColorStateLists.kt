/*
 * Two unrelated helpers: colour state lists read from resources, and a widget article list cached
 * as JSON in a private preferences file, one entry per key.
 */
package evdarix.milibrisreader

import android.content.Context
import android.content.res.ColorStateList

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zenlano.valredex.widgets.WidgetArticleListType

object ColorStateLists {

    private const val PREFERENCES = "evdarix.milibrisreader.ds0"

    @JvmStatic
    fun getColorStateList(context: Context, resId: Int): ColorStateList? =
        ContextCompat.getColorStateList(context, resId)

    /**
     * Asserts the result is non-null, so a missing list throws instead of giving null as
     * getColorStateList does.
     */
    @JvmStatic
    fun load(context: Context, resId: Int): ColorStateList =
        ContextCompat.getColorStateList(context, resId)!!

    /**
     * The widget article list cached under [key], or null when nothing (readable) is cached.
     */
    @JvmStatic
    fun loadItems(context: Context, key: String): List<WidgetArticle>? {
        val json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null)
            ?: return null
        // A missing key, or JSON Gson can't parse, gives null; saveItems overwrites the key's
        // entry, and apply writes it in the background.
        return try {
            Gson().fromJson<List<WidgetArticle>>(json, WidgetArticleListType().type)
        } catch (e: JsonParseException) {
            null
        }
    }

    @JvmStatic
    fun saveItems(context: Context, key: String, items: List<WidgetArticle>) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(key, Gson().toJson(items, WidgetArticleListType().type))
            .apply()
    }
}
