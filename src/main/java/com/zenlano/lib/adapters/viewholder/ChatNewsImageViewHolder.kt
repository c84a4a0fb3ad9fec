/*
 * Shows an image message in chat news. The avatar and time follow the item's display flags through
 * the parent helpers. The big picture is loaded with a vertical placeholder when an image is set.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenlano.lib.R
import com.zenlano.lib.objects.ChatInfoViewModel
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.views.RoundedImageView

class ChatNewsImageViewHolder(itemView: View) : ChatNewsParentViewHolder(itemView) {

    fun bindViews(chatInfo: ChatInfoViewModel) {
        val imgAvatar = itemView.findViewById<ImageView>(R.id.avatar_chat_news)

        // This only hides the avatar when its flag is off; it does not clear an image loaded
        // earlier.
        displayAvatarOrNot(chatInfo, imgAvatar)

        val imgBigPicture = itemView.findViewById<RoundedImageView>(R.id.big_picture)
        // With no image, big_picture is cleared so no picture from an earlier bind remains.
        if (chatInfo.image == null) imgBigPicture.setImageDrawable(null)
        chatInfo.image?.let {
            GlideHelper.loadImage(it, imgBigPicture, R.drawable.ic_placeholder_vertical)
        }

        val tvTime = itemView.findViewById<TextView>(R.id.tv_hours)
        displayTimeOrNot(chatInfo, tvTime)
    }
}
