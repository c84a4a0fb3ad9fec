package evdarix.milibrisreader

import com.google.gson.annotations.SerializedName

/**
 * One article shown by the home-screen widgets. Stored as JSON (Gson, field names as below) in the
 * widget cache, and read in the same shape from the content API, where the badge flag is "premium".
 */
data class WidgetArticle(
    val id: String = "",
    val title: String = "",
    val imageUrl: String = "",
    @SerializedName(value = "isPremium", alternate = ["premium"])
    val isPremium: Boolean = false
)
