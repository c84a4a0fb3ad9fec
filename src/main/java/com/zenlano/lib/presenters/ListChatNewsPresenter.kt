package com.zenlano.lib.presenters

import com.zenlano.lib.fragments.ListChatnewsFragmentInterface
import com.zenlano.lib.interactors.ListChatNewsInteractor
import com.zenlano.lib.objects.ChatInfo

/**
 * Fetches the list of chats for the list screen and hands the results to the fragment, which
 * posts them to the UI thread itself.
 */
class ListChatNewsPresenter(var fragment: ListChatnewsFragmentInterface) : ListChatNewsPresenterInterface {

    private val interactor: ListChatNewsInteractor = ListChatNewsInteractor(this)

    fun getChatInfoFromServer() {
        interactor.getListChatInfoFromServer()
    }

    override fun displayChatInfos(result: List<ChatInfo>) {
        fragment.displayChatInfos(result)
    }

    override fun displayInternetError() {
        fragment.displayInternetError()
    }
}
