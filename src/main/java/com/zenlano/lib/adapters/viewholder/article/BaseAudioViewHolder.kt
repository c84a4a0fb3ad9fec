/*
 * Drives a play/pause button, a seek bar and elapsed and total time labels in a list row for one
 * podcast of an article, keeping them in step with the shared Pulsar player. bindView picks the
 * podcast. If that podcast was the last one played, it copies Pulsar's current state and position
 * and registers the holder as an Observer of Pulsar's state and position objects. update then
 * sends state changes to setAudioState and position ticks to the time texts and seek bar. Once
 * another podcast becomes current, it resets the row and detaches the holder. A click either
 * starts playback through Pulsar and sends tracking tags, or pauses; dragging the seek bar
 * suspends position ticks and then seeks in milliseconds.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.State
import com.valredex.xpraudio.pulsar.models.AudioPositionInformations
import com.valredex.xpraudio.pulsar.models.AudioStateInformations
import com.zenlano.lib.enums.AudioType
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.CrashlyticsManager
import com.zenlano.lib.objects.Podcast
import com.zenlano.lib.tools.DateAndTimeUtils
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.Xiti
import java.util.Observable
import java.util.Observer

abstract class BaseAudioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Observer, View.OnClickListener {
    companion object {
        /**
         * Id of the podcast last started from any holder, shared by every instance and set only in
         * playAudioOrPodcastToPulsar, so update can tell whether this row owns the track.
         */
        @Volatile
        private var currentAudioId: String? = null
    }

    /**
     * Selects the tag label in handleTags and is passed to createAudioForPulsar.
     */
    abstract val audioType: AudioType
    abstract val animationLoader: LottieAnimationView?
    abstract val ivPlayAction: ImageView?
    abstract val seekBarAudio: AppCompatSeekBar?
    abstract val tvAudioMaxDuration: TextView?
    abstract val tvAudioPosition: TextView?

    abstract fun setAudioState(audioState: State)
    /**
     * Position is in milliseconds and duration in seconds, as the callers pass them; both are null
     * when a row is reset to paused.
     */
    abstract fun setDurationProgress(currentTimePosition: Int?, durationMaxInSeconds: Int?)

    private val tag = javaClass.simpleName
    private var articleViewHolder: com.zenlano.lib.objects.Article? = null
    var podcast: Podcast? = null
    /**
     * Seek bar progress in milliseconds from the user's last drag; cleared by seekTo, or used as
     * the start offset by the next playOneTrack.
     */
    var userSelectedPosition: Long? = null
    /**
     * True when this podcast's id equals the id saved in SharedPrefManager as last played;
     * recomputed on bind and around each click.
     */
    internal var isLastAudioPlayed = false

    open fun bindView(article: com.zenlano.lib.objects.Article?, podcastId: String) {
        this.articleViewHolder = article
        // Set up before the podcast lookup, so the listener exists even when the id is not found
        // in the article.
        initSeekBar()

        podcast = article?.getPodcastById(podcastId);
        podcast?.let {
            isLastAudioPlayed = isLastAudioPlayed(it.id)
            if (isLastAudioPlayed) {
                setAudioAction(
                    Pulsar.audioStateInformations.state,
                    Pulsar.audioPositionInformations.currentPosition,
                    podcast?.duration?.toIntOrNull()
                )
                // Only the last-played row observes Pulsar from bind; other rows subscribe when
                // clicked.
                subscribePulsar()
            } else {
                setAudioAction(State.PAUSED, null, null)
            }
            updateDurationElements()

            ivPlayAction?.setOnClickListener(this)
        }
    }

    private fun subscribePulsar(){
        Pulsar.audioStateInformations.addObserver(this)
        Pulsar.audioPositionInformations.addObserver(this)
    }

     /**
      * Removes the holder from both observables; until this runs, each Pulsar change still calls
      * update on it.
      */
     open fun unsubscribePulsar(){
        Pulsar.audioStateInformations.deleteObserver(this)
        Pulsar.audioPositionInformations.deleteObserver(this)
    }

    open fun setAudioAction(audioState: State, currentTimePosition: Int?, durationMaxInSeconds: Int?) {
        setAudioState(audioState)
        setDurationProgress(currentTimePosition, durationMaxInSeconds)
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is AudioStateInformations || arg is AudioPositionInformations) {

            // Rows that do not own currentAudioId go to the else branch: they reset to paused with
            // their own duration and stop observing.
            if (podcast?.id == currentAudioId) {
                // Position ticks apply only when Pulsar's loaded track is also this podcast; a
                // tick failing this check is dropped, since the else branch handles only state
                // objects.
                if (arg is AudioPositionInformations && podcast?.id == Pulsar.currentAudio?.id) {
                    setDurationProgress(arg.currentPosition, Pulsar.currentAudio?.audioDuration?.toIntOrNull())
                    // audioDuration is a string of seconds; toInt throws on non-numeric text,
                    // which is logged and leaves the seek bar unchanged.
                    if (!Pulsar.currentAudio?.audioDuration.isNullOrEmpty()) {
                        try {
                            val newDuration = Pulsar.currentAudio?.audioDuration?.toInt()
                            updateSeekBar(arg.currentPosition, newDuration)
                        } catch (e: NumberFormatException) {
                            Log.e("PulsarLog", "NumberFormat Exception for duration " + Pulsar.currentAudio?.audioDuration + " ", e)
                        }
                    }
                } else {
                   if (arg is AudioStateInformations)
                       setAudioState(arg.state)
                }
            } else {
                setAudioAction(State.PAUSED, null, null)
                updateDurationElements()
                unsubscribePulsar()
            }


        }
    }


    override fun onClick(v: View?) {
        audioActionOnClickListener(articleViewHolder, podcast)
    }

    /**
     * The podcast argument is not read; playOrPauseAudio uses the podcast field.
     */
    protected fun audioActionOnClickListener(article: com.zenlano.lib.objects.Article?, podcast: Podcast?) {
        playOrPauseAudio(article)
    }

    private fun updateDurationElements() {
        // The live player position is shown only when this row owns currentAudioId; otherwise the
        // row shows the pending drag position, or 0.
        if (Pulsar.audioPositionInformations.currentPosition != null) {
            if (BaseAudioViewHolder.currentAudioId == podcast?.id) {
                initDurationElementsByPodcastData(Pulsar.audioPositionInformations.currentPosition)
                return
            }
        }
        initDurationElementsByPodcastData(userSelectedPosition?.toInt() ?: 0)
    }

    private fun initDurationElementsByPodcastData(positionTimeInMs: Int? = 0) {
        // Nothing is drawn when the duration is missing or not an integer string; for "125", the
        // label formats 125000 ms and the seek bar max becomes 125000.
        podcast?.duration?.toIntOrNull()?.let { durationMaxInSeconds ->
            tvAudioMaxDuration?.text = DateAndTimeUtils.getFormattedMinutes(durationMaxInSeconds * 1000)
            setDurationProgress(positionTimeInMs, durationMaxInSeconds)
            updateSeekBar(positionTimeInMs, durationMaxInSeconds)
        }

    }

    private fun initSeekBar() {
        seekBarAudio?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress set from code by updateSeekBar is ignored, so only drags change
                // userSelectedPosition.
                if (!fromUser) {
                    return
                }
                userSelectedPosition = progress.toLong()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Stops position ticks during the drag so updateSeekBar does not move the thumb
                // under the finger.
                Pulsar.audioPositionInformations.deleteObserver(this@BaseAudioViewHolder)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // If this podcast is not loaded, the position is kept and later used as the start
                // offset in playAudioOrPodcastToPulsar.
                userSelectedPosition?.let {
                    // Only seek when this holder's podcast is the one loaded in the player
                    if (podcast?.id == Pulsar.currentAudio?.id) {
                        seekTo(it)
                    }
                }
                // Resume position updates after a short delay
                Handler().postDelayed({
                    Pulsar.audioPositionInformations.addObserver(this@BaseAudioViewHolder)
                }, 100)
            }
        })
    }


    private fun seekTo(positionInMilisecond: Long) {
        Pulsar.seekTo(positionInMilisecond)
        userSelectedPosition = null
    }

    private fun updateSeekBar(positionInMs: Int?, duration: Int?) {
        if (positionInMs != null && duration != null) {
            // The bar works in milliseconds: a 90 second duration gives max 90000, and progress is
            // the position in ms. If either value is null, the bar is left as is.
            seekBarAudio?.max = duration * 1000
            seekBarAudio?.progress = positionInMs
        }
    }

    private fun playOrPauseAudio(article: com.zenlano.lib.objects.Article?) {
        podcast?.let {
            isLastAudioPlayed = isLastAudioPlayed(it.id)
            // When this podcast is already playing, canPlayAudio is false and the click pauses.
            if (canPlayAudio()) {
                // Tags are sent before playback starts, so sendNewAudioAdjustTag still sees the
                // state from before the click.
                sendNewAudioAdjustTag()
                SelligentManager.sendTagForLastPodcastPlayed(it, article?.appetence)
                playAudioOrPodcastToPulsar()
                BatchManager.trackEvent("listen_podcast", StringHelper.clearStringForTag(it.show.title))
                // The Xiti play tag is skipped when this podcast was the last one played, so
                // replays do not repeat it.
                if (!isLastAudioPlayed) {
                    handleTags(article, it)
                }
                // Saving the id makes isLastAudioPlayed true, so a later click while playing
                // pauses instead of restarting.
                SharedPrefManager.setLastAudioPlayedId(it.id)
                isLastAudioPlayed = isLastAudioPlayed(it.id)
                subscribePulsar()
            } else {
                Pulsar.pause()
            }
        } ?: Log.i(tag, "Podcast is not existed")

    }

    private fun canPlayAudio(): Boolean {
         // && binds tighter than ||, so PLAYING counts only for a podcast other than the last
         // played; BUFFERING returns false and leads to pause.
         return Pulsar.audioStateInformations.state == State.TRACK_CHANGED ||
                 Pulsar.audioStateInformations.state == State.PAUSED ||
                 Pulsar.audioStateInformations.state == State.STOPPED ||
                 Pulsar.audioStateInformations.state == State.PLAYING && !isLastAudioPlayed
    }

    private fun handleTags(article: com.zenlano.lib.objects.Article?, podcast: Podcast) {
        // Types other than PODCAST and AUDIO give null and no tag is sent; the same happens with a
        // missing title or a non-integer duration.
        when (audioType) {
            AudioType.PODCAST -> "Podcast"
            AudioType.AUDIO -> "ArticleAudio"
            else -> null
        }?.let { type ->
            this.podcast?.duration?.toIntOrNull()?.let { duration ->
                article?.title?.let { title ->
                    Xiti.sendAudioPlay(title, type, duration)}
            }

        }


    }

    private fun playAudioOrPodcastToPulsar() {
        // Logs when the podcast is null or createAudioForPulsar returns null; then nothing plays
        // and currentAudioId is unchanged.
        articleViewHolder?.let { article ->
            podcast?.let { podcast ->
                article.createAudioForPulsar(podcast, audioType)?.let { audio ->
                    BaseAudioViewHolder.currentAudioId = podcast.id
                    // Starts at the dragged position if the bar was moved before playing, else at
                    // 0; the line after clears it for the next play.
                    Pulsar.playOneTrack(audio, userSelectedPosition ?: 0)
                    userSelectedPosition = null
                    CrashlyticsManager.log("Load podcast ${podcast.id}")
                    Unit
                }
            } ?: Log.i(tag, "Podcast list is empty")
        }


    }

    private fun isLastAudioPlayed(currentAudioId: String?): Boolean {
        // A null id never matches, even when the stored id is null.
        return currentAudioId != null && currentAudioId == SharedPrefManager.getLastAudioPlayedId()
    }

    open fun sendNewAudioAdjustTag() {
        // The Adjust event fires only for a podcast other than the last played, and not while the
        // player is buffering.
        if (!isLastAudioPlayed && Pulsar.audioStateInformations.state != State.BUFFERING)
            AdjustManager.sendAdjustEvent(ConfigurationManager.getValue("audio_podcast"))
    }


}
