/*
 * Wraps one shared ExoPlayer-based player with a track list, audio focus, a media session, a
 * headset-unplug receiver and a Wi-Fi lock. Tracks live in a shared concatenating source, and each
 * child source carries its Audio as the media item tag so the list can be read back. The player
 * runs either in list mode, playing that concatenated source, or in unit mode, holding a single
 * progressive source. Before entering unit mode it saves the current track id and position so that
 * play() can restore them. Starting playback goes through handleFocusGain, which sets
 * playWhenReady only once focus is granted, and pause/stop abandon focus. clean() tears everything
 * down and must be the last call.
 */
package com.valredex.xpraudio.pulsar.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.valredex.xpraudio.pulsar.AudioFocusHandler
import com.valredex.xpraudio.pulsar.AudioPlayerListener
import com.valredex.xpraudio.pulsar.AudioPositionInTrackList
import com.valredex.xpraudio.pulsar.LogType
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.PulsarLog
import com.valredex.xpraudio.pulsar.State
import com.valredex.xpraudio.pulsar.models.Audio
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements the focus listener itself, so focus changes for this instance arrive in
 * onAudioFocusChange.
 */
class AudioPlayer(context: Context, val audioPlayerListener: AudioPlayerListener) :
    AudioManager.OnAudioFocusChangeListener {

    companion object {
        /**
         * Lives in the companion, so every AudioPlayer instance and the static helpers share one
         * track list; list mode indexes into it by window index.
         */
        private val trackListMediaSource = ConcatenatingMediaSource()
        /**
         * Each new AudioPlayer assigns a fresh player here in init, so the companion helpers see
         * the player of the most recently constructed instance.
         */
        var mediaPlayer: CustomExoPlayer? = null
        /**
         * Set only by playOneTrack when leaving list mode; play() consumes and clears it together
         * with the saved position below, and doStop clears both.
         */
        private var lastAudioIdBeforeStartingUnitMode: String? = null

        private val ACTION_HEADSET_PLUG = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioManager.ACTION_HEADSET_PLUG
        } else {
            Intent.ACTION_HEADSET_PLUG
        }
        const val HEADSET_STATE_UNPLUGGED = 0
        const val HEADSET_STATE_PLUGGED = 1
        const val HEADSET_STATE_NAME = "state"

        private const val WIFI_LOCK_TAG = "audioPlayerManagerWifiLock"

        private var lastAudioPositionBeforeStartingUnitMode: Long? = null

        /**
         * Only play, pause and play-pause are advertised, although the callback also reacts to
         * stop.
         */
        val SUPPORTED_ACTIONS = (PlaybackStateCompat.ACTION_PLAY
                or PlaybackStateCompat.ACTION_PAUSE
                or PlaybackStateCompat.ACTION_PLAY_PAUSE)

        /**
         * Order follows the concatenated source, so index i of the result matches window index i
         * in list mode.
         */
        fun getTrackList(): ArrayList<Audio> {
            val tracks = ArrayList<Audio>()
            val mediaSourceCount = trackListMediaSource.size
            for (i in 0 until mediaSourceCount) {
                val mediaSource = trackListMediaSource.getMediaSource(i)
                val tag = mediaSource.mediaItem.playbackProperties?.tag as Audio
                tracks.add(tag)
            }
            return tracks
        }

        /**
         * In unit mode this returns the tag of the single progressive source; otherwise it returns
         * the list entry at the current window index, or null when there is no player or the index
         * is out of range.
         */
        fun getCurrentAudio(): Audio? {
            return mediaPlayer?.let {
                val currentAudio = (mediaPlayer?.myMediaSource as? ProgressiveMediaSource)
                    ?.mediaItem?.playbackProperties?.tag as? Audio
                if (currentAudio != null) return@let currentAudio
                return@let getTrackList().getOrNull(it.currentWindowIndex)
            }
        }

        /**
         * Unit mode is decided purely by the type of source the player currently holds.
         */
        fun isPlayerInUnitMode() =
            mediaPlayer?.myMediaSource is ProgressiveMediaSource

        /**
         * Example: with three tracks and the second one current, both hasNext and hasPrevious are
         * true, giving BETWEEN_FIRST_AND_LAST; a single track gives FIRST_AND_LAST. Returns null
         * when there is no player.
         */
        fun getAudioPositionInTrackList(): AudioPositionInTrackList? {
            return mediaPlayer?.let {
                when {
                    it.hasNext() && it.hasPrevious() -> AudioPositionInTrackList.BETWEEN_FIRST_AND_LAST
                    it.hasNext() -> AudioPositionInTrackList.FIRST
                    it.hasPrevious() -> AudioPositionInTrackList.LAST
                    else -> AudioPositionInTrackList.FIRST_AND_LAST
                }
            }
        }

        /**
         * An empty list returns early, so no refresh is posted; otherwise the empty list is
         * published only after the removal completes on the Handler.
         */
        fun removeAllTrack() {
            if (trackListMediaSource.size < 1) return
            trackListMediaSource.removeMediaSourceRange(
                0,
                trackListMediaSource.size,
                Handler(),
                Runnable {
                    Pulsar.audioTrackListState.refresh(arrayListOf())
                })
        }
    }

    val playbackStateBuilder = PlaybackStateCompat.Builder()

    var lastAudioState = State.STOPPED

    /**
     * The setter copies the old value first, so lastAudioState holds the state before the latest
     * assignment, even when the same value is assigned twice.
     */
    var audioState = State.STOPPED
        set(value) {
            lastAudioState = field
            field = value
        }

    private val wifiLock: WifiManager.WifiLock
    /**
     * Set to true in doSeekTo just before the player seeks; no code in this class sets it back.
     */
    var isSeeking = AtomicBoolean(false)

    // Actions
    private val audioManager: AudioManager
    var mediaSession: MediaSessionCompat = MediaSessionCompat(context, "MediaSessionCompat", null, null)

    // Audio Focus
    private val audioFocusHandler: AudioFocusHandler

    private val headsetPlugReceiver: BroadcastReceiver
    private val receiverContext: Context = context

    private val eventListener: PlayerEventListener
    private val dataSourceFactory: DataSource.Factory
    private val extractorsFactory: ExtractorsFactory = DefaultExtractorsFactory()

    private val mediaSessionCallback: MediaSessionCompat.Callback

    /**
     * Holds the id of a track whose asynchronous removal is pending; the removal's completion
     * runnable clears it.
     */
    var trackToRemoveId: String? = null

    val handler = Handler()
    /**
     * Once posted, it reschedules itself on handler every intervalPositionRefresh milliseconds
     * until its callbacks are removed from that handler.
     */
    val audioPositionRunnable = object : Runnable {
        override fun run() {
            updateAudioPosition() // update audio position at every interval
            handler.postDelayed(this, intervalPositionRefresh)
        }
    }

    /**
     * Declared after the runnable but read only when run() executes, by which time it has been
     * initialized.
     */
    val intervalPositionRefresh = 50L

    init {
        audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioFocusHandler = AudioFocusHandler(audioManager, this)

        headsetPlugReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == ACTION_HEADSET_PLUG) {
                    // A missing extra yields -1, which matches neither state, so only an explicit
                    // unplugged broadcast while playing pauses.
                    if (intent.getIntExtra(HEADSET_STATE_NAME, -1) == HEADSET_STATE_UNPLUGGED
                        && audioState.isStatePlaying
                    ) {
                        pause()
                    }
                }
            }
        }

        eventListener = PlayerEventListener(this)
        mediaSessionCallback = object : MediaSessionCompat.Callback() {
            override fun onPlay() {
                // Guards on the current state, so a session play only resumes from PAUSED and a
                // session pause only acts while PLAYING.
                if (audioState == State.PAUSED) play()
            }

            override fun onPause() {
                if (audioState == State.PLAYING) pause()
            }

            override fun onStop() {
                stop()
            }
        }

        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // The lock is held only between doPlay and the next doPause or doStop.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, WIFI_LOCK_TAG)
        // Registered on the passed context, which is stored as receiverContext so that clean()
        // unregisters it from the same context.
        context.registerReceiver(headsetPlugReceiver, IntentFilter(ACTION_HEADSET_PLUG))

        mediaSession.apply {
            isActive = true
            // The session starts reporting a paused state with an unknown position and speed 0.
            setPlaybackState(playbackStateBuilder
                .setState(PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0f)
                .setActions(SUPPORTED_ACTIONS)
                .build())
            setCallback(mediaSessionCallback)
        }

        val useragent = Util.getUserAgent(context, "com.valredex.xpraudio")
        dataSourceFactory = DefaultDataSourceFactory(context, useragent)

        mediaPlayer = CustomExoPlayer(context).also {
            it.addListener(eventListener)
        }
    }

    /**
     * The Long position is narrowed to Int; returns 0 when there is no player.
     */
    fun getCurrentPosition() = mediaPlayer?.currentPosition?.toInt() ?: 0

    override fun onAudioFocusChange(newFocus: Int) {
        Log.d("test", "In onAudioFocusChange (${toString().substringAfterLast("@")}), focus changed to = $newFocus")
        when (newFocus) {
            // Transient and duck losses are handled the same as permanent loss: each one pauses
            // and abandons focus.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, AudioManager.AUDIOFOCUS_LOSS -> {
                handlePermanentFocusLoss()
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                handleFocusGain()
            }
        }
    }

    private fun handlePermanentFocusLoss() {
        pause()
    }

    private fun handleFocusGain() {
        // doPlay runs only when focus is granted; otherwise playback stays paused and the Wi-Fi
        // lock is not taken.
        if (audioFocusHandler.requestPermanentAudioFocus()) {
            doPlay()
        }
    }

    fun play() {
        PulsarLog.printLog("play()", LogType.VERBOSE)

        // Read before prepare, so it reflects the source held until now; the result is passed as
        // the second prepare flag.
        val isPlayerInUnitMode = isPlayerInUnitMode()

        //prepare all track
        mediaPlayer?.prepare(trackListMediaSource, isPlayerInUnitMode, true)

        // Example: a saved id found at index 1 with a saved position of 42000 gives seekTo(1,
        // 42000); an id no longer in the list gives seekTo(0, 0), because the position is dropped
        // when the index is null.
        lastAudioIdBeforeStartingUnitMode?.let { lastAudioIdBeforeStartingUnitMode ->
            val position = getIndexOf(lastAudioIdBeforeStartingUnitMode)
            mediaPlayer?.seekTo(position ?: 0, position?.let { lastAudioPositionBeforeStartingUnitMode } ?: 0L)
        }

        // Cleared so that later play() calls don't seek back again.
        lastAudioIdBeforeStartingUnitMode = null
        lastAudioPositionBeforeStartingUnitMode = null

        handleFocusGain()
    }

    fun playOneTrack(audio: Audio) {

        val mediaSource = getMediaSource(audio)
        // Compared below to pick the reset flag: replaying the track already loaded passes false,
        // and any other track passes true.
        val currentAudioId = (mediaPlayer?.myMediaSource?.mediaItem?.playbackProperties?.tag as? Audio)?.id

        // Saved only when leaving list mode, so a chain of single tracks keeps the list position
        // saved before the first of them.
        if (!isPlayerInUnitMode()) {
            lastAudioIdBeforeStartingUnitMode = getCurrentAudio()?.id
            lastAudioPositionBeforeStartingUnitMode = mediaPlayer?.currentPosition
        }

        prepareOneTrack(mediaSource, needToReset = currentAudioId == null || currentAudioId != audio.id)

        handleFocusGain()
    }

    /**
     * Does nothing in list mode.
     */
    fun resumeOneTrack() {
        if (isPlayerInUnitMode()) {
            handleFocusGain()
        }
    }

    fun pause() {
        PulsarLog.printLog("pause()", LogType.VERBOSE)
        audioFocusHandler.abandonAudioFocus()
        doPause()
    }

    fun stop() {
        PulsarLog.printLog("stop()", LogType.VERBOSE)
        audioFocusHandler.abandonAudioFocus()
        doStop()
    }

    /**
     * Returns false and leaves the player unchanged when there is no previous window or no player.
     */
    fun previous(): Boolean {
        if (mediaPlayer?.hasPrevious() == true) {
            mediaPlayer?.previous()
            return true
        }
        return false
    }

    /**
     * Returns false and leaves the player unchanged when there is no next window or no player.
     */
    fun next(): Boolean {
        if (mediaPlayer?.hasNext() == true) {
            mediaPlayer?.next()
            return true
        }
        return false
    }

    /**
     * Unlike pause(), this keeps audio focus and only rewinds to the start of the first window.
     */
    fun resetPositionAndPause() {
        mediaPlayer?.seekTo(0, 0)
        doPause()
    }

    fun seekTo(positionInMilisecond: Long) {
        PulsarLog.printLog("seekTo()", LogType.VERBOSE)
        doSeekTo(positionInMilisecond)
    }

    fun addTrack(audioToAdd: Audio) {
        // Tracks with a negative list position are ignored silently.
        if (audioToAdd.positionInTrackList < 0) return

        val mediaSource = getMediaSource(audioToAdd)

        // The track list state refresh runs only after the insertion completes on the Handler.
        addTrackInGoodPosition(audioToAdd.positionInTrackList, mediaSource, Handler(), Runnable {
            Pulsar.audioTrackListState.refresh(getTrackList())
        })
    }

    /**
     * Uses the same negative-position check as addTrack, then replaces the track by id in unit
     * mode, list mode, or both.
     */
    fun updateTrack(audioToAdd: Audio) {
        if (audioToAdd.positionInTrackList < 0) return

        val mediaSource = getMediaSource(audioToAdd)

        updateTrack(audioToAdd.id, mediaSource, Handler(), Runnable {
            Pulsar.audioTrackListState.refresh(getTrackList())
        })
    }

    /**
     * Only the first matching id is removed; true is returned as soon as the removal is queued,
     * before the list refresh happens.
     */
    fun removeTrack(trackToRemoveId: String): Boolean {
        val mediaSourceCount = trackListMediaSource.size

        if (mediaSourceCount > 0) {
            for (i in 0 until mediaSourceCount) {
                if (getAudioFromTag(i)?.id == trackToRemoveId) {
                    this.trackToRemoveId = trackToRemoveId

                    trackListMediaSource.removeMediaSource(i, Handler(), Runnable {
                        this.trackToRemoveId = null
                        Pulsar.audioTrackListState.refresh(getTrackList())
                    })

                    return true
                }
            }
        }

        return false
    }

    /**
     * Stops before releasing the player and deactivates the session before releasing it; the
     * instance can't be used for playback afterwards.
     */
    fun clean() {
        PulsarLog.printLog("clean", LogType.VERBOSE)
        audioFocusHandler.abandonAudioFocus()
        doStop()
        doRelease()
        mediaSession.isActive = false
        mediaSession.release()
        receiverContext.unregisterReceiver(headsetPlugReceiver)
    }

    fun updateAudioPosition() {
        Pulsar.audioPositionInformations.refresh(getCurrentPosition())
    }

    private fun doPlay() {
        PulsarLog.printLog("doPlay()", LogType.VERBOSE)
        mediaPlayer?.playWhenReady = true

        // The isHeld checks keep acquire and release balanced, since Wi-Fi locks are
        // reference-counted by default.
        if (!wifiLock.isHeld) {
            wifiLock.acquire()
        }
    }

    private fun doPause() {
        PulsarLog.printLog("doPause()", LogType.VERBOSE)
        mediaPlayer?.playWhenReady = false

        if (wifiLock.isHeld) {
            wifiLock.release()
        }
    }

    private fun doStop() {
        PulsarLog.printLog("doStop()", LogType.VERBOSE)

        mediaPlayer?.stop()

        if (wifiLock.isHeld) {
            wifiLock.release()
        }

        // Publishes position 0 so that listeners don't keep showing the stopped track's last
        // position.
        Pulsar.audioPositionInformations.refresh(0)

        lastAudioIdBeforeStartingUnitMode = null
        lastAudioPositionBeforeStartingUnitMode = null
    }

    private fun doSeekTo(positionInMillisecond: Long) {
        // The target is published before the seek, so listeners see the new position immediately.
        Pulsar.audioPositionInformations.refresh(positionInMillisecond.toInt())
        isSeeking.set(true)
        mediaPlayer?.seekTo(positionInMillisecond)
    }

    private fun prepareOneTrack(mediaSource: ProgressiveMediaSource, needToReset: Boolean) {
        mediaPlayer?.prepare(mediaSource, needToReset, true)
    }

    /**
     * The Audio is set as the tag so the track list helpers can recover it; a null streamUri
     * throws here.
     */
    private fun getMediaSource(audio: Audio): ProgressiveMediaSource {
        return ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            .setTag(audio)
            .createMediaSource(MediaItem.fromUri(audio.streamUri!!))
    }

    /**
     * Linear scan returning the first match; null when the list is empty or the id is absent.
     */
    private fun getIndexOf(audioId: String): Int? {
        val mediaSourceCount = trackListMediaSource.size
        if (mediaSourceCount > 0) {
            for (i in 0 until mediaSourceCount) {
                val mediaSource = trackListMediaSource.getMediaSource(i)
                val tag = mediaSource.mediaItem.playbackProperties?.tag as? Audio
                if (tag?.id == audioId) return i
            }
        }
        return null
    }

    private fun doRelease() {
        PulsarLog.printLog("doRelease()", LogType.VERBOSE)
        mediaPlayer?.release()
    }

    private fun getAudioFromTag(i: Int): Audio? {
        val mediaSource = trackListMediaSource.getMediaSource(i)
        return mediaSource.mediaItem.playbackProperties?.tag as? Audio
    }

    /**
     * Inserts before the first track whose positionInTrackList is larger, and appends when none
     * is. Example: with positions 1, 3 and 5, a new track at 4 goes to index 2; an equal position
     * goes after the existing one. Entries without an Audio tag are skipped.
     */
    private fun addTrackInGoodPosition(
        positionInTrackList: Int,
        mediaSource: ProgressiveMediaSource,
        handler: Handler,
        onCompletionAction: Runnable
    ) {
        var needToAddInLast = true
        val mediaSourceCount = trackListMediaSource.size
        if (mediaSourceCount > 0) {
            for (i in 0 until mediaSourceCount) {
                val oldAudio = getAudioFromTag(i) ?: continue

                if (positionInTrackList < oldAudio.positionInTrackList) {
                    needToAddInLast = false
                    trackListMediaSource.addMediaSource(i, mediaSource, handler, onCompletionAction)
                    break
                }
            }
        }

        if (needToAddInLast) {
            trackListMediaSource.addMediaSource(mediaSource, handler, onCompletionAction)
        }
    }

    /**
     * In unit mode, a loaded track with the same id is re-prepared with the new source and resumed
     * if it was playing; in either mode, the matching list entry is then replaced in place.
     */
    private fun updateTrack(
        audioId: String,
        mediaSource: ProgressiveMediaSource,
        handler: Handler,
        onCompletionAction: Runnable
    ) {
        // UnitMode
        // Add it to the current unit
        (mediaPlayer?.myMediaSource as? ProgressiveMediaSource)?.let { currentTrack ->

            if ((currentTrack.mediaItem.playbackProperties?.tag as? Audio)?.id == audioId) {
                val currentAudio = getCurrentAudio()
                val isTheCurrentAudio = currentAudio?.id == audioId
                var needToPlay = false

                if (isTheCurrentAudio) {
                    val isPlaying = mediaPlayer?.isPlaying ?: false
                    if (isPlaying) {
                        pause()
                        needToPlay = true
                    }
                }

                // Passes false as the reset flag, unlike playOneTrack with a new id.
                prepareOneTrack(mediaSource, false)

                if (needToPlay) {
                    handleFocusGain()
                }
            }
        }

        // Node mode
        // Add it to the track list
        val mediaSourceCount = trackListMediaSource.size
        if (mediaSourceCount > 0) {
            for (i in 0 until mediaSourceCount) {
                val oldAudio = getAudioFromTag(i)
                if (audioId == oldAudio?.id) {
                    val currentAudio = getCurrentAudio()
                    var needToPlay = false

                    // Skipped in unit mode, because the list is not what is playing.
                    if (currentAudio?.id == audioId && !isPlayerInUnitMode()) {
                        val isPlaying = mediaPlayer?.isPlaying ?: false
                        if (isPlaying) {
                            pause()
                            needToPlay = true
                        }
                    }

                    // Removal and insertion at the same index keep the track's place; only the
                    // insertion carries the completion runnable, so the list is refreshed once.
                    trackListMediaSource.removeMediaSource(i)
                    trackListMediaSource.addMediaSource(i, mediaSource, handler, onCompletionAction)

                    if (needToPlay) {
                        // play() prepares the list again and requests focus before resuming.
                        play()
                    }

                    break
                }
            }
        }
    }
}
