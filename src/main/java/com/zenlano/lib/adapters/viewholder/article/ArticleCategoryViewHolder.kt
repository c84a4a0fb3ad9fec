/*
 * Binds an article's category label with a text appearance chosen by the caller. It shows the
 * audio pictogram, separator and audio label only for audio-type articles. bindView toggles the
 * audio views first, then applies the style, the margins and the text.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.databinding.ItemArticleCategoryBinding
import com.zenlano.lib.objects.Article
import com.zenlano.lib.tools.UITools

class ArticleCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemArticleCategoryBinding.bind(itemView)

    private val tvCategory: TextView = binding.tvToCustomize
    private val tvTypeAudio: TextView = binding.tvTypeAudio
    private val ivPictoAudio: ImageView = binding.ivAudio
    private val separatorAudio: View = binding.separatorAudio

    /**
     * A null article is treated as non-audio, so the three audio views are hidden.
     */
    fun bindView(article: Article?, style: Int, text: String?) {
        if (article != null && article.isTypeAudio()) {
            setAudioPictogramVisibility(true)
        } else {
            setAudioPictogramVisibility(false)
        }
        // The style is applied only to the category TextView; the audio label keeps its own
        // appearance.
        setMyTextAppearance(style)
        UITools.setNewLayoutParamsMargins(tvCategory, "constraint")
        setText(text)
    }

    /**
     * A null text leaves the label's current text in place, including text from an earlier bind of
     * a reused holder.
     */
    private fun setText(text: String?) {
        text?.let {
            tvCategory.text = it
        }
    }

    private fun setMyTextAppearance(style: Int) {
        tvCategory.setTextAppearance(style)
    }

    /**
     * The three audio views always change together. GONE is used rather than INVISIBLE, so hidden
     * views take no layout space.
     */
    private fun setAudioPictogramVisibility(isVisible: Boolean) {
        when (isVisible) {
            true -> {
                ivPictoAudio.visibility = View.VISIBLE
                separatorAudio.visibility = View.VISIBLE
                tvTypeAudio.visibility = View.VISIBLE
            }
            else -> {
                ivPictoAudio.visibility = View.GONE
                separatorAudio.visibility = View.GONE
                tvTypeAudio.visibility = View.GONE
            }
        }
    }
}
