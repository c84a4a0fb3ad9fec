/*
 * Condensed text-only article row that adds a format badge (pictogram plus label) on top of the
 * base article binding. bindArticle decides whether the badge group is shown. It then always hands
 * the article to the base class to fill the shared title, subtype, reading time and icon views.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.zenlano.lib.R
import com.zenlano.lib.extensions.setGone
import com.zenlano.lib.extensions.setVisible
import com.zenlano.lib.objects.Article
import com.zenlano.lib.tools.ImageUtils

class MobileTextCondensedArticleViewHolder(itemView: View) : BaseArticleViewHolder(itemView) {

    private val tvFormat: TextView = itemView.findViewById(R.id.tv_format_text_condensed_article)
    private val ivFormat: ImageView = itemView.findViewById(R.id.iv_format_text_condensed)
    private val groupFormat: Group = itemView.findViewById(R.id.group_format_text_condensed)

    init {
        tvSubtype = itemView.findViewById(R.id.tv_subtype_text_condensed_article)
        tvTitle = itemView.findViewById(R.id.tv_title_text_condensed)
        tvReadingTime = itemView.findViewById(R.id.tv_reading_time_text_condensed_article)
        ivBookmark = itemView.findViewById(R.id.iv_bookmark)
        ivHeadphone = itemView.findViewById(R.id.iv_headphone)
    }

    /**
     * The checks run in order, so the first match wins. An article that is a video and also
     * contains a podcast gets the play pictogram and the video label. An article that matches none
     * of the three checks is marked with -1 for both resources.
     */
    private fun setFormatPictogramAndLabel(article: Article) {
        val resIdImage: Int
        val resIdLabel: Int

        when {
            article.isTypeVideo() -> {
                resIdImage = R.drawable.ic_pictogram_play
                resIdLabel = R.string.label_video
            }

            article.containPodcast() -> {
                resIdImage = R.drawable.ic_pictogram_audio
                resIdLabel = R.string.label_audio
            }

            article.isTypeGallery() -> {
                resIdImage = R.drawable.ic_pictogram_gallery
                resIdLabel = R.string.label_gallery
            }

            else -> {
                resIdImage = -1
                resIdLabel = -1
            }
        }

        // -1 is the sentinel for no badge. Hiding the whole Group removes the pictogram and the
        // label together, and GONE also frees their space in the layout.
        if (resIdImage != -1) {
            ImageUtils.setImageResource(ivFormat, resIdImage)
            tvFormat.setText(resIdLabel)
            groupFormat.setVisible()
        } else {
            groupFormat.setGone()
        }
    }

    override fun bindArticle(article: Article) {
        // Audible articles never show the badge, whatever their type.
        if (article.audible) {
            groupFormat.setGone()
        } else {
            setFormatPictogramAndLabel(article = article)
        }
        // The badge is settled first and the base binding runs last for every article, audible or
        // not.
        super.bindArticle(article)
    }
}
