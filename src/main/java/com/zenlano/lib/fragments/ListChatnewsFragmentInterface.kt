/*
 * Callbacks through which a presenter delivers load results or failures.
 */
package com.zenlano.lib.fragments

import com.zenlano.lib.objects.ChatInfo

interface ListChatnewsFragmentInterface {
    fun displayChatInfos(result: List<ChatInfo>)
    fun displayInternetError()
    fun displayError()
}
