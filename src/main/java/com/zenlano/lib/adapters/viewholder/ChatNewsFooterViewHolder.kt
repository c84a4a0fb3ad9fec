/*
 * Footer row of the chat news list: the callback is fixed at construction, and the participate
 * button calls its createAlert only once clickListeners has been called.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import com.zenlano.lib.fragments.ChatNewsClickInterface

class ChatNewsFooterViewHolder(itemView: View, callBack: ChatNewsClickInterface) :
    RecyclerView.ViewHolder(itemView) {

    private var mCallback: ChatNewsClickInterface

    init {
        mCallback = callBack
    }

    fun clickListeners() {
        itemView.findViewById<Button>(R.id.btn_chat_info_participate).setOnClickListener {
            mCallback.createAlert()
        }
    }
}
