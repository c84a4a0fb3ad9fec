/*
 * Binds the first item of a block into a standard image card and keeps its bookmark and read
 * markers current. It follows the same bind and observe flow as the long-form holder. The
 * differences are that it passes true to setIcons and updateBookmarkOrReadState, and that it shows
 * the formatted label as the subtype. unsubscribe must pair with bindViews to drop both manager
 * registrations.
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

class MobileStandardImageViewHolder(itemView: View) : BaseALaUneViewHolder(itemView), Observer {

    init {
        tvSubtype = itemView.findViewById(R.id.tv_subtype_standard_image)
        tvTitle = itemView.findViewById(R.id.tv_title_standard_image)
        tvReadingTime = itemView.findViewById(R.id.tv_reading_time_standard_image)
        ivArticle = itemView.findViewById(R.id.iv_standard_image)
        ivBookmark = itemView.findViewById(R.id.iv_bookmark)
        ivHeadphone = itemView.findViewById(R.id.iv_headphone)
    }

    fun bindViews(block: BlockALaUne, clickInterface: ALaUneViewHolderClickInterface) {
        this.clickInterface = clickInterface
        // A missing first item skips all binding and registration, leaving any recycled content in
        // place.
        block.getArticle(0)?.let { article ->

            setClickListeners(block.mApparence, article.type.slug, article.subtype.slug, article.url)
            setIcons(article, true)

            setImageArticle(article)

            displayReadingTimeOrCartridge(article)

            // Non-Article items skip bookmark observation but still observe ReadManager.
            if (article is Article) {
                BookmarkManager.addObserver(this)
            }
            displayReadOrUnread(block.mApparence, article.id)

            tvTitle?.text = article.titleToDisplay
            // getLabelFormatted is used here, whereas the long-form card shows the raw label.
            tvSubtype?.text = article.getLabelFormatted()
            id = article.id
            mAppearence = block.mApparence
            ReadManager.addObserver(this)
        }
    }

    override fun update(observable: Observable, o: Any) {
        updateBookmarkOrReadState(o, true)
    }

    fun unsubscribe() {
        BookmarkManager.deleteObserver(this)
        ReadManager.deleteObserver(this)
    }
}
