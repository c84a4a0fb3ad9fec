/*
 * Translates ExoPlayer events into the AudioPlayer's own state, its listener callbacks and the
 * MediaSession playback state and metadata. Each player state change goes through
 * handlePlayerState, which sets audioState and calls the matching listener method. It also pushes
 * a PlaybackStateCompat from buildPlaybackState and duration-only metadata from
 * updateMediaSessionDurationMetaData, then starts or cancels the position refresh runnable on the
 * AudioPlayer handler. Track changes and some position discontinuities are forwarded as
 * track-change notifications. Errors are logged and passed to the listener as text.
 */
package com.valredex.xpraudio.pulsar.player

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.valredex.xpraudio.pulsar.LogType
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.PulsarLog
import com.valredex.xpraudio.pulsar.State

class PlayerEventListener(
        private val audioPlayer: AudioPlayer) : Player.EventListener {

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        super.onTimelineChanged(timeline, reason)
    }

    /**
     * Derives the session state from the static player rather than from the event arguments. Ready
     * with playWhenReady gives PLAYING at speed 1, and buffering gives BUFFERING. Anything else,
     * including a null player, gives PAUSED at speed 0.
     */
    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        PulsarLog.printLog("onTracksChanged()", LogType.VERBOSE)
        audioPlayer.audioPlayerListener.onTrackChanged()
        val player = AudioPlayer.mediaPlayer
        when {
            player != null && player.playbackState == Player.STATE_READY && player.playWhenReady ->
                audioPlayer.mediaSession.setPlaybackState(buildPlaybackState(state = PlaybackStateCompat.STATE_PLAYING, playbackSpeed = 1f))
            player != null && player.playbackState == Player.STATE_BUFFERING ->
                audioPlayer.mediaSession.setPlaybackState(buildPlaybackState(state = PlaybackStateCompat.STATE_BUFFERING, playbackSpeed = 0f))
            else ->
                audioPlayer.mediaSession.setPlaybackState(buildPlaybackState(state = PlaybackStateCompat.STATE_PAUSED, playbackSpeed = 0f))
        }
        updateMediaSessionDurationMetaData()
    }

    /**
     * Delegates to handlePlayerState with the two arguments swapped into its order.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) =
            handlePlayerState(playbackState, playWhenReady)

    /**
     * Passes only the prefixed exception message, so the listener receives text and not the
     * exception.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
        PulsarLog.printLog("Player error message : ${error.message}", LogType.ERROR)
        audioPlayer.audioPlayerListener.onError("Player error message : ${error.message}")
    }

    /**
     * Only automatic transitions to the next item and seek adjustments count as a track change;
     * explicit seeks and other reasons are ignored here.
     */
    override fun onPositionDiscontinuity(reason: Int) {
        when(reason){
            Player.DISCONTINUITY_REASON_AUTO_TRANSITION,
            Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT -> Pulsar.audioStateInformations.refresh(State.TRACK_CHANGED)
            else -> { /* do nothing */ }
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    private fun handlePlayerState(playbackState: Int, playWhenReady: Boolean) {
        when (playbackState) {
            Player.STATE_IDLE -> {
                PulsarLog.printLog("onPlayerStateChanged() playbackState : STATE_IDLE", LogType.VERBOSE)
                audioPlayer.audioState = State.PAUSED
                updateMediaSessionDurationMetaData()
                audioPlayer.mediaSession.setPlaybackState(buildPlaybackState(state = PlaybackStateCompat.STATE_PAUSED, playbackSpeed = 0f))
                audioPlayer.audioPlayerListener.onPause()
                // Cancelling the runnable stops position updates; in this listener, only
                // STATE_READY with playWhenReady posts it.
                audioPlayer.handler.removeCallbacks(audioPlayer.audioPositionRunnable)
            }
            Player.STATE_BUFFERING -> {
                PulsarLog.printLog("onPlayerStateChanged() playbackState : STATE_BUFFERING", LogType.VERBOSE)
                // compareAndSet clears the seeking flag as it reads it. So only the first
                // buffering after a seek reports BUFFERING_SEEKING, and later buffering reports
                // plain BUFFERING.
                if(audioPlayer.isSeeking.compareAndSet(true, false)){
                    audioPlayer.audioState = State.BUFFERING_SEEKING
                    audioPlayer.audioPlayerListener.onBufferingSeeking()
                }else{
                    audioPlayer.audioState = State.BUFFERING
                    audioPlayer.audioPlayerListener.onBuffering()
                }
                updateMediaSessionDurationMetaData()
                audioPlayer.mediaSession.setPlaybackState(buildPlaybackState(state = PlaybackStateCompat.STATE_BUFFERING, playbackSpeed = 0f))
            }
            Player.STATE_READY -> {
                if (playWhenReady) {
                    PulsarLog.printLog("onPlayerStateChanged() playbackState : STATE_READY, playWhenReady = true", LogType.VERBOSE)
                    audioPlayer.audioState = State.PLAYING
                    audioPlayer.audioPlayerListener.onPlay()
                    updateMediaSessionDurationMetaData()
                    audioPlayer.mediaSession.setPlaybackState(buildPlaybackState(state = PlaybackStateCompat.STATE_PLAYING, playbackSpeed = 1f))

                    // The first position refresh waits intervalPositionRefresh; each READY event
                    // with playWhenReady posts the runnable again.
                    audioPlayer.handler.postDelayed(audioPlayer.audioPositionRunnable, audioPlayer.intervalPositionRefresh)
                } else {
                    PulsarLog.printLog("onPlayerStateChanged() playbackState : STATE_READY, playWhenReady = false", LogType.VERBOSE)
                    audioPlayer.audioState = State.PAUSED
                    updateMediaSessionDurationMetaData()
                    audioPlayer.mediaSession.setPlaybackState(buildPlaybackState(state = PlaybackStateCompat.STATE_PAUSED, playbackSpeed = 0f))
                    audioPlayer.audioPlayerListener.onPause()
                    audioPlayer.handler.removeCallbacks(audioPlayer.audioPositionRunnable)
                }
            }
            Player.STATE_ENDED -> {
                // outside unit mode, a track list that still has something to play is reset and paused instead of stopped
                val isEmptyTrackListOrUnitMode =
                        if(Pulsar.isPlayerInUnitMode) false
                        else{
                            val trackListSize = Pulsar.trackList.size
                            when {
                                trackListSize > 1 -> true
                                trackListSize == 1 && audioPlayer.trackToRemoveId != null && audioPlayer.trackToRemoveId != Pulsar.currentAudio?.id -> true
                                else -> false
                            }
                        }
                // The true branch rewinds and pauses the player and cancels position updates; the
                // false branch only reports STOPPED and leaves the runnable as it is.
                if (isEmptyTrackListOrUnitMode) {
                    audioPlayer.resetPositionAndPause()
                    audioPlayer.audioState = State.PAUSED
                    updateMediaSessionDurationMetaData()
                    audioPlayer.mediaSession.setPlaybackState(buildPlaybackState(state = PlaybackStateCompat.STATE_PAUSED, playbackSpeed = 0f))
                    audioPlayer.audioPlayerListener.onResetAndPause()
                    audioPlayer.handler.removeCallbacks(audioPlayer.audioPositionRunnable)
                } else {
                    audioPlayer.audioState = State.STOPPED
                    updateMediaSessionDurationMetaData()
                    audioPlayer.mediaSession.setPlaybackState(buildPlaybackState(state = PlaybackStateCompat.STATE_STOPPED, playbackSpeed = 0f))
                    audioPlayer.audioPlayerListener.onStop()
                }
            }
        }
    }

    /**
     * Reuses the AudioPlayer's shared builder and overwrites state, position and speed on each
     * call. Position defaults to the player's current position at call time, and the action set is
     * always SUPPORTED_ACTIONS.
     */
    private fun buildPlaybackState(playbackStateBuilder: PlaybackStateCompat.Builder = audioPlayer.playbackStateBuilder, @PlaybackStateCompat.State state: Int, position: Long = audioPlayer.getCurrentPosition().toLong(), playbackSpeed: Float): PlaybackStateCompat =
            playbackStateBuilder
                    .setState(state, position, playbackSpeed)
                    .setActions(AudioPlayer.SUPPORTED_ACTIONS)
                    .build()

    /**
     * Builds fresh metadata holding only the duration, which is -1 when there is no static media
     * player. It is set on the session at every state or track change.
     */
    private fun updateMediaSessionDurationMetaData() {
        val metadata = MediaMetadataCompat.Builder()
        metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, AudioPlayer.mediaPlayer?.duration ?: -1L)
        audioPlayer.mediaSession.setMetadata(metadata.build())
    }


}
