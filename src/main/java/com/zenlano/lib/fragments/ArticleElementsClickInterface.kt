/*
 * Callbacks that article view elements raise for navigation to related articles, landing pages,
 * groupings or video, for bookmarking, and for choosing a font size.
 */
package com.zenlano.lib.fragments

import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.RelatedLinks

interface ArticleElementsClickInterface {
    fun goToArticle(relatedLinks: RelatedLinks?, groupementId: String?)
    fun goToLandingPage(articleTitle: String = "")
    fun goToGroupement(article: Article?)
    fun onBookmarkClicked(article: Article)
    fun openVideo(article: Article?)
    fun onFontSizeClicked()
    fun onFontSizeChoosen()
}
