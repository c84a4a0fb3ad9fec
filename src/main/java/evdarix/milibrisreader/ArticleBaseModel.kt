package evdarix.milibrisreader

/**
 * A row of a native article's list, of the given type.
 */
abstract class ArticleBaseModel(type: ArticleItemType) : ArticleElementData(type)
