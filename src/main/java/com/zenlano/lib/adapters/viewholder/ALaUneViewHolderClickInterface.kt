/*
 * Declares the callbacks a view holder uses to hand clicks, navigation, bookmarking, sharing and
 * link opening to its host. The advertising holder below calls only goToChromeCustomTab.
 */
package com.zenlano.lib.adapters.viewholder

interface ALaUneViewHolderClickInterface {

    fun clickCard(adapterPosition:Int)
    fun goToArticle(id: String?)
    fun goToDiaporamaArticle(id: String?)
    fun goToVideoArticle(id: String?)
    fun goToHomeMagazineTab()
    fun clickBookmarkArticle(id : String?)
    fun shareArticle(id:String?)
    fun followDeeplink(scheme:String)
    fun goToLandingPage(articleTitle:String = "")
    fun goToGroupement(id: String?)
    fun goToLeSept()
    fun goToChromeCustomTab(url:String?)
}
