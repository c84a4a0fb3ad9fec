/*
 * Binds one card of a carousel from a BaseObject: init looks up every view once, and bindViews
 * fills the image, title, topic, reading time or cartridge, type icon and badges. For an Article,
 * bindViews registers the holder with BookmarkManager as an Observer. update then re-runs setIcons
 * on the main thread when the notified object's id equals the stored articleId. Only unsubscribe
 * removes the holder from BookmarkManager.
 */
package com.zenlano.lib.adapters.viewholder

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zenlano.lib.R
import com.zenlano.lib.extensions.setImageType
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.ChatInfo
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.views.RoundedImageView
import java.util.Observable
import java.util.Observer

class CardCarousselViewHolder(itemView: View) : BaseALaUneViewHolder(itemView), Observer {

    private val rivArticle: RoundedImageView
    private val tvTopic: TextView

    init {
        rivArticle = itemView.findViewById(R.id.iv_card_caroussel_mobile)
        tvTitle = itemView.findViewById(R.id.tv_title_card_mobile)
        tvReadingTime = itemView.findViewById(R.id.tv_reading_time_card_mobile)
        ivCartridge = itemView.findViewById(R.id.iv_cartridge_group_card_mobile)
        tvTopic = itemView.findViewById(R.id.tv_topic_card_mobile)
        ivShare = itemView.findViewById(R.id.iv_headphone)
        ivBookmark = itemView.findViewById(R.id.iv_bookmark)
        // This id comes from the com.zenlano.valredex R class, not the library's own R.
        ivType = itemView.findViewById(com.zenlano.valredex.R.id.iv_type)
        ivPremium = itemView.findViewById(R.id.iv_premium)

        lyEnDirect = itemView.findViewById(R.id.ly_en_direct)
    }

    /**
     * A null baseObject changes nothing, so the views keep whatever an earlier bind put in them.
     * Click listeners are built from the appearance, the type and subtype slugs and the url.
     */
    fun bindViews(appearance: Int, baseObject: BaseObject?, clickInterface: ALaUneViewHolderClickInterface) {
        this.clickInterface = clickInterface

        baseObject?.let {
            setClickListeners(appearance, it.type.slug, it.subtype.slug, it.url)
            setIcons(it, true)

            GlideHelper.loadThumbnail(it.imageUrlCropForAlaUne, it.imageUrlCropForAlaUneThumbnail,
                rivArticle, R.drawable.ic_placeholder_vertical)

            tvTitle.text = it.title

            displayReadingTimeOrCartridge(it)

            tvTopic.text = it.label

            // articleId is the key update compares against, and it is set for every non-null
            // object, ChatInfo included.
            articleId = it.id
            displayArticleCartouches(it)

            if (it is Article) {
                ivType.setImageType(it)
                BookmarkManager.addObserver(this)
            } else if (it is ChatInfo) {
                // INVISIBLE hides the bookmark icon but keeps the space it takes in the layout.
                ivBookmark.visibility = View.INVISIBLE
            }
        }
    }

    // Refreshes the icons on the main thread when the bound object changes
    override fun update(observable: Observable, o: Any) {
        // The notification argument is cast straight to BaseObject, so any other type throws here.
        // Posting to the main Looper moves the icon refresh onto the UI thread whatever thread
        // notified.
        if((o as BaseObject).id == articleId) {
            Handler(Looper.getMainLooper()).post {
                setIcons(o, true)
            }
        }
    }

    fun unsubscribe() {
        BookmarkManager.deleteObserver(this)
    }
}
