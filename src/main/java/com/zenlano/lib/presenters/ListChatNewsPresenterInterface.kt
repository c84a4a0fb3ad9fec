package com.zenlano.lib.presenters

import com.zenlano.lib.objects.ChatInfo

/**
 * Callbacks the interactor uses to return the list of chats or a network failure.
 */
interface ListChatNewsPresenterInterface {
    fun displayChatInfos(result: List<ChatInfo>)
    fun displayInternetError()
}
