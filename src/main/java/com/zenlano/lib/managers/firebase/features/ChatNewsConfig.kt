/*
 * Supplies the chat news email from remote config, using a fixed fallback address whenever the
 * config value comes back null.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.ChatNewsConfigInterface
import com.zenlano.lib.managers.firebase.FirebaseRCInterface

class ChatNewsConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), ChatNewsConfigInterface {

    override fun chatNewsEmail(): String = rc.firebaseValueManager.stringValue("all_chat_info_email")
            ?: "chat@newsdesk.example"
}
