/*
 * Reads a string from the helper's SharedPreferences. type chooses whether the result must be
 * non-null.
 */
package evdarix.milibrisreader

import android.content.SharedPreferences

class PreferenceStringFunction(
    val preferences: CustomTabsHelper,
    /** 0 = non-null string, any other value = nullable string */
    val type : Int,
) : Function2<String, String?, String?> {
    override fun invoke(key: String, defaultValue: String?): String? {
        return when (type) {
            // If the key is absent and defaultValue is null, the cast to String throws
            // NullPointerException.
            0 -> (preferences.sharedPreferences as SharedPreferences).getString(key, defaultValue) as String
            else -> (preferences.sharedPreferences as SharedPreferences).getString(key, defaultValue)
        }
    }
}
