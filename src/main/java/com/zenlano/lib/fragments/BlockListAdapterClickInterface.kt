/*
 * Callbacks a block list adapter raises for card clicks and for navigation to articles, videos,
 * slideshows, landing pages, tabs or a URL in a custom tab, plus bookmarking, sharing and
 * deeplinks.
 */
package com.zenlano.lib.fragments

import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject

interface BlockListAdapterClickInterface {
    fun clickCard(adapterPosition: Int)
    fun goToGroupement(article: Article?)
    fun goToArticle(article: Article?)
    fun goToLandingPage(articleTitle: String = "")
    fun clickBookmarkArticle(article: BaseObject?)
    fun shareArticle(article: BaseObject?)
    fun followDeeplink(scheme: String)
    fun goToVideoArticle(article: Article?)
    fun goToDiaporamaArticle(article: Article?)
    fun goToHomeMagazineTab()
    fun goToHomeLeSeptTab()
    fun goToBookmarkTab()
    fun goToChromeCustomTab(url: String?)
}
