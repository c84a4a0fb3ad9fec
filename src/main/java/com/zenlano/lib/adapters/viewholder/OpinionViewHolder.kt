/*
 * Binds an opinion card from the block's first article, including its first author's name. It
 * keeps the bookmark and read markers current by observing BookmarkManager and ReadManager. The
 * flow matches the standard-image holder, with true passed for icons, except that the item is cast
 * straight to Article. Reading time comes from readingTime directly, not from a cartridge choice.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import com.zenlano.lib.R
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.managers.ReadManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BlockALaUne
import java.util.Observable
import java.util.Observer

class OpinionViewHolder(itemView: View) : BaseALaUneViewHolder(itemView), Observer {

    init {
        tvSubtype = itemView.findViewById(R.id.tv_subtype_standard_image)
        tvTitle = itemView.findViewById(R.id.tv_title)
        tvAuthor = itemView.findViewById(R.id.tv_author)
        tvReadingTime = itemView.findViewById(R.id.tv_reading_time_standard_image)
        ivArticle = itemView.findViewById(R.id.iv_standard_image)
        ivBookmark = itemView.findViewById(R.id.iv_bookmark)
        ivHeadphone = itemView.findViewById(R.id.iv_headphone)
    }

    fun bindViews(block: BlockALaUne, clickInterface: ALaUneViewHolderClickInterface) {
        this.clickInterface = clickInterface
        // Precondition: the first item must be a non-null Article, or this cast throws.
        val article = block.getArticle(0) as Article

        setClickListeners(block.mApparence, article.type.slug, article.subtype.slug, article.url)

        setIcons(article, true)

        setImageArticle(article)

        tvTitle?.text = article.titleToDisplay

        // When there are no authors the view is made INVISIBLE rather than GONE, so it keeps its
        // layout space. Only the first author is shown, even if several are listed.
        if (article.authors.isNotEmpty()) {
            tvAuthor?.text = article.authors[0].name
            tvAuthor?.visibility = View.VISIBLE
        } else {
            tvAuthor?.visibility = View.INVISIBLE
        }

        tvSubtype?.text = article.label

        displayReadingTime(article.readingTime)

        displayReadOrUnread(block.mApparence, article.id)

        id = article.id
        mAppearence = block.mApparence
        // Registration happens on every bind. java.util.Observable ignores repeats, so rebinding
        // does not double the callbacks.
        BookmarkManager.addObserver(this)
        ReadManager.addObserver(this)

    }

    override fun update(observable: Observable, o: Any) {
        updateBookmarkOrReadState(o, true)
    }

    fun unsubscribe() {
        BookmarkManager.deleteObserver(this)
        ReadManager.deleteObserver(this)
    }
}
