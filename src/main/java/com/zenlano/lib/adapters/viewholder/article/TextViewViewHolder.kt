/*
 * Binds one styled text row for an article. It shows or hides the three audio markers, applies the
 * given text appearance and constraint margins to tv_to_customize, and then sets the text.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.R
import com.zenlano.lib.objects.Article
import com.zenlano.lib.tools.UITools

class TextViewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tvCategory = itemView.findViewById<TextView>(R.id.tv_to_customize)
    private val tvTypeAudio = itemView.findViewById<TextView>(R.id.tv_type_audio)
    private val ivPictoAudio = itemView.findViewById<ImageView>(R.id.iv_audio)
    private val separatorAudio: View? = itemView.findViewById(R.id.separator_audio)

    fun bindView(article: Article?, style: Int, text: String?) {
        // A null article counts as not audio, so the markers are hidden.
        if (article?.isTypeAudio() == true) {
            setAudioPictogramVisibility(isVisible = true)
        } else {
            setAudioPictogramVisibility(isVisible = false)
        }
        setMyTextAppearance(style)
        UITools.setNewLayoutParamsMargins(tvCategory, "constraint")
        setText(text)
    }

    /**
     * A null text leaves the earlier text in place, which on a recycled row may belong to another
     * item.
     */
    private fun setText(text: String?) {
        text?.let {
            tvCategory?.text = text
        }
    }

    private fun setMyTextAppearance(textAppearance: Int) {
        // style must be a style resource id, since it is applied as a text appearance.
        tvCategory?.setTextAppearance(textAppearance)
    }

    private fun setAudioPictogramVisibility(isVisible: Boolean) {
        if (isVisible) {
            ivPictoAudio?.visibility = View.VISIBLE
            separatorAudio?.visibility = View.VISIBLE
            tvTypeAudio?.visibility = View.VISIBLE
        } else {
            ivPictoAudio?.visibility = View.GONE
            separatorAudio?.visibility = View.GONE
            tvTypeAudio?.visibility = View.GONE
        }
    }

}
