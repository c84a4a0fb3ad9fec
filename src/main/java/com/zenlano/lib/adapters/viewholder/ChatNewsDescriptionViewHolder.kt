/*
 * Shows a chat news description: each bind looks up tv_chat_message_desc and puts the item's
 * content into it.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import com.zenlano.lib.objects.ChatInfoViewModel

class ChatNewsDescriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindViews(chatInfo: ChatInfoViewModel) {
        val tvMessage = itemView.findViewById<TextView>(R.id.tv_chat_message_desc)
        tvMessage.text = chatInfo.content
    }
}
