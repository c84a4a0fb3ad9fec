/*
 * Displays one front-page item in a RecyclerView row and keeps its bookmark icon and read styling
 * up to date. Every view field starts null and must be assigned by a subclass or binder; each
 * method uses safe calls, so a missing view is skipped. The binder sets `id` and `mAppearence` to
 * record which item and layout the holder shows. `updateBookmarkOrReadState` compares an incoming
 * object's id with `id`, so change notifications about other items leave this row unchanged. Read
 * state comes from `ReadManager` and is shown on the title in a way chosen by the appearance code.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.managers.ReadManager
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.ImageUtils

open class BaseALaUneViewHolder : RecyclerView.ViewHolder {
    var ivArticle: ImageView? = null
    var ivHeadphone: ImageView? = null
    var ivBookmark: ImageView? = null
    var tvTitle: TextView? = null
    var tvSubtype: TextView? = null
    var tvAuthor: TextView? = null
    var tvReadingTime: TextView? = null
    var container: View? = null
    /**
     * Click lambdas read this field when tapped, not when attached, so callbacks receive whatever
     * id was bound last.
     */
    var id: String? = null
    var clickInterface: ALaUneViewHolderClickInterface? = null
    /**
     * -1 matches no branch in `markAsRead`/`markAsUnread`, so the title keeps its current styling
     * until a real appearance is stored.
     */
    var mAppearence = -1

    constructor(itemView: View) : super(itemView)

    fun setClickListeners(apparence: Int, type: String?, subType: String?, url: String?) {
        // For appearances 9 and 26, no bookmark or share listener is attached here; the container
        // listener is still set.
        if (apparence != 9 && apparence != 26) {
            ivBookmark?.setOnClickListener {
                clickInterface?.clickBookmarkArticle(
                    id
                )
            }
            // The headphone view forwards to `shareArticle`, and `setIcons` gives it the share
            // drawable.
            ivHeadphone?.setOnClickListener {
                clickInterface?.shareArticle(
                    id
                )
            }
        }

        setContainerClickListener(type, subType, url)
    }

    /**
     * The bookmark drawable reflects `BookmarkManager.isExist` only at call time, so it must be
     * called again when bookmarks change, as `updateBookmarkOrReadState` does; `needWhite` selects
     * the white variants.
     */
    fun setIcons(article: BaseObject, needWhite: Boolean) {
        ivBookmark?.let {
            if (BookmarkManager.isExist(article)) {
                ImageUtils.setImageResource(it,
                if (needWhite) R.drawable.ic_bookmark_white_selected else R.drawable.ic_bookmark_red)
            } else {
                ImageUtils.setImageResource(it,if (needWhite) R.drawable.ic_bookmark_white else R.drawable.ic_bookmark)
            }
        }

        ImageUtils.setImageResource(ivHeadphone, if (needWhite) R.drawable.ic_share_white else R.drawable.ic_share)
    }

    /**
     * If either the image view or the article is null, nothing is loaded and the current image
     * stays.
     */
    fun setImageArticle(article: BaseObject?) {
        ivArticle?.let {
            article?.run {
                GlideHelper.loadThumbnail(
                    imageUrlCropForAlaUne,
                    imageUrlCropForAlaUneThumbnail,
                    it,
                    R.drawable.ic_placeholder_square)
            }
        }
    }

    fun displayReadingTimeOrCartridge(baseObject: BaseObject) {
        displayReadingTime(baseObject.readingTime)
    }

    /**
     * `reading_time` is a format template: for example, a `readingTime` of "5" is inserted into
     * its placeholder. A null or empty value hides the view.
     */
    fun displayReadingTime(readingTime: String?) {
        if (!readingTime.isNullOrEmpty() && tvReadingTime != null) {
            tvReadingTime?.apply {
                this.text = context.getString(R.string.reading_time)
                    .format(readingTime)

                visibility = View.VISIBLE
            }
        } else
            tvReadingTime?.visibility = View.GONE
    }

    /**
     * A null id leaves the title styling unchanged.
     */
    fun displayReadOrUnread(apparence: Int, mId: String?) {
        mId?.let {
            if (ReadManager.isRead(it)) {
                markAsRead(apparence)
            } else {
                markAsUnread(apparence)
            }
        }
    }

    /**
     * The cast throws `ClassCastException` if the payload is not a `BaseObject`.
     */
    fun updateBookmarkOrReadState(baseArticle: Any, needWhite: Boolean) {
        val baseObject = baseArticle as BaseObject
        if (baseObject.id == id) {
            setIcons(baseObject, needWhite)
            displayReadOrUnread(mAppearence, id)
        }
    }

    /**
     * The exact-case check runs first, so type "article" with subtype "video" opens `goToArticle`.
     * Only a differently cased "Article" with subtype "video" reaches `goToVideoArticle`. A "live"
     * item needs a non-empty url, and unmatched types do nothing.
     */
    private fun setContainerClickListener(type: String?, subType: String?, url: String?) {
        container?.setOnClickListener {
            if ("article" == type ||
                "depeche" == type ||
                "postblog" == type ||
                "recette" == type) {
                clickInterface?.goToArticle(id)
            } else if ("Video".equals(type, ignoreCase = true) ||
                ("article".equals(type, ignoreCase = true) &&
                        "video".equals(subType, ignoreCase = true))
            ) {
                clickInterface?.goToVideoArticle(id)
            } else if ("diaporama" == type) {
                clickInterface?.goToDiaporamaArticle(id)
            } else if ("groupement" == type) {
                clickInterface?.goToGroupement(id)
            } else if ("live" == type && !url.isNullOrEmpty()) {
                clickInterface?.goToChromeCustomTab(url)
            }
        }
    }

    /**
     * Appearances 1, 4, 5, 26 and 29 recolor the title; 2 and 3 dim it to 0.7 alpha; any other
     * value leaves it as it is.
     */
    private fun markAsRead(apparence: Int) {
        tvTitle?.let {
            when (apparence) {
                1 -> it.setTextColor(ContextCompat.getColor(itemView.context, R.color.a_la_une_article_read))
                2 ->  it.alpha = 0.7f
                3 -> {
                    it.alpha = 0.7f
                    it.alpha = 0.7f
                }
                4, 5, 26, 29 -> it.setTextColor(ContextCompat.getColor(itemView.context, R.color.a_la_une_article_read))
            }
        }
    }

    /**
     * Undoes `markAsRead` for the same appearance codes, restoring `colorOnPrimary` or full alpha.
     */
    private fun markAsUnread(apparence: Int) {
        tvTitle?.let {
            when (apparence) {
                1 -> it.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOnPrimary))
                2 -> it.alpha = 1.0f
                3 -> {
                    it.alpha = 1.0f
                    it.alpha = 1.0f
                }
                4, 5, 26, 29 -> it.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOnPrimary))
            }
        }
    }
}
