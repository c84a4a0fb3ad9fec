/*
 * Binds one audio track row in a RecyclerView and keeps it in step with Pulsar's playback and
 * download events. bindViews stores the audio and fills the title, duration, checkbox, click
 * handlers and download indicators. It then registers the holder with the download progress,
 * download state and playback state observables, and unsubscribe removes all three registrations.
 * update dispatches on the observable's type: it moves seek bar progress and the downloaded icon
 * through the activity's UI thread, and it toggles the equalizer animation when playback state
 * changes. The audio field is the key that every event is compared against.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.valredex.xpraudio.downloadaudio.model.DownloadAudioState
import com.valredex.xpraudio.downloadaudio.observable.DownloadAudioProgressObservable
import com.valredex.xpraudio.downloadaudio.observable.DownloadAudioStateObservable
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.models.Audio
import com.valredex.xpraudio.pulsar.models.AudioStateInformations
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ItemTrackBinding
import com.zenlano.lib.extensions.setGone
import com.zenlano.lib.extensions.setTint
import com.zenlano.lib.extensions.setVisible
import com.zenlano.lib.listener.SubscriberAccessOnTouchListener
import com.zenlano.lib.listener.TrackClickInterface
import java.util.Observable
import java.util.Observer
import java.util.concurrent.TimeUnit
import kotlin.ranges.LongRange
import kotlin.text.toLongOrNull

class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Observer {

    private val binding = ItemTrackBinding.bind(itemView)

    private val trackTitle: TextView = binding.tvTitleItemTrack
    private val trackDuration: TextView = binding.tvDurationItemTrack
    private val trackCheckbox: AppCompatCheckBox = binding.ivCheckboxTrack
    internal val iconDownloaded: ImageView = binding.ivDownloaded
    private val lottieAnimationTrack: LottieAnimationView = binding.lavEqualizerTrack
    internal val seekBarDownloadProgressTrack: AppCompatSeekBar = binding.sbStaticDownloadProgress

    /**
     * The row's current track, null until the first bindViews; each event compares its id with
     * this one to decide whether the event concerns this row.
     */
    internal var audio: Audio? = null

    fun bindViews(
        audio: Audio,
        isSelected: Boolean,
        clickInterface: TrackClickInterface
    ) {
        this.audio = audio

        bindTitleAndDurationTextViews(audio)
        bindCheckBoxView(isSelected)
        initPlayingAnimation()
        initListener(clickInterface, audio)
        initDownloadInformations(audio)

        // Registered after audio is assigned, so playback callbacks can match against the newly
        // bound track.
        Pulsar.audioStateInformations.addObserver(this@TrackViewHolder)
    }

    /**
     * Removes the three registrations made in bindViews; without this call the holder stays
     * reachable from Pulsar and keeps reacting to events for the last track it held.
     */
    fun unsubscribe() {
        Pulsar.deleteDownloadAudioProgressObserver(this)
        Pulsar.deleteDownloadAudioStateObserver(this)
        Pulsar.audioStateInformations.deleteObserver(this)
    }

    override fun update(
        o: Observable?,
        arg: Any?
    ) {
        when (o) {
            is DownloadAudioProgressObservable -> {
                // Progress events without a file id are ignored entirely.
                val fileId = o.fileId ?: return

                runOnUiThread {
                    // Progress for another file resets this bar to 0, so a recycled row never
                    // keeps showing a different track's download.
                    if (fileId == audio?.id) {
                        seekBarDownloadProgressTrack.progress = o.progress
                    } else {
                        seekBarDownloadProgressTrack.progress = 0
                    }
                }
            }
            is DownloadAudioStateObservable -> {
                when (o.state) {
                    DownloadAudioState.FINISHED -> {
                        // A FINISHED event with no downloaded audio is ignored; otherwise only the
                        // row whose id matches shows the downloaded icon and clears its bar.
                        o.audioDownloaded?.let { audioDownloaded ->
                            runOnUiThread {
                                if (audioDownloaded.id == audio?.id) {
                                    iconDownloaded.setVisible()
                                    seekBarDownloadProgressTrack.progress = 0
                                }
                            }
                        }
                    }
                    DownloadAudioState.STOPPED -> {
                        // STOPPED is not checked against audio, so every registered row clears its
                        // bar.
                        runOnUiThread {
                            seekBarDownloadProgressTrack.progress = 0
                        }
                    }
                    else -> Unit
                }
            }
            else -> {
                // Any other observable counts as playback state, but the animation is refreshed
                // only when the argument is an AudioStateInformations.
                if (arg is AudioStateInformations) {
                    displayOrNotLottieAnimation()
                }
            }
        }
    }

    private fun bindTitleAndDurationTextViews(audio: Audio) {

        // Convert duration in seconds
        val duration: Long? = audio.audioDuration.toLongOrNull()

        // audioDuration is parsed as whole seconds. Unparsable, zero or negative values hide the
        // label, 1 to 59 are shown in seconds, and larger values are shown in truncated minutes,
        // e.g. "125" gives 2.
        when {
            duration === null || LongRange(Long.MIN_VALUE, 0).contains(duration) -> trackDuration.isVisible =
                false
            LongRange(1, 59).contains(duration) -> updateTrackDuration(
                R.string.text_track_duration_in_sec,
                duration
            )
            else -> {
                // Convert duration in minutes
                val minuteDuration = TimeUnit.SECONDS.toMinutes(duration)

                updateTrackDuration(
                    R.string.text_track_duration_in_min,
                    minuteDuration
                )
            }
        }

        trackTitle.text = audio.title
    }

    private fun initPlayingAnimation() {
        lottieAnimationTrack.apply {
            speed = 1.5f
            setTint(ContextCompat.getColor(itemView.context, R.color.colorWatermelon))
        }

        displayOrNotLottieAnimation()
    }

    /**
     * Shows the equalizer only while Pulsar is playing and its current audio has this row's id; a
     * holder with no audio yet is left untouched.
     */
    private fun displayOrNotLottieAnimation() {
        val currentAudio = audio ?: return

        if (Pulsar.audioStateInformations.state.isStatePlaying &&
            currentAudio.id == Pulsar.currentAudio?.id
        ) {
            displayOrNotLottieAnimation(true)
        } else displayOrNotLottieAnimation(false)
    }

    private fun displayOrNotLottieAnimation(isPlaying: Boolean) {

        if (isPlaying) {
            lottieAnimationTrack.apply {
                // resumeAnimation continues from the current frame instead of restarting.
                resumeAnimation()
                setVisible()
            }
        } else {
            lottieAnimationTrack.setGone()
        }
    }

    private fun updateTrackDuration(
        @StringRes textRes: Int,
        duration: Long
    ) {
        trackDuration.apply {
            setVisible()
            // The Long is formatted into the string resource's placeholder.
            text = itemView.resources.getString(textRes, duration)
        }
    }

    private fun bindCheckBoxView(isSelected: Boolean) {
        trackCheckbox.isChecked = isSelected
    }

    private fun initListener(clickInterface: TrackClickInterface, audio: Audio) {
        itemView.apply {
            setOnTouchListener(SubscriberAccessOnTouchListener(context))
            // adapterPosition is read at click time, so it reflects the row's current position, or
            // NO_POSITION (-1) if the item has been removed.
            setOnClickListener { clickInterface.onTrackItemClicked(audio, adapterPosition) }
        }

        trackCheckbox.apply {
            setOnTouchListener(SubscriberAccessOnTouchListener(itemView.context))
            // bindCheckBoxView runs before this listener is replaced, so on a rebind the old
            // listener, still holding the previous audio, sees the isChecked change. The isPressed
            // check lets only real user taps reach clickInterface.
            setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, _ ->

                if (!buttonView.isPressed) {
                    return@OnCheckedChangeListener
                }

                clickInterface.onTrackItemCheckedChange(audio, adapterPosition)
            })
        }
    }

    private fun initDownloadInformations(audio: Audio) {
        // A file-scheme stream URI marks the track as stored locally. The bar starts at 0 until a
        // progress event arrives.
        iconDownloaded.isVisible = audio.streamUri?.scheme == "file"
        seekBarDownloadProgressTrack.progress = 0

        Pulsar.addDownloadAudioProgressObserver(this@TrackViewHolder)
        Pulsar.addDownloadAudioStateObserver(this@TrackViewHolder)
    }

    /**
     * The block is posted only when the item's context is an AppCompatActivity; with any other
     * context the update is dropped.
     */
    private fun runOnUiThread(block: () -> Unit) {
        (itemView.context as? AppCompatActivity)?.runOnUiThread(block)
    }
}
