/*
 * Callback for an adapter row to request chat news for its item.
 */
package com.zenlano.lib.fragments

import com.zenlano.lib.objects.ChatInfo

interface ListChatNewsAdapterInterface {
    fun loadChatNews(chatInfo: ChatInfo, adapterPosition: Int)
}
