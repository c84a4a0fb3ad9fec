/*
 * Contract for running a text search and delivering its SearchResult through a callback.
 */
package com.evdarix.onereader.feature.search

import evdarix.milibrisreader.SearchResult

interface SearchProvider {

    fun search(searchText: String, completion: (SearchResult) -> Unit)

}
