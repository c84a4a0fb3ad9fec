package evdarix.milibrisreader

/**
 * How one page of the articles pager is shown.
 */
enum class PageViewType { NATIVE, WEB, ADVERTISEMENT, LOADING }
