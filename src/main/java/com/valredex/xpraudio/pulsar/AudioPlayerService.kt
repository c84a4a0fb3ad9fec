/*
 * A started Android service that turns intents carrying playback commands into calls on an
 * AudioPlayer it creates in onCreate. The player reports its state changes back to the service
 * through the AudioPlayerListener callbacks. Each callback pushes the player's state into
 * Pulsar.audioStateInformations. Play, pause and track-change callbacks also rebuild or patch the
 * foreground notification, which shows the opposite button: pause while playing, play otherwise. A
 * stop, from either a command or the player's onStop, drops the notification manager and calls
 * stopSelf. onDestroy then cleans the player and tells Pulsar the service is gone.
 */
package com.valredex.xpraudio.pulsar

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import com.valredex.xpraudio.R
import com.valredex.xpraudio.pulsar.models.Audio
import com.valredex.xpraudio.pulsar.notification.AudioNotificationManager
import com.valredex.xpraudio.pulsar.player.AudioPlayer

class AudioPlayerService : Service(), AudioPlayerListener {

    /**
     * Callers start the service with an intent whose action is one of these strings. Some actions
     * also need an extra stored under one of the EXTRA_ keys. SEEK_DEFAULT_VALUE of -1 means no
     * seek position was given.
     */
    companion object {

        // --- Constants ---

        // Default Value
        private const val SEEK_DEFAULT_VALUE = -1L

        // Commands
        const val ACTION_PLAY_ONE_TRACK = "action_play_one_track"
        const val ACTION_PLAY = "action_play"
        const val ACTION_PAUSE = "action_pause"
        const val ACTION_STOP = "action_stop"
        const val ACTION_NEXT = "action_next"
        const val ACTION_PREVIOUS = "action_previous"
        const val ACTION_SEEKTO = "action_seekto"
        const val ACTION_ADD = "action_add"
        const val ACTION_REMOVE = "action_remove"
        const val ACTION_UPDATE = "action_update"
        const val ACTION_LOAD = "action_load"

        // Parameters
        const val EXTRA_TRACK_TO_REMOVE_ID = "track_to_remove_id"
        const val EXTRA_TRACK_TO_ADD = "track_to_add"
        /**
         * Read by two actions: ACTION_SEEKTO, and ACTION_PLAY_ONE_TRACK, which uses it as an
         * optional start position.
         */
        const val EXTRA_SEEK_POSITION = "seek_position"
        const val EXTRA_TRACK_TO_UPDATE = "track_to_update"
        const val EXTRA_TRACK_TO_PLAY_ON_UNIT_MODE = "track_to_play_on_unit_mode"

        private const val tag = "AudioPlayerService"
    }

    // --- Members ---
    private var audioPlayer: AudioPlayer? = null
    /**
     * clean() sets this to null. After that, every notification update is skipped for the rest of
     * this service instance.
     */
    private var audioNotificationManager: AudioNotificationManager? = null
    /**
     * Starts null, so the first track seen playing with a non-null id counts as a new track.
     */
    private var lastAudioPlayedId: String? = null

    // --- Methods ---
    // Constructor
    override fun onCreate() {
        super.onCreate()
        Log.v(tag, "Service onCreate()")
        // The service passes itself as the listener, so the player's callbacks land in the
        // overrides below.
        audioPlayer = AudioPlayer(applicationContext, this)
        audioNotificationManager = AudioNotificationManager()
    }

    override fun onDestroy() {
        Log.v(tag, "Service onDestroy()")
        audioPlayer?.clean()
        stopForeground(true)
        Pulsar.onServiceDestroyed()
        AudioNotificationManager.cancelNotification(applicationContext)
        super.onDestroy()
    }

    /**
     * Returning null means the service cannot be bound; it is controlled only through startService
     * intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        PulsarLog.printLog("Service onTaskRemoved()", LogType.VERBOSE)
        // Removing the app's task stops the service, which then runs onDestroy.
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.v(tag, "onStartCommand")
        handleIntent(intent)
        return START_NOT_STICKY
    }


    /**
     * Methods called from [com.valredex.xpraudio.pulsar.player.AudioPlayer]
     */
    override fun onBuffering() {
        PulsarLog.printLog("Service onBuffering()", LogType.VERBOSE)
        audioPlayer?.let {
            Pulsar.audioStateInformations.refresh(it.audioState)
        }
    }

    override fun onBufferingSeeking() {
        PulsarLog.printLog("Service onBufferingSeeking()", LogType.VERBOSE)
        audioPlayer?.let {
            Pulsar.audioStateInformations.refresh(it.audioState)
        }
    }

    override fun onPlay() {
        PulsarLog.printLog("Service onPlay()", LogType.VERBOSE)
        // This runs before the state refresh below, so observers see WILL_PLAYING_NEW_TRACK before
        // the playing state of a new track.
        updateLastAudioPlayedId()
        audioPlayer?.let {
            updateNotification(it.mediaSession, AudioPlayerService.ACTION_PAUSE, R.drawable.ic_pause, getString(R.string.action_pulsar_pause), AudioPlayer.getCurrentAudio())
            Pulsar.audioStateInformations.refresh(it.audioState)
        }
    }

    override fun onPause() {
        PulsarLog.printLog("Service onPause()", LogType.VERBOSE)
        audioPlayer?.let {
            // In unit mode, the play button sends ACTION_PLAY_ONE_TRACK instead of ACTION_PLAY, so
            // the press goes through the one-track branch of handleIntent.
            val playAction = if (Pulsar.isPlayerInUnitMode) AudioPlayerService.ACTION_PLAY_ONE_TRACK else AudioPlayerService.ACTION_PLAY
            updateNotification(it.mediaSession, playAction, R.drawable.ic_play, getString(R.string.action_pulsar_play), AudioPlayer.getCurrentAudio())
            Pulsar.audioStateInformations.refresh(it.audioState)
        }
    }

    override fun onResetAndPause() {
        PulsarLog.printLog("Service onResetAndPause()", LogType.VERBOSE)
        audioPlayer?.let {
            val playAction = if (Pulsar.isPlayerInUnitMode) AudioPlayerService.ACTION_PLAY_ONE_TRACK else AudioPlayerService.ACTION_PLAY
            updateNotification(it.mediaSession, playAction, R.drawable.ic_play, getString(R.string.action_pulsar_play), AudioPlayer.getCurrentAudio())
            Pulsar.audioStateInformations.refresh(it.audioState)
        }
    }

    override fun onError(errorMessage: String) {
        PulsarLog.printLog("Service onError()", LogType.VERBOSE)
        // Error leaves the notification unchanged and publishes ERROR with the message, not the
        // player's own state.
        Pulsar.audioStateInformations.refresh(State.ERROR, errorMessage)
    }

    override fun onStop() {
        PulsarLog.printLog("Service onStop()", LogType.VERBOSE)
        audioPlayer?.let {
            Pulsar.audioStateInformations.refresh(it.audioState)
        }
        // The stop state is published first, because clean() then stops the service.
        clean()
    }

    override fun onTrackChanged() {
        PulsarLog.printLog("Service onTrackChanged()", LogType.VERBOSE)
        audioPlayer?.let {
            // The button depends on the state before the change. Example: paused on track 2,
            // ACTION_NEXT moves to track 3 and the notification still shows play. The last-played
            // id is only updated if the player is already PLAYING.
            if (it.lastAudioState == State.PAUSED) {
                val playAction = if (Pulsar.isPlayerInUnitMode) AudioPlayerService.ACTION_PLAY_ONE_TRACK else AudioPlayerService.ACTION_PLAY
                updateNotification(it.mediaSession, playAction, R.drawable.ic_play, getString(R.string.action_pulsar_play), AudioPlayer.getCurrentAudio())
            } else {
                if (it.audioState == State.PLAYING) {
                    updateLastAudioPlayedId()
                }
                updateNotification(it.mediaSession, AudioPlayerService.ACTION_PAUSE, R.drawable.ic_pause, getString(R.string.action_pulsar_pause), AudioPlayer.getCurrentAudio())
            }
            Pulsar.audioStateInformations.refresh(it.audioState)
        }
    }

    /**
     * Every call uses the same id, so each new notification replaces the last one instead of
     * adding another.
     */
    private fun startForeground(notification: Notification) {
        Log.v(tag, "startForeground")
        // 160 is the id of the player notification
        startForeground(160, notification)
    }

    /**
     * A null intent or null action does nothing.
     */
    private fun handleIntent(intent: Intent?) {
        val action = intent?.action
        action?.let {
            when (it) {
                ACTION_PLAY -> {
                    PulsarLog.printLog("ACTION_PLAY", LogType.VERBOSE)
                    audioPlayer?.play()
                }

                // The elvis fallback runs resumeOneTrack in two cases: the intent has no extras,
                // or the extras carry no track under EXTRA_TRACK_TO_PLAY_ON_UNIT_MODE. In the
                // second case the missing parcelable makes the let chain return null as well.
                ACTION_PLAY_ONE_TRACK -> {
                    PulsarLog.printLog("ACTION_PLAY_ONE_TRACK", LogType.VERBOSE)
                    // retrieve the extra containing the audio you want to open
                    intent?.extras?.let { extras ->
                        extras.getParcelable<Audio>(EXTRA_TRACK_TO_PLAY_ON_UNIT_MODE)?.let { track ->
                            audioPlayer?.playOneTrack(track)
                            intent.extras?.let { extras ->
                                val seekPosition = extras.getLong(EXTRA_SEEK_POSITION, SEEK_DEFAULT_VALUE)
                                // The seek comes after playOneTrack, so it applies to the newly
                                // loaded track. Example: a position of 30000 loads the track and
                                // then seeks to 30000, while -1 leaves the start position alone.
                                if (seekPosition != SEEK_DEFAULT_VALUE) {
                                    audioPlayer?.seekTo(seekPosition)
                                }
                            }
                        }
                    } ?: run {
                        audioPlayer?.resumeOneTrack()
                    }
                }

                ACTION_PAUSE -> {
                    PulsarLog.printLog("ACTION_PAUSE", LogType.VERBOSE)
                    audioPlayer?.pause()
                }

                ACTION_NEXT -> {
                    PulsarLog.printLog("ACTION_NEXT", LogType.VERBOSE)
                    audioPlayer?.let { player ->
                        val nextExists = player.next()
                        if (nextExists) {
                            onTrackChanged()
                        } else {
                            PulsarLog.printLog("there is no other track after", LogType.INFO)
                        }
                    }
                }

                ACTION_PREVIOUS -> {
                    PulsarLog.printLog("ACTION_PREVIOUS", LogType.VERBOSE)
                    audioPlayer?.let { player ->
                        val previousExists = player.previous()
                        if (previousExists) {
                            onTrackChanged()
                        } else {
                            PulsarLog.printLog("there is no other track before", LogType.INFO)
                        }
                    }
                }

                ACTION_STOP -> {
                    PulsarLog.printLog("ACTION_STOP", LogType.VERBOSE)
                    // Stops playback, then drops the notification and stops the service.
                    audioPlayer?.stop()
                    clean()
                }

                // player to seek according to the seek-bar
                ACTION_SEEKTO -> {
                    PulsarLog.printLog("ACTION_SEEKTO", LogType.VERBOSE)
                    intent?.extras?.let { extras ->
                        val seekPosition = extras.getLong(EXTRA_SEEK_POSITION)
                        audioPlayer?.seekTo(seekPosition)
                    }
                }

                // player to add new track in the queue
                ACTION_ADD -> {
                    PulsarLog.printLog("ACTION_ADD", LogType.VERBOSE)
                    intent?.extras?.let { extras ->
                        val track = extras.getParcelable<Audio>(EXTRA_TRACK_TO_ADD)
                        // A missing or unreadable track extra is ignored with no log.
                        track?.let { audioPlayer?.addTrack(it) }
                    }
                }

                ACTION_UPDATE -> {
                    PulsarLog.printLog("ACTION_UPDATE", LogType.VERBOSE)
                    intent?.extras?.let { extras ->
                        val audioToUpdate = extras.getParcelable<Audio>(EXTRA_TRACK_TO_UPDATE)
                        audioToUpdate?.let { audioPlayer?.updateTrack(it) }
                    }
                }

                ACTION_REMOVE -> {
                    PulsarLog.printLog("ACTION_REMOVE", LogType.VERBOSE)
                    intent?.extras?.let { extras ->
                        val trackId = extras.getString(EXTRA_TRACK_TO_REMOVE_ID, null)
                        trackId?.let {
                            if (trackId.isNotEmpty()) {
                                audioPlayer?.let { player ->
                                    val trackRemoved = player.removeTrack(trackId)
                                    if (!trackRemoved) {
                                        PulsarLog.printLog("This audio doesn't exist", LogType.ERROR)
                                    }
                                }
                            }
                        }
                    }
                }

                ACTION_LOAD -> {
                }

                else -> {
                    // Any action string not listed above is only logged.
                    PulsarLog.printLog("Unrecognized action", LogType.ERROR)
                }
            }//when
        }
    }

    /**
     * Asks the notification manager whether the action and last player state call for a full
     * rebuild. A rebuild also needs a non-null position in the track list and a built
     * notification, which is then shown in the foreground. Otherwise, when the audio has a title
     * and description, only those two texts are patched. A null manager gives false, and the patch
     * call is then skipped as well.
     */
    private fun updateNotification(mediaSession: MediaSessionCompat, actionIntent: String,
                                   actionIcon: Int, actionTitle: String, audio: Audio?) {
        // Update Notification Action only if it's different of the last Action that already update the Notification
        val needToUpdateNotification = audioNotificationManager?.doesAllNotificationDataNeedToBeUpdated(
                actionIntent, audioPlayer?.lastAudioState ?: State.STOPPED) ?: false
        if (needToUpdateNotification) {
            // When the player reports no position in the track list, no notification is built.
            AudioPlayer.getAudioPositionInTrackList()?.let { audioPosition ->
                audioNotificationManager?.let { notificationManager ->
                    notificationManager.buildNotification(applicationContext, mediaSession, Pulsar.notificationIconResId,
                            Pulsar.notificationPlaceholderResId, Pulsar.notificationIconColor,
                            audio, audioPosition, actionIntent, actionIcon, actionTitle)?.let { notification ->
                        startForeground(notification)
                    }
                }
            }
        } else if (audio != null && audio.title != null && audio.description != null) {
            // Only update currentTitle and description because action are already done
            audioNotificationManager?.updateTitleAndDescription(applicationContext, audio.title, audio.description)
        }
    }

    /**
     * Example: last id "a", current "b" publishes WILL_PLAYING_NEW_TRACK and stores "b", and a
     * later call with "b" does nothing. A null current audio after "a" also counts as a change and
     * stores null.
     */
    private fun updateLastAudioPlayedId() {
        val newAudioPlayed = AudioPlayer.getCurrentAudio()
        if (lastAudioPlayedId != newAudioPlayed?.id) {
            Pulsar.audioStateInformations.refresh(State.WILL_PLAYING_NEW_TRACK)
        }
        lastAudioPlayedId = newAudioPlayed?.id
    }

    /**
     * stopSelf leads to onDestroy, which also removes foreground state and cancels the
     * notification.
     */
    private fun clean() {
        audioNotificationManager?.clean(applicationContext)
        audioNotificationManager = null
        stopSelf()
    }
}
