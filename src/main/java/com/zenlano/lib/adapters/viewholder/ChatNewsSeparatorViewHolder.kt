/*
 * Binds a chat list separator row by copying the date text of a ChatInfoViewModel into its tv_date
 * view.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.R
import com.zenlano.lib.objects.ChatInfoViewModel

class ChatNewsSeparatorViewHolder(itemView: View) :
    RecyclerView.ViewHolder(
        itemView
    ) {
    fun bindViews(chatInfo: ChatInfoViewModel) {
        // Set message's date
        val tvDate = itemView.findViewById<TextView>(R.id.tv_date)
        // The date string is shown as given, with no formatting applied here.
        tvDate.text = chatInfo.date
    }
}
