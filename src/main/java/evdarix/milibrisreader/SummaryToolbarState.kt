package evdarix.milibrisreader

/**
 * What the reader's toolbar shows: a title and subtitle, or a logo (from [logoUrl], else the
 * resource for the display mode).
 */
data class SummaryToolbarState(
    val title: String?,
    val subtitle: String?,
    val logoUrl: String?,
    val logo: Int?,
    val logoLight: Int?,
    val logoDark: Int?
)
