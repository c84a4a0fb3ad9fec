package evdarix.milibrisreader

/**
 * Size class of a placed home-screen widget, as computed by BaseWidgetProvider.getWidgetSize.
 */
enum class WidgetSize {
    SMALL,
    LARGE
}
