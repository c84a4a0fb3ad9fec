/*
 * Callbacks through which the interactor reports a fetched article or failure.
 */
package com.zenlano.lib.presenters

import com.zenlano.lib.objects.ChatInfo

interface ChatNewsPresenterInterface {
    fun displayChatInfo(result: ChatInfo, fromRefresh: Boolean)
    fun displayError()
}
