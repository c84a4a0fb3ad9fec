package evdarix.milibrisreader

import android.content.Context
import android.content.SharedPreferences

/** The reader's own settings (SharedPrefKeys: display mode, text size, line spacing, tutorials). */
fun getReaderPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences("onereader_preferences", Context.MODE_PRIVATE)

/** A tablet: the smallest screen side is at least 600dp. */
fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
