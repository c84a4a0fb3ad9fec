/*
 * Shows a link message by running, in order, the avatar, embed image, link icon, time, link text
 * and play-icon steps, each showing or hiding its own view. Views are looked up again on every
 * bind. img_link is set by two steps: displayLinkImageOrNot may show it, and displayTextLinkOrNot
 * then hides it when content is empty, so swapping these calls changes the result.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenlano.lib.R
import com.zenlano.lib.objects.ChatInfoViewModel
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.views.RoundedImageView

class ChatNewsLinkViewHolder(itemView: View) : ChatNewsParentViewHolder(itemView) {

    fun bindViews(chatInfo: ChatInfoViewModel, isInternalLink: Boolean) {
        val imgAvatar = itemView.findViewById<ImageView>(R.id.avatar_chat_news)

        displayAvatarOrNot(chatInfo, imgAvatar)

        displayEmbedImageOrNot(chatInfo)

        displayLinkImageOrNot(isInternalLink, chatInfo)

        val tvTime = itemView.findViewById<TextView>(R.id.tv_hours)

        displayTimeOrNot(chatInfo, tvTime)

        displayTextLinkOrNot(chatInfo)

        displayVideoPictoOrNot(chatInfo)
    }

    /**
     * Empty and null image count the same: embed_image becomes GONE and gives up its space, unlike
     * the INVISIBLE used for avatar and time.
     */
    private fun displayEmbedImageOrNot(chatInfo: ChatInfoViewModel) {
        if (!chatInfo.image.isNullOrEmpty()) {
            val imgEmbedded = itemView.findViewById<RoundedImageView>(R.id.embed_image)
            imgEmbedded.visibility = View.VISIBLE
            GlideHelper.loadImage(chatInfo.image!!, imgEmbedded, R.drawable.ic_placeholder_horizontal)
        } else {
            val imgEmbedded = itemView.findViewById<RoundedImageView>(R.id.embed_image)
            imgEmbedded.visibility = View.GONE
        }
    }

    /**
     * The link icon shows only for an external link that has a linkImage, loaded through
     * loadDrawable. An internal link always hides it, whatever linkImage holds.
     */
    private fun displayLinkImageOrNot(isInternalLink: Boolean, chatInfo: ChatInfoViewModel) {
        if (!isInternalLink && chatInfo.linkImage != null) {
            val imgLink = itemView.findViewById<ImageView>(R.id.img_link)
            imgLink.visibility = View.VISIBLE
            GlideHelper.loadDrawable(
                chatInfo.linkImage!!,
                imgLink,
                R.drawable.ic_placeholder_square_with_background
            )
        } else {
            val imgLink = itemView.findViewById<ImageView>(R.id.img_link)
            imgLink.visibility = View.GONE
        }
    }

    /**
     * Empty content hides tv_link and img_link and still writes the null or empty content to
     * tv_content. Otherwise tv_link is shown with linkText even if linkText is null. tv_link and
     * tvExternalLink are the same view.
     */
    private fun displayTextLinkOrNot(chatInfo: ChatInfoViewModel) {
        if (chatInfo.content.isNullOrEmpty()) {
            val tvLink = itemView.findViewById<TextView>(R.id.tv_link)
            tvLink.visibility = View.GONE
            val imgLink = itemView.findViewById<ImageView>(R.id.img_link)
            imgLink.visibility = View.GONE
            val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
            tvContent.text = chatInfo.content
        } else {
            val tvLink = itemView.findViewById<TextView>(R.id.tv_link)
            tvLink.visibility = View.VISIBLE
            val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
            tvContent.text = chatInfo.content
            val tvExternalLink = itemView.findViewById<TextView>(R.id.tv_link)
            tvExternalLink.text = chatInfo.linkText
        }
    }

    /**
     * The play icon marks a video over the embed image, so it needs both conditions. Example: a
     * link containing "youtube" with an empty image hides it. The substring match is
     * case-sensitive.
     */
    private fun displayVideoPictoOrNot(chatInfo: ChatInfoViewModel) {
        val link = chatInfo.link

        // A null link hides img_play.
        if (link != null) {
            if (link.contains("youtube") && !chatInfo.image.isNullOrEmpty()) {
                val imgPlay = itemView.findViewById<ImageView>(R.id.img_play)
                imgPlay.visibility = View.VISIBLE
            } else {
                val imgPlay = itemView.findViewById<ImageView>(R.id.img_play)
                imgPlay.visibility = View.GONE
            }
        } else {
            val imgPlay = itemView.findViewById<ImageView>(R.id.img_play)
            imgPlay.visibility = View.GONE
        }
    }
}
