package evdarix.milibrisreader

import com.evdarix.onereader.feature.search.model.SearchResponse

/**
 * The outcome of one summary search: the response, or the error that stopped it.
 */
sealed class SearchResult {
    class Success internal constructor(internal val response: SearchResponse) : SearchResult()
    class Failure(val error: Throwable?) : SearchResult()
}
