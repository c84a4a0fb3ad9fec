/*
 * Maps the condensed article layout's views onto the base class's fields, leaving all binding
 * behaviour to BaseArticleViewHolder. These include the subtype, title, reading time, image,
 * bookmark and headphone views.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenlano.lib.R

class MobileCondensedArticleViewHolder(itemView: View) : BaseArticleViewHolder(itemView) {

    init {
        tvSubtype = itemView.findViewById<TextView>(R.id.tv_subtype_condensed_article)
        tvTitle = itemView.findViewById<TextView>(R.id.tv_title_condensed)
        tvReadingTime = itemView.findViewById<TextView>(R.id.tv_reading_time_condensed_article)
        ivArticle = itemView.findViewById<ImageView>(R.id.iv_condensed_article)
        ivBookmark = itemView.findViewById<ImageView>(R.id.iv_bookmark)
        ivHeadphone = itemView.findViewById<ImageView>(R.id.iv_headphone)
    }
}
