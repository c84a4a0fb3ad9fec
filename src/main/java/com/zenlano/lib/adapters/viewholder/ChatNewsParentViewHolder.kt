/*
 * Base for the chat news holders, providing two helpers that show or hide the avatar and the time
 * according to the item's flags. Both hide with INVISIBLE, so the view keeps its space in the row.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.objects.ChatInfoViewModel
import com.zenlano.lib.tools.GlideHelper

open class ChatNewsParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The parameter named itemView shadows the holder's itemView. Inside both helpers, itemView
     * means the passed view.
     */
    internal fun displayAvatarOrNot(chatInfo: ChatInfoViewModel, itemView: ImageView) {
        if (chatInfo.isAvatarDisplayed) {
            GlideHelper.loadRoundImage(chatInfo.avatar, itemView)
            itemView.visibility = View.VISIBLE
        } else {
            // Hiding only changes visibility: an avatar loaded in an earlier bind stays in the
            // view.
            itemView.visibility = View.INVISIBLE
        }
    }

    internal fun displayTimeOrNot(chatInfo: ChatInfoViewModel, itemView: TextView) {
        if (chatInfo.isTimeDisplayed) {
            itemView.visibility = View.VISIBLE
            itemView.text = chatInfo.time
        } else {
            itemView.visibility = View.INVISIBLE
        }
    }
}
