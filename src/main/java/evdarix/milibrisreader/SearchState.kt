package evdarix.milibrisreader

import com.evdarix.onereader.feature.search.model.SearchResponseItem

/**
 * Where the summary's search stands for one query: running, answered with results, answered with
 * none, or failed. No state (null) means no search: the summary shows its articles.
 */
sealed class SearchState(private val query: String) {
    fun query(): String = query
}

class LoadingSearchState(query: String) : SearchState(query)

/** The search found nothing: the summary shows its "no results" view. */
class IdleSearchState(query: String) : SearchState(query)

class ErrorSearchState(query: String, val error: Throwable?) : SearchState(query)

class ResultsSearchState internal constructor(query: String, internal val results: List<SearchResponseItem>) : SearchState(query)
