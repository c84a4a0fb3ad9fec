/*
 * Builds and maintains the media-style notification for the audio player service.
 * buildNotification creates the channel, assembles texts, cover, launch intent and service
 * actions, keeps the builder and returns the Notification for the service to post.
 * updateTitleAndDescription later reuses that stored builder to repost only new texts under
 * NOTIFICATION_ID. doesAllNotificationDataNeedToBeUpdated remembers the last action and state, so
 * the caller can choose between a full rebuild and a text update. clean cancels the notification
 * and clears all three stored fields, so the next check reports a change and no text update
 * happens until the next build.
 */
package com.valredex.xpraudio.pulsar.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.valredex.xpraudio.pulsar.AudioPlayerService
import com.valredex.xpraudio.pulsar.AudioPositionInTrackList
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.State
import com.valredex.xpraudio.pulsar.models.Audio
import java.io.File

/**
 * Builds the player notification (previous / play-pause / next, title, description and cover)
 * shown while AudioPlayerService runs in the foreground, updates its texts and cancels it.
 */
class AudioNotificationManager {

    companion object {
        /**
         * Same id as the service's startForeground, so updates replace the foreground notification.
         */
        const val NOTIFICATION_ID = 160
        private const val CHANNEL_NAME = "Audio player"

        /**
         * Static, so the notification can be removed without an instance; it cancels whatever is
         * posted under NOTIFICATION_ID.
         */
        fun cancelNotification(context: Context) {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
        }
    }

    private var lastActionIntent: String? = null
    private var lastState: State? = null
    /**
     * Kept from the last buildNotification so text updates keep its actions, style and cover; null
     * before the first build and after clean.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * True when the play/pause action or the player state differs from the ones of the last check,
     * i.e. the whole notification must be rebuilt.
     */
    fun doesAllNotificationDataNeedToBeUpdated(actionIntent: String, state: State): Boolean {
        // With both fields null at first or after clean, the first check returns true; the call
        // also records the pair, so asking twice with the same pair gives true and then false.
        val needToBeUpdated = actionIntent != lastActionIntent || state != lastState
        lastActionIntent = actionIntent
        lastState = state
        return needToBeUpdated
    }

    fun buildNotification(
        context: Context,
        mediaSession: MediaSessionCompat,
        notificationIconResId: Int,
        notificationPlaceholderResId: Int,
        notificationIconColor: Int,
        audio: Audio?,
        audioPosition: AudioPositionInTrackList,
        actionIntent: String,
        actionIcon: Int,
        actionTitle: String
    ): Notification? {
        createNotificationChannel(context)

        // Only LAST and BETWEEN_FIRST_AND_LAST get a previous button and only FIRST and
        // BETWEEN_FIRST_AND_LAST a next button; any other position shows play/pause alone.
        val hasPrevious = audioPosition == AudioPositionInTrackList.LAST
                || audioPosition == AudioPositionInTrackList.BETWEEN_FIRST_AND_LAST
        val hasNext = audioPosition == AudioPositionInTrackList.FIRST
                || audioPosition == AudioPositionInTrackList.BETWEEN_FIRST_AND_LAST

        // A zero icon resource falls back to the platform play icon; swiping the notification away
        // sends ACTION_STOP to the service.
        val builder = NotificationCompat.Builder(context, Pulsar.CHANNEL_AUDIO_ID)
            .setSmallIcon(if (notificationIconResId != 0) notificationIconResId else android.R.drawable.ic_media_play)
            .setContentTitle(audio?.title)
            .setContentText(audio?.description)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setSound(null)
            .setDeleteIntent(servicePendingIntent(context, AudioPlayerService.ACTION_STOP))

        if (notificationIconColor != 0) builder.color = notificationIconColor
        getLargeIcon(context, audio, notificationPlaceholderResId)?.let { builder.setLargeIcon(it) }
        // Tapping opens the app's launch activity; when the package has none, the notification
        // gets no content intent.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { launchIntent ->
            builder.setContentIntent(
                PendingIntent.getActivity(context, 0, launchIntent, pendingIntentFlags())
            )
        }

        // Actions in display order; the compact view shows all of them
        val compactActions = arrayListOf<Int>()
        if (hasPrevious) {
            builder.addAction(android.R.drawable.ic_media_previous, "Previous",
                servicePendingIntent(context, AudioPlayerService.ACTION_PREVIOUS))
            // Each added action takes the next index, so compact indices follow the order of
            // addAction; at FIRST, play/pause is 0 and next is 1, giving [0, 1], and between first
            // and last it is [0, 1, 2].
            compactActions.add(compactActions.size)
        }
        builder.addAction(actionIcon, actionTitle, servicePendingIntent(context, actionIntent))
        compactActions.add(compactActions.size)
        if (hasNext) {
            builder.addAction(android.R.drawable.ic_media_next, "Next",
                servicePendingIntent(context, AudioPlayerService.ACTION_NEXT))
            compactActions.add(compactActions.size)
        }

        builder.setStyle(
            androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.sessionToken)
                .setShowActionsInCompactView(*compactActions.toIntArray())
        )

        notificationBuilder = builder
        return builder.build()
    }

    /**
     * Changes only the texts of the notification already built; nothing happens before a build.
     */
    fun updateTitleAndDescription(context: Context, title: String, description: String?) {
        val builder = notificationBuilder ?: return
        builder.setContentTitle(title)
        builder.setContentText(description)
        // Posting under the same id replaces the notification already shown instead of adding a
        // second one.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build())
    }

    fun clean(context: Context) {
        cancelNotification(context)
        notificationBuilder = null
        lastActionIntent = null
        lastState = null
    }

    private fun servicePendingIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context, AudioPlayerService::class.java).apply { this.action = action }
        // The request code is the action's hash, so each action maps to one PendingIntent that
        // FLAG_UPDATE_CURRENT refreshes instead of duplicating.
        return PendingIntent.getService(context, action.hashCode(), intent, pendingIntentFlags())
    }

    /**
     * FLAG_IMMUTABLE is only available from API 23 (M), so older versions get FLAG_UPDATE_CURRENT
     * alone.
     */
    private fun pendingIntentFlags(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else PendingIntent.FLAG_UPDATE_CURRENT

    /**
     * The downloaded cover when its file exists, else the placeholder (when one is set).
     */
    private fun getLargeIcon(context: Context, audio: Audio?, placeholderResId: Int): Bitmap? {
        val coverPath = audio?.coverPath
        if (!coverPath.isNullOrBlank() && File(coverPath).exists()) {
            // decodeFile returns null for a file it cannot decode, and the code then falls through
            // to the placeholder.
            BitmapFactory.decodeFile(coverPath)?.let { return it }
        }
        // A placeholder id of 0 means none is set, which leaves the large icon unset.
        return if (placeholderResId != 0) BitmapFactory.decodeResource(context.resources, placeholderResId) else null
    }

    private fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance with sound and vibration off keeps each playback update silent;
            // channels exist only from Android O, hence the version check.
            val channel = NotificationChannel(Pulsar.CHANNEL_AUDIO_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW).apply {
                setSound(null, null)
                enableVibration(false)
            }
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }
    }
}
