/*
 * Holds a search's matched items together with suggested query strings.
 */
package com.evdarix.onereader.feature.search.model

internal data class SearchResponse(
    val items: List<SearchResponseItem>,
    val suggestions: List<String>,
)
