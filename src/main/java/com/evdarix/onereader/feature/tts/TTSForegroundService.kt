/*
 * Runs article text-to-speech as a foreground media-playback service. A "START" intent stores its
 * extras and requests audio focus; the request result, and every later focus change, goes to
 * handleCommand. On gain, handleCommand takes a wake lock, posts the notification and queues each
 * text part on a fresh TextToSpeech engine. Any other focus value, a failed engine, an utterance
 * error, the last utterance finishing or a "STOP" intent ends in stopSelf, and onDestroy then
 * releases the engine, audio focus, media session and wake lock. Progress goes to completedState
 * on the UI thread as LOADING, then STARTED, then COMPLETED.
 */
package com.evdarix.onereader.feature.tts

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.PowerManager
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.KeyEvent
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.utils.AppLogHolder
import com.evdarix.onereader.utils.runOnUiThread
import kotlinx.coroutines.flow.MutableStateFlow
import evdarix.milibrisreader.AlternativeWakeLockFactory
import evdarix.milibrisreader.R
import evdarix.milibrisreader.WakeLockFactory
import java.util.InvalidPropertiesFormatException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

class TTSForegroundService : Service() {

    /**
     * Assigned in the "START" branch before the focus request that registers audioFocusListener,
     * so handleCommand finds it already set.
     */
    private lateinit var extras: Bundle
    /**
     * Replaced on each focus gain after the previous engine is stopped and shut down; onDestroy
     * shuts down the last one.
     */
    private var speaker: TextToSpeech? = null

    /**
     * Held while speech is set up or playing. It is released before a replacement is created,
     * after a failed setup, and in onDestroy.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Kept so the same request can be abandoned by a later "START" and by onDestroy.
     */
    private var audioFocusRequest: AudioFocusRequest? = null

    /**
     * The filter drops the AlternativeWakeLockFactory entry, so this is always the plain
     * WakeLockFactory instance.
     */
    private val wakeLockFactory: WakeLockFactory =
        listOf(AlternativeWakeLockFactory(), WakeLockFactory()).first { it !is AlternativeWakeLockFactory }
    /**
     * Created on the first read of value, which happens when the notification style needs the
     * session token or in onDestroy.
     */
    private val sessionHolder: Lazy<MediaSessionCompat> = lazy {
        MediaSessionCompat(this, "TTSForegroundService")
    }
    /**
     * Forwards every focus change to handleCommand. The result of the initial request is also
     * passed to this listener by hand (see below).
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        handleCommand(this, focusChange)
    }

    /**
     * With START_STICKY the system can recreate the service after killing it. Such a restart
     * delivers a null intent, whose null action matches neither branch, so nothing is spoken until
     * a new "START" arrives.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "START" -> {
                extras = intent.extras ?: Bundle()
                // A repeated "START" first gives up the focus held by the previous request, so
                // only one request is outstanding.
                audioFocusRequest?.let {
                    (getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocusRequest(it)
                }
                audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    )
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .build()
                val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // The request result is fed into the listener as if it were a focus change. A
                // granted result has the same value as AUDIOFOCUS_GAIN and starts playback. A
                // failed result falls to the else branch and stops the service.
                audioFocusListener.onAudioFocusChange(
                    audioManager.requestAudioFocus(audioFocusRequest!!)
                )
            }

            "STOP" -> {
                // Stopping leads to onDestroy, which does all the cleanup. The notification's stop
                // action sends this action.
                stopSelf()
            }
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        try {
            //Stop TTS
            speaker?.let {
                // The progress listener is removed before stop, so callbacks from the stopped
                // engine no longer call stopSelf on a service that is being destroyed.
                it.setOnUtteranceProgressListener(null)
                it.stop()
                it.shutdown()
            }
            speaker = null
            //Stop notification
            stopForeground(STOP_FOREGROUND_REMOVE)
            //Stop audio focus listener
            try {
                //Revoke audio focus
                if (audioFocusRequest != null) {
                    // Abandoning focus has its own try, so a failure here is logged and does not
                    // prevent the media session release or the COMPLETED update below. Without a
                    // stored request, the deprecated listener-based call is used.
                    val manager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    manager.abandonAudioFocusRequest(audioFocusRequest!!)
                } else {
                    val manager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    @Suppress("DEPRECATION")
                    manager.abandonAudioFocus(audioFocusListener)
                }
                audioFocusRequest = null
            } catch (exception: Throwable) {
                AppLogHolder.logger.d(
                    "TTSForegroundService",
                    "TTS audio focus could not be abandoned",
                    exception
                )
            }
            //Stop media session
            sessionHolder.value.isActive = false
            // If the session was never created, reading value above creates it just so it can be
            // released.
            sessionHolder.value.release()
            // Observers see COMPLETED once the service is torn down. Like every other state
            // change, the write is posted to the UI thread.
            runOnUiThread { completedState.value = TextToPlayState.COMPLETED }
        } catch (exception: Throwable) {
            AppLogHolder.logger.d(
                "TTSForegroundService",
                "TTS foreground service could not stop properly",
                exception
            )
        } finally {
            // Runs even if teardown throws, so a teardown failure does not leave the wake lock
            // held.
            wakeLock?.let { if (it.isHeld) it.release() }
            wakeLock = null
        }
    }

    /**
     * On Android 8 and later, the channel must exist before a notification that uses its id is
     * posted. It is created only when an equal channel is not already registered.
     */
    private fun ensureNotificationChannel() {
        val channel = NotificationChannel(
            "TTSForegroundService.notificationChannel",
            getString(R.string.or_text_to_speech_notification_channel),
            NotificationManager.IMPORTANCE_LOW
        )
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).let { manager ->
            if (!manager.notificationChannels.contains(channel)) {
                manager.createNotificationChannel(channel)
            }
        }
    }

    private fun buildNotification(title: String?, text: String?, image: Bitmap?): Notification {
        // Index 0 in the compact view refers to the first action added, which is stop, so stop
        // stays visible in the collapsed media notification.
        val mediaStyle = MediaStyle()
            .setMediaSession(sessionHolder.value.sessionToken)
            .setShowActionsInCompactView(0)
        // Media button pending intent for the stop action; the result is not used
        val mediaButtonReceiver = MediaButtonReceiver.getMediaButtonReceiverComponent(this)
        if (mediaButtonReceiver == null) {
            Log.w(
                "MediaButtonReceiver",
                "A unique media button receiver could not be found in the given context, so couldn't build a pending intent."
            )
        } else {
            val keyCode = PlaybackStateCompat.toKeyCode(PlaybackStateCompat.ACTION_STOP)
            if (keyCode == 0) {
                Log.w("MediaButtonReceiver", "Cannot build a media button pending intent with the given action: 1")
            } else {
                val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
                mediaButtonIntent.component = mediaButtonReceiver
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
                mediaButtonIntent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                PendingIntent.getBroadcast(
                    this,
                    keyCode,
                    mediaButtonIntent,
                    if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0
                )
            }
        }
        return NotificationCompat.Builder(this, "TTSForegroundService.notificationChannel").also { builder ->
            builder.setSmallIcon(R.drawable.or_tts_small_icon)
            builder.setContentTitle(title)
            builder.setContentText(text)
            builder.setLargeIcon(image)
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            builder.setOngoing(true)
            builder.setAutoCancel(false)
            builder.setSilent(true)
            builder.setShowWhen(false)
            builder.setCategory(NotificationCompat.CATEGORY_TRANSPORT)
            // Tapping stop sends a "STOP" intent to this service, which is handled in
            // onStartCommand.
            builder.addAction(
                R.drawable.or_tts_stop,
                getString(R.string.or_text_to_speech_stop),
                Intent(this, TTSForegroundService::class.java)
                    .setAction("STOP").let { intent ->
                        PendingIntent.getService(this, 1, intent, PendingIntent.FLAG_IMMUTABLE)
                    }
            )
            builder.setStyle(mediaStyle)
        }.build()
    }

    companion object {

        /**
         * Shared playback state observed outside the service. It starts as COMPLETED and is
         * written only through runOnUiThread.
         */
        @JvmField
        val completedState: MutableStateFlow<TextToPlayState> = MutableStateFlow(TextToPlayState.COMPLETED)

        /**
         * Only AUDIOFOCUS_GAIN starts speech. Any loss, transient loss or ducking value stops the
         * service rather than pausing it.
         */
        @JvmStatic
        fun handleCommand(service: TTSForegroundService, focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    try {
                        // A new gain releases the earlier wake lock before creating another, so
                        // two locks are never held by this field.
                        service.wakeLock?.let { if (it.isHeld) it.release() }
                        //CPU will remain active if the device goes to sleep
                        service.wakeLock = service.wakeLockFactory.createWakeLock(
                            service,
                            "TTSForegroundService.mediaSession"
                        ).apply {
                            if (!isHeld) {
                                // The timeout is 15 min = 900000 ms. The lock is released in
                                // onDestroy, or below if this setup fails.
                                acquire(TimeUnit.MINUTES.toMillis(15))
                            }
                        }
                        //Retrieve extras
                        val language = service.extras.getString("extra_language")
                        // A missing text list throws here, before the notification is posted. The
                        // catch below logs the error and drops the wake lock.
                        val articlesText = service.extras.getStringArrayList(
                            "extra_article_text"
                        ) ?: throw InvalidPropertiesFormatException(
                            "TTS text is empty"
                        )
                        val articleTitle = service.extras.getString(
                            "extra_article_title"
                        )
                        val articleDescription = service.extras.getString(
                            "extra_article_description"
                        )
                        // The transparent fallback is used both when no path is given and when
                        // decodeFile returns null for an unreadable file.
                        val articleImage = service.extras.getString(
                            "extra_article_image"
                        )?.let { BitmapFactory.decodeFile(it) } ?: run {
                            service.getDrawable(R.drawable.or_transparent)?.toBitmap()
                        }
                        //Build notification
                        service.ensureNotificationChannel()
                        val notification = service.buildNotification(
                            articleTitle,
                            articleDescription,
                            articleImage
                        )
                        // On Android 10 and later the media playback type is passed explicitly. Id
                        // 1 is reused, so a later gain replaces the same notification.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            service.startForeground(
                                1,
                                notification,
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                            )
                        } else {
                            service.startForeground(1, notification)
                        }
                        //Start text to speech
                        // The tag is compared case-insensitively, so "fr-fr" matches "fr-FR". No
                        // match leaves the locale null.
                        val locale = Locale.getAvailableLocales().find { item ->
                            item.toLanguageTag().equals(
                                language, ignoreCase = true
                            )
                        }
                        // Each part is spoken as its own utterance, in list order. When the last
                        // one is done, the service stops, which tears everything down in onDestroy.
                        val parts = articlesText.associateBy { UUID.randomUUID().toString() }
                        // associateBy builds an insertion-ordered map, so keys.last() in onDone is
                        // the id of the final part. Random keys keep duplicate texts as separate
                        // entries; for example, three parts give three ids, and only the third
                        // one's onDone stops the service. An empty list stops the service here,
                        // before any engine is created.
                        if (parts.isEmpty()) return service.stopSelf()
                        runOnUiThread { completedState.value = TextToPlayState.LOADING }
                        service.speaker?.let {
                            it.setOnUtteranceProgressListener(null)
                            it.stop()
                            it.shutdown()
                        }
                        // lateinit lets the init callback refer to the engine instance that this
                        // constructor call returns.
                        lateinit var speaker: TextToSpeech
                        speaker = TextToSpeech(service.applicationContext) { status ->
                            if (status != TextToSpeech.SUCCESS) return@TextToSpeech service.stopSelf()
                            // The language is set and text is queued only after a successful init;
                            // a failed init stops the service.
                            locale?.let { speaker.language = it }
                            speaker.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                                // onStart fires for every utterance, so STARTED is posted again
                                // for each part.
                                override fun onStart(utteranceId: String?) { runOnUiThread { completedState.value = TextToPlayState.STARTED } }
                                // onDone for earlier parts is ignored; only the last id ends the
                                // service.
                                override fun onDone(utteranceId: String?) { if (utteranceId == parts.keys.last()) service.stopSelf() }
                                @Deprecated("Deprecated in Java")
                                override fun onError(utteranceId: String?) { service.stopSelf() }
                            })
                            // QUEUE_ADD appends each part behind the previous one instead of
                            // flushing the queue.
                            parts.forEach { (id, text) -> speaker.speak(text, TextToSpeech.QUEUE_ADD, null, id) }
                        }
                        // Stored before init completes, so a later onDestroy or focus gain can
                        // still shut this engine down.
                        service.speaker = speaker
                    } catch (exception: Throwable) {
                        AppLogHolder.logger.d(
                            "TTSForegroundService",
                            "TTS foreground service could not start",
                            exception
                        )
                        // A failed setup gives up the wake lock so the CPU is not kept awake
                        // without speech.
                        service.wakeLock?.let { if (it.isHeld) it.release() }
                        service.wakeLock = null
                    }
                }

                else -> service.stopSelf()
            }
        }
    }
}
