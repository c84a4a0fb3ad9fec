/*
 * Binds one article element of a video carousel and keeps its bookmark icons current. The init
 * block assigns the row's views to the fields inherited from BaseALaUneViewHolder. bindViews fills
 * the title, thumbnail, reading time and click handling, stores the article id, then registers
 * with BookmarkManager. update redraws the icons on the main thread only for objects whose id
 * matches the stored one, until unsubscribe removes the registration.
 */
package com.zenlano.lib.adapters.viewholder

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenlano.lib.R
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.UITools
import java.util.Observable
import java.util.Observer

class VideoCarousselElementViewHolder(
    itemView: View, private val isBlack: Boolean): BaseALaUneViewHolder(itemView),
    Observer {

    init {
        ivArticle = itemView.findViewById<ImageView>(R.id.iv_carousel_element)
        tvTitle = itemView.findViewById<TextView>(R.id.tv_title_carousel_element)
        tvReadingTime = itemView.findViewById<TextView>(R.id.tv_reading_time_carousel_element)
        container = itemView
    }

    fun bindViews(
        appearance: Int,
        article: Article,
        clickInterface: ALaUneViewHolderClickInterface
    ) {
        this.clickInterface = clickInterface
        setClickListeners(appearance, article.type.slug, article.subtype.slug, article.url)

        tvTitle?.text = article.title
        ivArticle?.let {
            GlideHelper.loadThumbnail(
                article.imageUrlCropForAlaUne,
                article.imageUrlCropForAlaUneThumbnail,
                it,
                R.drawable.ic_placeholder_horizontal
            )
        }

        // In this variant the container gets colorBackground, but only outside night mode.
        if (isBlack && !UITools.isNightModeEnabled(itemView.context)){
            container?.setBackgroundColor(itemView.resources.getColor(R.color.colorBackground, null))
        }

        displayReadingTime(article.readingTime)

        // Set before addObserver, so the first notification is compared against this article
        // rather than a previously bound one.
        id = article.id

        //Observe bookmark status on change
        BookmarkManager.addObserver(this)
    }

    override fun update(observable: Observable, obj: Any) {
        // The notification argument is treated as a BaseObject and matched by id; notifications
        // for other items are ignored.
        if ((obj as BaseObject).id == id)
            // Posting to the main looper lets BookmarkManager notify from any thread while views
            // are touched only on the UI thread.
            Handler(Looper.getMainLooper()).post {
                setIcons(obj, isBlack)
            }
    }

    fun unsubscribe(){
        BookmarkManager.deleteObserver(this)
    }
}
