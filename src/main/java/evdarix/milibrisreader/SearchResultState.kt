package evdarix.milibrisreader

import android.content.Context

/**
 * What the summary search shows instead of results (e.g. none found): an icon, a title, an
 * optional description, and whether a retry button is offered.
 */
abstract class SearchResultState(
    val iconRes: Int,
    val titleRes: Int,
    val descriptionRes: Int?,
    val showRetry: Boolean
) {
    fun titleText(context: Context): String = context.getString(titleRes)
}
