/*
 * Binds the first item of a block into a long-form card and keeps its bookmark and read markers
 * current by observing BookmarkManager and ReadManager. The init block points the base-class view
 * fields at this layout. bindViews fills those views, stores id and mAppearence, and registers
 * with the managers. Each manager notification goes through update to the base class, and
 * unsubscribe removes this holder from both managers.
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

class MobileLongFormViewHolder(itemView: View) : BaseALaUneViewHolder(itemView), Observer {

    init {
        tvTitle = itemView.findViewById(R.id.tv_title_long_form)
        tvReadingTime = itemView.findViewById(R.id.tv_reading_time_long_form)
        tvSubtype = itemView.findViewById(R.id.tv_subtype_long_form)
        ivArticle = itemView.findViewById(R.id.iv_long_form)
        ivBookmark = itemView.findViewById(R.id.iv_bookmark)
        ivHeadphone = itemView.findViewById(R.id.iv_headphone)
    }

    fun bindViews(block: BlockALaUne, clickInterface: ALaUneViewHolderClickInterface) {
        this.clickInterface = clickInterface
        // A block with no first item leaves every view as it was and registers no observer, so a
        // recycled holder keeps the previous card's content.
        block.getArticle(0)?.let { article ->

            setClickListeners(block.mApparence, article.type.slug, article.subtype.slug, article.url)
            setIcons(article, false)

            setImageArticle(article)

            displayReadingTimeOrCartridge(article)

            // Only real Article items listen for bookmark changes; other item types still register
            // with ReadManager below.
            if (article is Article) {
                BookmarkManager.addObserver(this)
            }
            displayReadOrUnread(block.mApparence, article.id)

            tvTitle?.text = article.titleToDisplay
            tvSubtype?.text = article.label
            id = article.id
            mAppearence = block.mApparence
            // java.util.Observable ignores an observer that is already registered, so binding the
            // same holder again does not cause duplicate callbacks.
            ReadManager.addObserver(this)
        }
    }

    override fun update(observable: Observable, o: Any) {
        // The false flag matches the one given to setIcons in bindViews, so icons redrawn after a
        // notification look the same as at bind time.
        updateBookmarkOrReadState(o, false)
    }

    fun unsubscribe() {
        BookmarkManager.deleteObserver(this)
        ReadManager.deleteObserver(this)
    }
}
