package evdarix.milibrisreader

/**
 * An item of the reader's article lists; type tells the adapter how to show it (an
 * ArticleItemType for article rows, a PageViewType for article pages).
 */
abstract class ArticleElementData(val type: Enum<*>)
