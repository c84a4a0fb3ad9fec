package evdarix.milibrisreader

/** Told by the summary's search view (SummarySearchView) when a search starts and is run. */
interface OnSummarySearchListener {
    fun onSearchStarted(query: String)
    fun onSearch(query: String)
}
