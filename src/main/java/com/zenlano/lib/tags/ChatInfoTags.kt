package com.zenlano.lib.tags

import com.zenlano.lib.objects.ChatInfo
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.Xiti

object ChatInfoTags {

    /**
     * Sends the "participer" action of a chat (the user asks to send a message to the newsroom),
     * chaptered by the chat's channel and name. Nothing is sent without a chat.
     */
    fun sendTagParticipate(chatInfo: ChatInfo?) {
        chatInfo ?: return
        Xiti.sendActionChapters(
            chatInfo.channel.slug,
            "chatinfo",
            "${StringHelper.getFormattedName(chatInfo.title)} ${chatInfo.id}",
            "participer"
        )
    }
}
