/*
 * Shows an article's lead image in a list row: a device-specific image loaded through GlideHelper
 * with a thumbnail URL, a type badge and the lead image caption. bindView stores the article and
 * actions, which the image click later uses to open video articles. It then adjusts the margins of
 * the caption, the black line and, on tablets, the image border.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.ArticleActions
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ItemArticleCoverBinding
import com.zenlano.lib.objects.Article
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.ImageUtils
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.Utils

class CoverViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ItemArticleCoverBinding.bind(itemView)
    private val ivCover = binding.ivCover
    private val ivType = binding.ivType
    private val tvCaption: TextView = binding.tvCaptions
    private val flBlackLine = binding.flBlackLine
    /**
     * Kept only so the image click can reach the actions; set only when the article is non-null.
     */
    private var mArticle: Article? = null
    private var mActions: ArticleActions? = null

    /**
     * Binds data to view holder
     * @param article Data which will be set to ViewHolder
     */
    fun bindView(article: Article?, articleActions: ArticleActions) {
        // A null article leaves earlier data and listeners in place, but the margin updates below
        // still run.
        article?.let {
            this.mArticle = article
            this.mActions = articleActions
            bindImage(article)
            setImageType(article)
            setCaptions(article)
        }

        UITools.setNewLayoutParamsMargins(tvCaption, "constraint")
        flBlackLine?.let {
            UITools.setNewLayoutParamsMargins(flBlackLine, "constraint")
        }

        if (Utils.isTablet(itemView.context))
            UITools.setNewLayoutParamsMargins(binding.flImageBorder, "constraint")
    }

    private fun setCaptions(article: Article) {
        tvCaption?.text = article.getLeadImageCaption()
    }

    /**
     * Fill [ivCover] with bitmap and make click listeners
     * @param article Data consist of link to image and video
     */
    private fun bindImage(article: Article) {
        ivCover?.apply {
            GlideHelper.loadThumbnail(getImageUrl(article), getImageUrlThumbnail(article), this, R.drawable.ic_placeholder_horizontal)
            // The listener is set for every article, but only video articles react; it acts on the
            // article captured at bind time.
            setOnClickListener {
                if (article.isTypeVideo()) {
                    mActions?.openVideo(itemView.context, article)
                }
            }
        }
    }

    private fun getImageUrl(article: Article): String? {
        var imageUrl: String? = null
        // Tablets choose by current orientation; phones always use the mobile portrait URL. The
        // result is null when the article lacks that URL.
        if (DeviceManager.isTablet()){
            imageUrl = if (Utils.isScreenLandscape()) {
                article.imageUrlTabletLandscape
            } else {
                article.imageUrlTabletPortrait
            }
        } else {
            imageUrl = article.imageUrlMobilePortrait
        }
        return imageUrl
    }

    private fun getImageUrlThumbnail(article: Article): String? {
        var imageUrl: String? = null
        // Same choice as getImageUrl, applied to the thumbnail URLs passed as the second argument
        // of loadThumbnail.
        if (DeviceManager.isTablet()){
            imageUrl = if (Utils.isScreenLandscape()) {
                article.imageUrlTabletLandscapeThumbnail
            } else {
                article.imageUrlTabletPortraitThumbnail
            }
        } else {
            imageUrl = article.imageUrlMobilePortraitThumbnail
        }
        return imageUrl
    }

    /**
     * Set Cover type image view. It is hidden when the article has no header drawable
     * @param article Data from which we took the header drawable resource
     */
    private fun setImageType(article: Article) {
        val drawingRes = article.getDrawableHeader()

        ivType?.apply {
            // -1 from getDrawableHeader marks an article without a badge; GONE removes the view
            // from layout instead of leaving a blank space.
            if (drawingRes == -1) visibility = View.GONE
            else {
                ImageUtils.setImageResource(ivType, drawingRes)
                visibility = View.VISIBLE
            }
        }
    }
}
