/*
 * Binds the first article of a BlockALaUne into a list row: lead, image, bookmark icon, read
 * styling, reading time, info block and bottom separator, plus headphone, subtype and title when
 * the item is an Article. The block's appearance code, kept in appearence, decides which views are
 * hidden, which text gets read styling and whether the separator shows. Clicks go to the
 * ALaUneViewHolderClickInterface passed at bind; the row opens a screen chosen from the lowercased
 * type and subtype, and the headphone plays audio through Pulsar. After binding, the holder
 * registers as a java.util Observer of ReadManager and BookmarkManager, and unsubscribe removes
 * both registrations.
 */
package com.zenlano.lib.adapters.viewholder.articlelist

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.State
import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.ALaUneViewHolderClickInterface
import com.zenlano.lib.enums.AudioType
import com.zenlano.lib.extensions.setGone
import com.zenlano.lib.extensions.setVisible
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.ReadManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.ImageUtils
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.displayAudioSubscriptionMessage
import java.util.Locale
import java.util.Observable
import java.util.Observer

/**
 * Viewholder related to article recyclerView or Article block layout
 */
open class ArticleInListVH(
    itemView: View
) : RecyclerView.ViewHolder(itemView), Observer {

    /**
     * Set on every bind; the bookmark lambda reads this field at click time, while the container
     * listener uses the value held when it was built.
     */
    var clickInterface: ALaUneViewHolderClickInterface? = null
    /**
     * Id of the bound article, null until a bind with a non-null article; click callbacks pass it
     * and update compares against it to ignore notifications about other articles.
     */
    private var id: String? = null
    /**
     * Stays -1 until bound; -1 matches no explicit case, so it falls into the else branches of
     * setImageArticle, setSubType and setFooterSeparator and changes nothing in setReadState.
     */
    var appearence : Int = -1

    /**
     * Lookups are nullable and every use goes through ?., so a layout without one of these ids
     * just skips that part of the binding.
     */
    var rootLayout: ConstraintLayout? = itemView.findViewById(R.id.container_article)
    var ivBookmark: ImageView? = itemView.findViewById(R.id.iv_bookmark)
    var ivHeadphone: ImageButton? = itemView.findViewById(R.id.iv_headphone)
    var ivArticle: ImageView? = itemView.findViewById(R.id.iv_article)
    var tvSubtype: TextView? = itemView.findViewById(R.id.tv_subtype)
    var ivSubtype: ImageView? = itemView.findViewById(R.id.iv_subtype_icon)
    var includeSubtype: LinearLayout? = itemView.findViewById(R.id.include_subtype_article)
    var tvReadingTime: TextView? = itemView.findViewById(R.id.tv_reading_time)
    var tvTitle: TextView? = itemView.findViewById(R.id.tv_title)
    var tvLead: TextView? = itemView.findViewById(R.id.tv_lead)
    var info: ConstraintLayout? = itemView.findViewById(R.id.include_info_article)
    var footer: ConstraintLayout? = itemView.findViewById(R.id.include_footer_article)
    private val bottomSeparator: FrameLayout? = itemView.findViewById(R.id.fl_separator_bottom)

    fun bindViews(block: BlockALaUne, clickInterface: ALaUneViewHolderClickInterface) {
        this.clickInterface = clickInterface
        // Only the article at index 0 is shown; if it is null, nothing is rebound and no observers
        // are added.
        val baseArticle = block.getArticle(0)

        if (baseArticle != null) {
            // id and appearence must be assigned before the helpers below, which read these fields
            // rather than parameters.
            id = baseArticle.id
            appearence = block.mApparence
            tvLead?.text = baseArticle.lead
            //here is click related to icon, which will manage by parent activity through interfaces
            setClickListeners(block.mApparence, baseArticle.type.slug, baseArticle.subtype.slug, baseArticle.url)
            setBookmarkIcon(baseArticle, false)
            setImageArticle(baseArticle)
            // The article's own isRead is applied first, then displayReadOrUnread overwrites it
            // with ReadManager's state for the same id, so ReadManager wins.
            setReadState(appearence, baseArticle.isRead)
            displayReadingTime(baseArticle.readingTime)
            displayReadOrUnread(block.mApparence, baseArticle.id)
            // Always called with false, so the info block is hidden on every bind.
            displayArticleInfo(false)
            setFooterSeparator(block.isLastOfSection)

            // For any other BaseObject, headphone, subtype and title views keep whatever a
            // previous bind left in them.
            if(baseArticle is Article) {
                setHeadphoneIcon(baseArticle)
                setSubType(baseArticle)
                setTitle(baseArticle)
            }

            // Registered after the fields are set, so an update arriving right away already
            // compares against the new id.
            ReadManager.addObserver(this)
            BookmarkManager.addObserver(this)
        }
    }

    fun setClickListeners(
        appearance: Int,
        type: String,
        subType: String,
        url : String?
    ) {
        // Appearance 26 gets no bookmark click listener.
        if (appearance != 26) {
            ivBookmark?.setOnClickListener {
                clickInterface?.clickBookmarkArticle(id)
            }
        }

        setContainerClickListener(type, subType, url)
    }

    /**
     * Sets the click on the whole item, opening the screen matching the article type
     */
    private fun setContainerClickListener(
        type: String,
        subType: String,
        url: String?
    ) {
        // If no interface is present when this runs, the row gets no click listener at all.
        val itemClickListener = clickInterface
        if (itemClickListener != null) {
            itemView.setOnClickListener {
                // "article" is in both lists; because the regular check runs first, type "article"
                // with subtype "video" opens goToArticle, so the video branch is reached only for
                // type "video" with subtype "video".
                val regularArticles = listOf("article", "depeche", "postblog", "recette")
                val videoArticles = listOf("article", "video")

                val lowercaseType : String? = type.lowercase(Locale.getDefault())
                val lowercaseSubtype : String? = subType.lowercase(Locale.getDefault())

                if (lowercaseType in regularArticles) {
                    itemClickListener.goToArticle(id)
                } else if (lowercaseType in videoArticles
                    && lowercaseSubtype == "video"
                ) {
                    itemClickListener.goToVideoArticle(id)
                } else if (lowercaseType == "diaporama") {
                    itemClickListener.goToDiaporamaArticle(id)
                } else if (lowercaseType == "groupement") {
                    itemClickListener.goToGroupement(id)
                } else if (lowercaseType == "live") {
                    // A "live" item with a null or empty url does nothing when clicked, as does
                    // any unlisted type.
                    if(!url.isNullOrEmpty()) {
                        itemClickListener.goToChromeCustomTab(url)
                    }
                }
            }
        }
    }

    ///////////////////////////////////// BOOKMARK///////////////////////////////////////////////
    private fun setBookmarkIcon(baseArticle: BaseObject, needWhite: Boolean) {
        ivBookmark?.apply {
            // Saved: needWhite true gives the white selected icon with the footer tint, false
            // gives the red icon tinted colorSecondary; not saved: the white or plain outline
            // icon, always with the footer tint.
            if (BookmarkManager.isExist(baseArticle)) {
                val imageResource =
                    if (needWhite) R.drawable.ic_bookmark_white_selected else R.drawable.ic_bookmark_red
                val colorTintList =
                    if (needWhite) R.color.a_la_une_article_footer_icon else R.color.colorSecondary
                ImageUtils.setImageResource(this, imageResource)
                setImageTintList(resources.getColorStateList(colorTintList, null))
            } else {
                val imageResource =
                    if (needWhite) R.drawable.ic_bookmark_white else R.drawable.ic_bookmark
                val colorTintList = R.color.a_la_une_article_footer_icon
                ImageUtils.setImageResource(this, imageResource)
                setImageTintList(resources.getColorStateList(colorTintList, null))
            }
        }
    }

    /**
     * Set headphone image if article depending of bool from content
     * manage icon headphone
     */
    private fun setHeadphoneIcon(article: Article) {
        // Compared with true so a null audible hides the button like false.
        if (article.audible == true) {
            ivHeadphone?.apply {
                setVisible()
                setOnClickListener {
                    // Playback is allowed for premium or trial profiles, or when remote config
                    // does not require premium; otherwise only the subscription message is shown.
                    if (ProfileManager.isPremiumOrInTrialPeriod()
                        || !FirebaseRC.audioPremiumRequiredConfigInterface.isAudioPremiumRequired()
                    ) {
                        val audioFromPodcasts = article.articleAudioFromPodcasts
                        if (audioFromPodcasts != null) {
                            // this audio is already playing
                            if (audioFromPodcasts.id == SharedPrefManager.getLastAudioPlayedId()
                                && Pulsar.audioStateInformations.state == State.PLAYING
                            ) {
                                return@setOnClickListener
                            }

                            // If no audio can be built, no tags are sent and nothing plays;
                            // otherwise tags go out before playback and the played id is saved
                            // afterwards for the check above.
                            val audio = article.createAudioForPulsar(audioFromPodcasts, AudioType.AUDIO)
                            if (audio != null) {
                                sendAudioTags(article)
                                Pulsar.playOneTrack(audio)
                                SharedPrefManager.setLastAudioPlayedId(audio.id)
                            }
                        }
                    } else {
                        displayAudioSubscriptionMessage(itemView.context)
                    }
                }
            }
        } else {
            ivHeadphone?.setGone()
        }
    }

    private fun sendAudioTags(article: Article?) {
        AdjustManager.sendAdjustEvent("YOUR_ADJUST_EVENT_TOKEN")
        BatchManager.sendEvent("listen_article")
        // The only caller passes a non-null article, so the appetence event is always sent from
        // there.
        article?.let {
            BatchManager.trackEvent("listen_article_appetencies", article.appetence)
        }
    }

    private fun setTitle(article: Article) {
        tvTitle?.text = article.title
    }

    /////////////////////////// TYPE PICTO /////////////////////////////////////////////////////
    private fun setSubType(article: Article) {
        when (appearence) {
            // Appearances 44 and 45 hide the whole subtype block, label and icon.
            44, 45 -> {
                includeSubtype?.setGone()
            }

            else -> {
                tvSubtype?.text = article.getLabelFormatted()
                // Checked in order video, live, infographie; the first match picks the icon, and
                // no match hides it.
                val iconResource: Int? = if (article.isTypeVideo()) {
                    R.drawable.ic_picto_video
                } else if (article.isTypeLive()) {
                    R.drawable.ic_en_direct
                } else if (article.isTypeInfographie()) {
                    R.drawable.ic_picto_infographie
                } else {
                    null
                }
                iconResource?.let {
                    ivSubtype?.setImageResource(it)
                    ivSubtype?.setVisible()
                } ?: ivSubtype?.setGone()
            }
        }
    }

    private fun setImageArticle(baseArticle: BaseObject) {
        when (appearence) {
            // 43 and 45 hide the image; 44 and every other value show it and load the cropped url
            // with its thumbnail and a square placeholder.
            43, 45 -> {
                ivArticle?.setGone()
            }
            44 -> {
                ivArticle?.setVisible()
                ivArticle?.let {
                    GlideHelper.loadThumbnail(
                        baseArticle.imageUrlCropForAlaUne,
                        baseArticle.imageUrlCropForAlaUneThumbnail,
                        it,
                        R.drawable.ic_placeholder_square
                    )
                }
            }

            else -> {
                ivArticle?.setVisible()
                ivArticle?.let {
                    GlideHelper.loadThumbnail(
                        baseArticle.imageUrlCropForAlaUne,
                        baseArticle.imageUrlCropForAlaUneThumbnail,
                        it,
                        R.drawable.ic_placeholder_square
                    )
                }
            }
        }
    }

    private fun displayArticleInfo(bool: Boolean) {
        if (bool) {
            info?.setVisible()
        } else {
            info?.setGone()
        }
    }

    /**
     * For some appearence, footer must be separated
     */
    private fun setFooterSeparator(isLastOfSection: Boolean) {
        when (appearence) {
            // INVISIBLE keeps the separator's space, unlike GONE; only 44 and 45 can show it, and
            // then only when the block is not last in its section.
            40, 41, 42, 43, 46 -> {
                bottomSeparator?.visibility = View.INVISIBLE
            }
            44, 45 -> {
                if (isLastOfSection) {
                    bottomSeparator?.visibility = View.INVISIBLE
                } else {
                    bottomSeparator?.visibility = View.VISIBLE
                }
            }
            else -> {
                bottomSeparator?.visibility = View.INVISIBLE
            }
        }
    }

    private fun displayReadingTime(readingTime: String?) {
        if (readingTime.isNullOrEmpty()) {
            tvReadingTime?.setGone()
        } else {
            tvReadingTime?.apply {
                // The reading_time string is used as a format pattern with readingTime inserted,
                // and the view is shown only when the value is non-empty.
                text = String.format(context.getString(R.string.reading_time), readingTime)
                setVisible()
            }
        }
    }

    /* -------------------------------------------------
     * -----------------Read unread --------------------
     * -------------------------------------------------*/
    private fun displayReadOrUnread(appearance: Int, mId: String?) {
        // A null id leaves the current read styling unchanged.
        if (mId != null) {
            val state = ReadManager.isRead(mId)
            setReadState(appearance, state)
        }
    }

    private fun setReadState(appearance: Int, isRead: Boolean) {
        // Example: a read item with appearance 2 gets title alpha 0.7, and an unread one gets 1;
        // with appearance 40 the title alpha and the lead color both change.
        val colorResId = if (isRead) R.color.a_la_une_article_read else R.color.colorOnPrimary
        val alpha: Float = if (!isRead) 1F else 0.7F
        // Appearances not listed, such as -1 or 46, keep their current colors and alpha.
        when (appearance) {
            1, 5, 41, 44 -> {
                tvTitle?.setTextColor(ContextCompat.getColor(itemView.context, colorResId))
                tvLead?.setTextColor(ContextCompat.getColor(itemView.context, colorResId))
            }
            2, 3 -> {
                tvTitle?.alpha = alpha
            }
            4, 26, 29, 42, 43, 45 -> {
                tvTitle?.setTextColor(ContextCompat.getColor(itemView.context, colorResId))
            }
            40 -> {
                tvTitle?.alpha = alpha
                tvLead?.setTextColor(ContextCompat.getColor(itemView.context, colorResId))
            }
        }
    }

    /**
     * Article can be modify from anywhere from the application, we only have to manage
     * bookmark and read icons.
     */
    override fun update(observable: Observable, baseArticle: Any) {
        // Every notification from either manager lands here, with needWhite false.
        updateBookmarkOrReadState(baseArticle, false)
    }

    private fun updateBookmarkOrReadState(baseArticle: Any, needWhite: Boolean) {
        // Each notification argument is cast to BaseObject; any other type throws
        // ClassCastException.
        val baseObject = baseArticle as BaseObject
        if (baseObject.id == id) {
            setBookmarkIcon(baseObject, needWhite)
            // The read state is looked up again by the bound id, not taken from the notified
            // object.
            displayReadOrUnread(appearence, id)
        }
    }

    /**
     * Called to prevent event listeners leaks
     */
    fun unsubscribe() {
        // After this, update no longer runs for this holder until the next bindViews registers it
        // again.
        BookmarkManager.deleteObserver(this)
        ReadManager.deleteObserver(this)
    }
}
