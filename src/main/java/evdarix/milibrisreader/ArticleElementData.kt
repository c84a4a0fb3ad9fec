package evdarix.milibrisreader

import com.evdarix.onereader.data.DisplayMode

/**
 * An item of the reader's article lists; type tells the adapter how to show it (an
 * ArticleItemType for article rows, a PageViewType for article pages, a SummaryElementType for the
 * summary's rows), displayMode in which colours.
 */
abstract class ArticleElementData(var type: Enum<*>) {
    var displayMode: DisplayMode = DisplayMode.AUTO
}
