/*
 * Contract supplying address strings for the news feed, home, magazine, chat-info and LeSept APIs.
 */
package com.zenlano.lib.managers.firebase

interface ApiConfigInterface {
    fun newsFeedAPI(): String
    fun urlAPIHome(): String
    fun urlAPIMagazineBanner(): String
    fun urlAPIHomeMagazine(): String
    fun urlAPIChatInfos(): String
    fun urlAPILeSept(): String
}
