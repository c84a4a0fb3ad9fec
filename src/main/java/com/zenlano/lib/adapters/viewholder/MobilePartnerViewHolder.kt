/*
 * Binds a partner article card and redraws its bookmark icon when BookmarkManager notifies. Unlike
 * the long-form and standard-image holders, it casts the first item straight to Article, shows the
 * plain title and reading time, and never observes ReadManager. unsubscribe therefore drops only
 * the bookmark registration.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import com.zenlano.lib.R
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import java.util.Observable
import java.util.Observer

class MobilePartnerViewHolder(itemView: View) : BaseALaUneViewHolder(itemView), Observer {

    init {
        ivArticle = itemView.findViewById(R.id.iv_partner_article)
        ivBookmark = itemView.findViewById(R.id.iv_bookmark)
        ivHeadphone = itemView.findViewById(R.id.iv_headphone)
        tvTitle = itemView.findViewById(R.id.tv_title_partner_article)
        tvReadingTime = itemView.findViewById(R.id.tv_reading_time)
    }

    fun bindViews(block: BlockALaUne, clickInterface: ALaUneViewHolderClickInterface) {
        this.clickInterface = clickInterface
        // Precondition: the block's first item must be a non-null Article, or this cast throws.
        val article = block.getArticle(0) as Article

        setClickListeners(block.mApparence, article.type.slug, article.subtype.slug, article.url)

        setIcons(article, false)

        setImageArticle(article)

        tvTitle?.text = article.title

        displayReadingTime(article.readingTime)

        id = article.id
        BookmarkManager.addObserver(this)
    }

    override fun update(observable: Observable, o: Any) {
        (o as BaseObject).let {
            // Every registered holder hears about every bookmark change, so only an object whose
            // id matches this card's id redraws the icons.
            if (it.id == id) setIcons(it, false)
        }
    }

    fun unsubscribe() {
        BookmarkManager.deleteObserver(this)
    }
}
