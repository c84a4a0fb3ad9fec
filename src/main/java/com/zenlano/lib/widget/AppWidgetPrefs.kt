/*
 * Keeps one integer position and one article count for each widget id in a single private
 * SharedPreferences file. Save methods write asynchronously with apply(), and load methods return
 * 0 when the context is null or nothing was saved.
 */
package com.zenlano.lib.widget

import android.content.Context
import android.content.SharedPreferences

object AppWidgetPrefs {

    /**
     * The preferences file is named after this object's fully qualified class name.
     */
    private val PREFS_NAME = AppWidgetPrefs::class.java.name
    private const val PREF_POSITION_NAME = "_position"
    private const val PREF_SIZE = "_size"

    fun savePosition(context: Context?, appWidgetId : Int, position : Int) {
        context?.let {
            val prefs = context.getSharedPreferences(PREFS_NAME, 0)
            // Keys are the widget id followed by the suffix, e.g. widget 12 gives "12_position",
            // so widgets never share values.
            prefs.edit().putInt("${appWidgetId}$PREF_POSITION_NAME",position).apply()
        }
    }

    fun loadPosition(context: Context?, appWidgetId : Int) : Int {
        context?.let {
            val prefs: SharedPreferences? = context.getSharedPreferences(PREFS_NAME, 0)
            prefs?.let {
                return prefs.getInt("${appWidgetId}$PREF_POSITION_NAME", 0)
            }
        }

        // Reached only when context is null.
        return 0
    }

    fun saveArticleSize(context: Context?, appWidgetId : Int, nb : Int) {
        context?.let {
            val prefs = context.getSharedPreferences(PREFS_NAME, 0)
            prefs.edit().putInt("${appWidgetId}$PREF_SIZE",nb).apply()
        }
    }

    fun loadArticleSize(context: Context?, appWidgetId : Int) : Int {
        context?.let {
            val prefs: SharedPreferences? = context.getSharedPreferences(PREFS_NAME, 0)
            prefs?.let {
                return prefs.getInt("${appWidgetId}$PREF_SIZE", 0)
            }
        }

        return 0
    }

}
