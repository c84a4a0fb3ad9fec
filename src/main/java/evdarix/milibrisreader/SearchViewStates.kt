package evdarix.milibrisreader

/** The summary's empty view while a search runs. */
object LoadingViewState : SearchResultState(R.drawable.ic_or_error, R.string.or_summary_search_result_loading_title, null, false)

/** The summary's empty view when a search failed, with its retry button. */
object ErrorViewState : SearchResultState(R.drawable.ic_or_error, R.string.or_summary_search_result_error_title, R.string.or_summary_search_result_error_description, true)
