/*
 * Binds the first article of a block into the base front-page holder and adds a "listen" button
 * for audible articles, played through `Pulsar`. The holder registers itself as a
 * `java.util.Observer` with `ReadManager` in `bindViews` and with `BookmarkManager` in
 * `bindArticle`. `update` passes each notification payload to the base id check, which redraws
 * icons and read styling. `unsubscribe` removes both registrations and should be called when the
 * holder stops showing the item.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.Group
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.State
import com.zenlano.lib.R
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
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.displayAudioSubscriptionMessage
import java.util.Observable
import java.util.Observer

open class BaseArticleViewHolder(itemView: View) : BaseALaUneViewHolder(itemView), Observer {

    private val groupListenThisArticle: Group? = itemView.findViewById(R.id.group_listen_this_article)
    private val btnListenThisArticle: Button? = itemView.findViewById(R.id.btn_listen_this_article)

    /**
     * `clickInterface` is stored first because the listeners installed below call it. A block with
     * no article at index 0 leaves the holder untouched and registers no observer.
     */
    open fun bindViews(block: BlockALaUne, clickInterface: ALaUneViewHolderClickInterface) {
        this.clickInterface = clickInterface
        block.getArticle(0)?.let { article ->

            setClickListeners(
                block.getmApparence(),
                article.type?.slug,
                article.subtype?.slug,
                article.url)

            setIcons(article, false)
            setImageArticle(article)
            displayReadingTimeOrCartridge(article)

            if (article is Article) {
                bindArticle(article)
            }

            displayReadOrUnread(block.getmApparence(), article.id)

            tvTitle?.text = article.titleToDisplay
            tvSubtype?.text = article.getLabelFormatted()

            // `update` filters notifications by `id`, so `id` is assigned before the observer is
            // registered.
            id = article.id
            mAppearence = block.getmApparence()
            ReadManager.addObserver(this)
        }
    }

    /**
     * Only `Article` instances reach this method, so only they register with `BookmarkManager`.
     */
    open fun bindArticle(article: Article) {
        if (article.audible) {
            groupListenThisArticle?.setVisible()
            btnListenThisArticle?.setOnClickListener {
                // Non-premium users who are not in a trial are blocked only when remote config
                // requires premium for audio.
                if (ProfileManager.isPremiumOrInTrialPeriod().not() && FirebaseRC.audioPremiumRequiredConfigInterface.isAudioPremiumRequired()) {
                    displayAudioSubscriptionMessage(itemView.context)
                } else {
                    article.articleAudioFromPodcasts?.let { podcastContent ->
                        // Do nothing if this podcast is already playing
                        if (podcastContent.id != SharedPrefManager.getLastAudioPlayedId() || Pulsar.audioStateInformations.state != State.PLAYING) {

                            // If no audio object is produced, nothing plays and no tags are sent.
                            val pulsarAudio = article.createAudioForPulsar(podcastContent, AudioType.AUDIO)
                            pulsarAudio?.let { pulsarAudio ->
                                sendAudioTags(article)
                                Pulsar.playOneTrack(pulsarAudio)
                                // This stored id feeds the already-playing check above. For
                                // example, the same id in a paused state still triggers playback.
                                SharedPrefManager.setLastAudioPlayedId(pulsarAudio.id)
                            }
                        }
                    }
                }
            }
        } else {
            groupListenThisArticle?.setGone()
        }

        BookmarkManager.addObserver(this)
    }

    fun unsubscribe() {
        BookmarkManager.deleteObserver(this)
        ReadManager.deleteObserver(this)
    }

    /**
     * The appetence event is tracked only for a non-null article; the other two events are always
     * sent.
     */
    private fun sendAudioTags(article: Article?) {
        AdjustManager.sendAdjustEvent("YOUR_ADJUST_EVENT_TOKEN")
        BatchManager.sendEvent("listen_article")

        article?.let { article ->
            BatchManager.trackEvent("listen_article_appetencies", article.appetence)
        }
    }

    /**
     * Always requests non-white icons; the payload must be a `BaseObject` or the cast in the base
     * class throws.
     */
    override fun update(observable: Observable, o: Any) {
        updateBookmarkOrReadState(o, false)
    }
}
