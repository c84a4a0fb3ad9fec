/*
 * Pairs one matching article with its list of highlight strings.
 */
package com.evdarix.onereader.feature.search.model

internal data class SearchResponseItem(
    val article: SearchResponseItemArticle,
    val highlights: List<String>,
)
