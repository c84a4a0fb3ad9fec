/*
 * Shows a plain text message in chat news. tv_message always gets the content, while the avatar
 * and time follow the parent's flag-driven helpers.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenlano.lib.R
import com.zenlano.lib.objects.ChatInfoViewModel

class ChatNewsMessageViewHolder(itemView: View) : ChatNewsParentViewHolder(itemView) {

    fun bindViews(chatInfo: ChatInfoViewModel) {
        val imgAvatar = itemView.findViewById<ImageView>(R.id.avatar_chat_news)

        displayAvatarOrNot(chatInfo, imgAvatar)

        val tvMessage = itemView.findViewById<TextView>(R.id.tv_message)
        tvMessage.text = chatInfo.content

        val tvTime = itemView.findViewById<TextView>(R.id.tv_hours)

        displayTimeOrNot(chatInfo, tvTime)
    }
}
