/*
 * Binds one article's audio row in a list: the play or pause or loading indicator, the seek bar,
 * the position and total-duration text, and a premium gate on playback. bindView stores the
 * article and re-registers one profile observer, so the gate is checked again whenever the profile
 * LiveData emits. It then calls initAudio, which picks enableAudio or disableAudio. The player
 * state, progress and analytics hooks override members of BaseAudioViewHolder, and they only
 * update views or send events.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.valredex.xpraudio.pulsar.State
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ItemArticleAudioElementBinding
import com.zenlano.lib.enums.AudioType
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.Article
import com.zenlano.lib.tools.DateAndTimeUtils
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.displayAudioSubscriptionMessage

class AudioComponentViewHolder(itemView: View) : BaseAudioViewHolder(itemView) {

    private val binding = ItemArticleAudioElementBinding.bind(itemView)
    override val ivPlayAction = binding.ivArticleAudioAction
    override val seekBarAudio = binding.sbAudio
    override val animationLoader = binding.lavAudioLoader
    override val tvAudioPosition = binding.tvArticleAudioDuration
    /**
     * No separate total-duration view exists here, because setDurationProgress appends the total
     * to the tvAudioPosition text.
     */
    override val tvAudioMaxDuration: TextView? = null
    override val audioType = AudioType.AUDIO
    private val tvArticleAudioAction= binding.tvArticleAudioAction
    private var article: Article? = null
    /**
     * One stored instance lets bindView remove exactly this observer before adding it again, so a
     * recycled holder does not stack several observers.
     */
    private val profileObserver = Observer<Any?> { initAudio() }



    override fun bindView(article: Article?, podcastId: String) {

        super.bindView(article, podcastId)
        this.article = article
        ProfileManager.profileLiveData.removeObserver(profileObserver)
        // The cast requires the item view's context to be a LifecycleOwner; any other context
        // throws ClassCastException here.
        ProfileManager.profileLiveData.observe(itemView.context as LifecycleOwner, profileObserver)
        UITools.setNewLayoutParamsMargins(itemView, "recycler")

        initAudio()
    }

    override fun setAudioState(audioState: State) {
        when (audioState) {
            State.BUFFERING -> {
                ivPlayAction.visibility = View.INVISIBLE
                animationLoader.visibility = View.VISIBLE
                tvArticleAudioAction.text = itemView.context.getText(R.string.listen_podcast)
            }
            State.PLAYING -> {
                ivPlayAction.visibility = View.VISIBLE
                animationLoader.visibility = View.INVISIBLE
                tvArticleAudioAction.text = itemView.context.getText(R.string.mute_podcast)
                ivPlayAction.setImageResource(R.drawable.ic_rounded_pause)
            }
            // Seeking while buffering leaves every view as it is, so a row that is playing keeps
            // its pause icon.
            State.BUFFERING_SEEKING -> {

            }
            else -> {
                ivPlayAction.visibility = View.VISIBLE
                animationLoader.visibility = View.INVISIBLE
                tvArticleAudioAction.text = itemView.context.getText(R.string.listen_podcast)
                ivPlayAction.setImageResource(R.drawable.ic_rounded_play)
            }
        }
    }

    override fun setDurationProgress(currentTimePosition: Int?, durationMaxInSeconds: Int?) {
        // For example, 125 seconds becomes 125000 ms, and a null duration gives -1 along with an
        // empty total string.
        val durationMaxInMillis = durationMaxInSeconds?.run { this * 1000 } ?: -1
        val maxDurationInString = durationMaxInSeconds?.run {
            DateAndTimeUtils.getFormattedMinutes(durationMaxInMillis, " / ")
        } ?: ""

        currentTimePosition?.let { currentMillis ->
            DateAndTimeUtils.millisecondsToPercent(currentMillis, durationMaxInMillis)?.let {
                seekBarAudio.progress = it
            }
            val currentPosition = DateAndTimeUtils.getFormattedMinutes(currentMillis, "")
            // If the formatted position is empty, the previous text is left in place.
            if (currentPosition.isNotEmpty()) {
                tvAudioPosition.text = itemView.context.getString(
                    R.string.audio_duration_max,
                    currentPosition,
                    maxDurationInString
                )
            }
        } ?: apply {
            // When there is no current position, the seek bar resets to 0 and the text shows
            // "00:00" followed by any known total.
            seekBarAudio.progress = 0
            tvAudioPosition.text = itemView.context.getString(
                R.string.audio_duration_max,
                "00:00",
                maxDurationInString
            )
        }
    }

    fun clickOnViewHolder() {
        onClick(itemView)
    }

    // Audio needs a premium or trial profile when required, unless the article is known to be free
    private fun initAudio() {
        // A null article counts as not known to be free, so without premium and with the remote
        // flag on, a row bound to null is disabled.
        if (!ProfileManager.isPremiumOrInTrialPeriod() && FirebaseRC.audioPremiumRequiredConfigInterface.isAudioPremiumRequired() && !(article != null && article?.premium == false)){
            disableAudio()
        }
        else {
            enableAudio()
        }
    }

    private fun enableAudio(){
        seekBarAudio.isEnabled = true
        // This clears the row click listener that disableAudio sets, so a row that was gated
        // before recycling stops showing the subscription message.
        itemView.setOnClickListener(null)
    }

    private fun disableAudio(){
        seekBarAudio.isEnabled = false
        ivPlayAction.setOnClickListener { displayAudioSubscriptionMessage(itemView.context) }
        itemView.setOnClickListener { displayAudioSubscriptionMessage(itemView.context) }
    }

    override fun sendNewAudioAdjustTag() {
        // The events are sent only while isLastAudioPlayed is false.
        if (!isLastAudioPlayed) {
            AdjustManager.sendAdjustEvent("321cae")
            BatchManager.sendEvent("listen_article")

            // The appetence tracking event needs an article, and the two events above are sent
            // even when there is none.
            article?.let {
                BatchManager.trackEvent(
                    "listen_article_appetencies",
                    it.appetence
                )
            }
        }
    }

}
