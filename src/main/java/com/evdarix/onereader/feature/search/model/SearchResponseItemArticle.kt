package com.evdarix.onereader.feature.search.model

/**
 * The article a search matched: its id in the issue and its title.
 */
internal data class SearchResponseItemArticle(
    val mid: String,
    val title: String?,
)
