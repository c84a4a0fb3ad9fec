/*
 * Shows a bottom sheet that mirrors and controls the shared Pulsar player: a play/pause button,
 * previous and next buttons, a seek bar, position and length labels, and a link to the track list.
 * The fragment registers as an Observer on Pulsar's state, position and track-list objects in
 * onAttach and unregisters in onDetach. State updates redraw the play button, loader and
 * navigation buttons; position updates move the seek bar and time label. While the user drags the
 * seek bar, position updates are paused so the thumb is not pulled back. Durations come from
 * Audio.audioDuration as a seconds string, while positions and seek-bar values are in
 * milliseconds.
 */
package com.zenlano.lib.views

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.State
import com.valredex.xpraudio.pulsar.models.Audio
import com.valredex.xpraudio.pulsar.models.AudioPositionInformations
import com.valredex.xpraudio.pulsar.models.AudioStateInformations
import com.zenlano.lib.R
import com.zenlano.lib.activities.TrackListActivity
import com.zenlano.lib.databinding.ViewCustomBottomSheetBinding
import com.zenlano.lib.enums.AudioType
import com.zenlano.lib.tools.DateAndTimeUtils
import com.zenlano.lib.tools.Utils
import java.util.Observable
import java.util.Observer

class CustomAudioBottomSheetFragment : BottomSheetDialogFragment(), Observer {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; binding throws if read
     * outside that window.
     */
    private var _binding: ViewCustomBottomSheetBinding? = null
    private val binding get() = _binding!!

    private var onDismissListener: OnDismissListener? = null
    /**
     * Remembered on STOPPED in unit mode, so the play button can restart that track once
     * Pulsar.currentAudio is null.
     */
    private var lastAudioPlayedInUnitMode: Audio? = null

    companion object {
        fun newInstance(): CustomAudioBottomSheetFragment {
            return CustomAudioBottomSheetFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ViewCustomBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        initSeekBar()
        bindViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Fills the sheet from Pulsar's current values when the view is created, so it is correct
     * before the first observer callback arrives.
     */
    private fun bindViews() {
        Pulsar.currentAudio?.let { audio ->
            updateAudioBottomSheetData(audio.title, audio.subtitle)
            updateAudioTimeMax(audio)
            setDurationProgress(Pulsar.audioPositionInformations.currentPosition, audio.audioDuration.toIntOrNull())
        }
        binding.tvAudioTitleBottomSheet.isSelected = true

        updatePlayer(Pulsar.audioStateInformations)
        updateNextAndPreviousButtons()
    }

    /**
     * The duration string is in seconds, so "125" becomes 125000 ms before formatting; a
     * non-numeric string leaves the label unchanged.
     */
    private fun updateAudioTimeMax(audio: Audio? = Pulsar.currentAudio) {
        audio?.audioDuration?.toIntOrNull()?.let { durationMax ->
            val durationMaxInMilliseconds = durationMax * 1000
            binding.tvAudioTimeMax.text = DateAndTimeUtils.getFormattedMinutes(durationMaxInMilliseconds)
        }
    }

    /**
     * Each button handler returns early when the fragment has no context, so clicks after
     * detaching reach no player call.
     */
    private fun initListeners() {
        binding.btnAudioBottomSheet.setOnClickListener {
            context ?: return@setOnClickListener
            // When not playing, a null current audio falls back to the remembered unit-mode track
            // (nothing happens if there is none); otherwise the player resumes in its current
            // mode: one track in unit mode, the whole list otherwise.
            if (Pulsar.audioStateInformations.state.isStatePlaying) {
                Pulsar.pause()
            } else {
                if (Pulsar.currentAudio == null) {
                    lastAudioPlayedInUnitMode?.let { Pulsar.playOneTrack(it) }
                } else {
                    Pulsar.currentAudio?.let { audio ->
                        if (Pulsar.isPlayerInUnitMode) {
                            Pulsar.playOneTrack(audio)
                        } else {
                            Pulsar.playTrackList()
                        }
                    }
                }
            }
        }

        binding.btnActionPreviousTrack.setOnClickListener {
            context ?: return@setOnClickListener
            Pulsar.previousTrack()
        }

        binding.btnActionNextTrack.setOnClickListener {
            context ?: return@setOnClickListener
            Pulsar.nextTrack()
        }

        binding.tvLinkToTrackList.setOnClickListener {
            context?.let { audioCtx ->
                TrackListActivity.newInstance(audioCtx)
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    /**
     * The dismiss listener is called before the dialog teardown, so the floating button starts
     * reappearing as the sheet closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        onDismissListener?.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        changeSizeIfTablet()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here and removing in onDetach keeps update() firing for exactly the attached
        // lifetime.
        Pulsar.audioStateInformations.addObserver(this)
        Pulsar.audioPositionInformations.addObserver(this)
        Pulsar.audioTrackListState.addObserver(this)
    }

    override fun onDetach() {
        Pulsar.audioStateInformations.deleteObserver(this)
        Pulsar.audioPositionInformations.deleteObserver(this)
        Pulsar.audioTrackListState.deleteObserver(this)
        super.onDetach()
    }

    /**
     * Dispatches on the payload type: a state change redraws the controls and the navigation
     * buttons, while a position change only moves the progress display; any other payload is
     * ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is AudioStateInformations) {
            updatePlayer(arg)
            updateNextAndPreviousButtons()
        } else if (arg is AudioPositionInformations) {
            updatePlayer(arg)
        }
    }

    /**
     * Dims a navigation button (variant tint, 0.75 alpha) when there is no track in that direction
     * or the player is in unit mode. With three tracks and the current one at index 2, next is
     * dimmed and previous is not. If the current audio is not found, the index is -1, which dims
     * next only when the list is empty (size - 1 = -1).
     */
    private fun updateNextAndPreviousButtons() {
        context?.let {
            updateAudioTimeMax()
            val posInPlayer = positionInPlayer()
            if ((posInPlayer == 0) || Pulsar.isPlayerInUnitMode) {
                binding.btnActionPreviousTrack.iconTint = it.resources.getColorStateList(R.color.colorOnSurfaceVariant, null)
                binding.btnActionPreviousTrack.alpha = 0.75f
            } else {
                binding.btnActionPreviousTrack.iconTint = it.resources.getColorStateList(R.color.colorOnSurface, null)
                binding.btnActionPreviousTrack.alpha = 1f
            }

            // Also refreshes the length label first, since a state change may mean a new track
            // with a different duration.
            if ((posInPlayer == Pulsar.trackList.size - 1) || Pulsar.isPlayerInUnitMode) {
                binding.btnActionNextTrack.iconTint = it.resources.getColorStateList(R.color.colorOnSurfaceVariant, null)
                binding.btnActionNextTrack.alpha = 0.75f
            } else {
                binding.btnActionNextTrack.iconTint = it.resources.getColorStateList(R.color.colorOnSurface, null)
                binding.btnActionNextTrack.alpha = 1f
            }
        }

    }

    /**
     * Matches by id, not by object identity, and returns the first match; -1 when there is no
     * current audio or no match.
     */
    private fun positionInPlayer() : Int {
        for ((index, track) in Pulsar.trackList.withIndex()) {
            if (track.id == Pulsar.currentAudio?.id) {
                return index
            }
        }
        return -1
    }

    private fun updatePlayer(audioStateInformations: AudioStateInformations) {
        // The track-list link is shown only for an audio whose type equals
        // AudioType.AUDIO_MAG.value, and only in list mode.
        binding.tvLinkToTrackList.visibility = if (Pulsar.currentAudio != null && Pulsar.currentAudio?.type == AudioType.AUDIO_MAG.value && !Pulsar.isPlayerInUnitMode) View.VISIBLE else View.GONE
        // PLAYING shows the pause icon and hides the loader; BUFFERING swaps the button for the
        // loader; TRACK_CHANGED only refreshes the titles; STOPPED switches to the play icon but
        // does not change visibility; every other state shows the play icon and hides the loader.
        when (audioStateInformations.state) {
            State.PLAYING -> {
                context?.let {
                    binding.lavAudioBottomSheetLoader.visibility = View.INVISIBLE
                    binding.btnAudioBottomSheet.icon = AppCompatResources.getDrawable(it, R.drawable.ic_pause_gradient)
                    binding.btnAudioBottomSheet.visibility = View.VISIBLE
                }
            }
            State.BUFFERING_SEEKING -> {
                // Nothing yet
            }
            State.BUFFERING -> {
                binding.lavAudioBottomSheetLoader.visibility = View.VISIBLE
                binding.btnAudioBottomSheet.visibility = View.INVISIBLE
            }
            State.TRACK_CHANGED -> {
                updateAudioBottomSheetData(Pulsar.currentAudio?.title,Pulsar.currentAudio?.subtitle)
            }
            State.STOPPED -> {
                // Saving the track before Pulsar may clear currentAudio lets the play button
                // restart it later.
                if (Pulsar.isPlayerInUnitMode) lastAudioPlayedInUnitMode = Pulsar.currentAudio
                context?.let { binding.btnAudioBottomSheet.icon = AppCompatResources.getDrawable(it, R.drawable.ic_play_gradient) }
            }
            else -> {
                context?.let {
                    binding.lavAudioBottomSheetLoader.visibility = View.INVISIBLE
                    binding.btnAudioBottomSheet.icon = AppCompatResources.getDrawable(it, R.drawable.ic_play_gradient)
                    binding.btnAudioBottomSheet.visibility = View.VISIBLE
                }
            }
        }

    }

    private fun updateAudioBottomSheetData(trackTitle: String?, trackSubtitle: String?) {
        binding.tvAudioTitleBottomSheet.text = trackTitle ?: getString(R.string.unknown)
        binding.tvAudioSerieBottomSheet.text = trackSubtitle ?: getString(R.string.unknown)
    }

    /**
     * The duration is parsed twice: toIntOrNull feeds the progress display, and toInt in the try
     * block feeds the seek bar. A value such as "12.5" yields null for the first, so only the time
     * label updates, and a NumberFormatException for the second, which is logged and skipped.
     */
    private fun updatePlayer(audioPositionInformations: AudioPositionInformations) {
        var durationMaxInSeconds: Int? = null
        Pulsar.currentAudio?.audioDuration?.toIntOrNull()?.let { durationMax ->
            durationMaxInSeconds = durationMax
        }
        setDurationProgress(audioPositionInformations.currentPosition, durationMaxInSeconds)
        if (!Pulsar.currentAudio?.audioDuration.isNullOrEmpty()) {
            try {
                updateSeekBar(audioPositionInformations.currentPosition, Pulsar.currentAudio?.audioDuration?.toInt())
            } catch (e: NumberFormatException) {
                Log.e("PulsarLog", "NumberFormat Exception for duration ${Pulsar.currentAudio?.audioDuration} ", e)
            }
        }
    }

    /**
     * Only widens the sheet on tablets; the width is applied in onStart because the dialog window
     * exists by then.
     */
    private fun changeSizeIfTablet() {
        if (Utils.isTablet(context)) {
            dialog?.window?.attributes?.apply {
                width = resources.getDimensionPixelSize(R.dimen.bottom_sheet_audio_width)
            }
            // Assigning the attributes back to the window makes it apply the changed width;
            // editing the object alone does not.
            dialog?.window?.attributes = dialog?.window?.attributes
        }
    }

    /**
     * Updates the duration progress.
     *
     * @param currentTimePosition The current playback position in milliseconds.
     * @param durationMaxInSeconds   The total duration of the audio in seconds.
     */
    private fun setDurationProgress(currentTimePosition: Int?, durationMaxInSeconds: Int?) {
        // A null position resets the bar to 0 and shows the initial-duration text.
        if (currentTimePosition != null) {
            val currentMillisecondPosition = currentTimePosition
            // -1 marks an unknown duration: the seek bar is then left untouched, but the time
            // label still updates. With a duration of 90 and a position of 45000, max becomes
            // 90000 and progress 45000.
            val durationMaxInMilliseconds = durationMaxInSeconds?.times(1000) ?: -1
            if (durationMaxInMilliseconds != -1) {
                // The percentage value itself is not used; a non-null result only gates the
                // seek-bar update.
                DateAndTimeUtils.millisecondsToPercent(
                    currentMillisecondPosition,
                    durationMaxInMilliseconds
                )?.let { percent ->
                    binding.sbAudioBottomSheet.max = durationMaxInMilliseconds
                    binding.sbAudioBottomSheet.progress = currentMillisecondPosition
                }
            }

            val formattedTime = DateAndTimeUtils.getFormattedMinutes(currentMillisecondPosition, "")
            // An empty formatted string keeps the previous label instead of blanking it.
            if (formattedTime.isNotEmpty()) {
                binding.tvAudioPositionTime.text = formattedTime
            }
        } else {
            binding.sbAudioBottomSheet.progress = 0
            binding.tvAudioPositionTime.text = context?.getString(R.string.audio_initial_duration)
        }
    }

    /**
     * Initializes the SeekBar listener to handle user interactions.
     */
    private fun initSeekBar() {
        // Captured by the listener below and holds the last position the user dragged to, in
        // milliseconds.
        var userSelectedPosition: Long = 0
        binding.sbAudioBottomSheet.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) userSelectedPosition = progress.toLong()
                // Runs for both user drags and programmatic updates, so the label follows the
                // thumb while dragging even with position updates paused.
                binding.tvAudioPositionTime.text = DateAndTimeUtils.getFormattedMinutes(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Stops position updates during the drag so playback progress does not move the
                // thumb away from the user's finger.
                Pulsar.audioPositionInformations.deleteObserver(this@CustomAudioBottomSheetFragment)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekTo(userSelectedPosition)
                // Re-registration waits 100 ms after the seek is requested, and only if the
                // fragment is still added, so a stale position does not briefly snap the bar back.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isAdded) Pulsar.audioPositionInformations.addObserver(this@CustomAudioBottomSheetFragment)
                }, 100)
            }
        })
    }

    /**
     * Updates the SeekBar position based on the current audio position.
     *
     * @param positionInMs The current position in milliseconds.
     * @param duration    The total duration of the audio in seconds.
     */
    private fun updateSeekBar(positionInMs: Int?, duration: Int?) {
        if (positionInMs != null && duration != null) {
            // The duration is in seconds and the seek bar works in milliseconds, matching the
            // millisecond positions used elsewhere.
            binding.sbAudioBottomSheet.max = duration * 1000
            binding.sbAudioBottomSheet.progress = positionInMs
        }
    }

    override fun getTheme(): Int {
        return R.style.AudioBottomSheet
    }

    /**
     * Links the sheet and the floating button: dismissing the sheet brings the button back from
     * the bottom, and hiding the button shows the sheet. The isAdded check avoids showing an
     * already added fragment twice under the same tag.
     */
    fun initVisibilityListeners(audioFloatingButton: AudioFloatingButton, fragmentManager: FragmentManager) {
        onDismissListener = object : OnDismissListener {
            override fun onDismiss() {
                audioFloatingButton.displayFromTheBottom()
            }
        }

        audioFloatingButton.setDisplayListener(object : OnDisplayListener {
            override fun audioFloatingButtonIsHidden() {
                if (!isAdded) show(fragmentManager, "CustomAudioBottomSheetFragment")
            }
        })
    }

    /**
     * Seeks to the specified position in the audio playback.
     *
     * @param positionInMilisecond The position in milliseconds to seek to.
     */
    internal fun seekTo(positionInMilisecond: Long) {
        // Without a context the seek is dropped, the same guard used by the button handlers.
        context ?: return
        Pulsar.seekTo(positionInMilisecond)
    }
}
