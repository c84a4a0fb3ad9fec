/*
 * Plain article row that only points the base-class view fields, and container, at this layout's
 * views. It adds no binding logic of its own, so everything it shows is decided by
 * BaseArticleViewHolder.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import com.zenlano.lib.R

class StandardArticleViewHolder(itemView: View) : BaseArticleViewHolder(itemView) {

    init {
        container = itemView
        tvTitle = itemView.findViewById(R.id.tv_title_standard_article)
        tvReadingTime = itemView.findViewById(R.id.tv_reading_time)
        tvSubtype = itemView.findViewById(R.id.tv_subtype_standard_article)
        ivArticle = itemView.findViewById(R.id.iv_standard_article)
        ivBookmark = itemView.findViewById(R.id.iv_bookmark)
        ivHeadphone = itemView.findViewById(R.id.iv_headphone)
    }
}
