package evdarix.milibrisreader

import android.content.Context
import android.content.SharedPreferences

/**
 * The reader's preferences (display mode, text size...), shared by its screens.
 */
object PreferenceHelper {

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences = getReaderPreferences(context)
}
