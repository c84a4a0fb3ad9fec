/*
 * Builds and posts the single download notification, id 1024, on one channel.
 * createNotificationChannel has to run before posting on API 26 and above. getNotificationBuilder
 * returns either a bare builder or one with a tap intent carrying the audio id, an index title and
 * a stop action aimed at DownloadAudioService. updateNotificationProgress mutates that same
 * builder and re-posts it under the same id, so the shown notification is replaced rather than
 * duplicated. Sound is cleared on the builder and, from API 26, vibration is disabled on the
 * channel, so frequent progress updates stay silent.
 */
@file:JvmName("NotificationUtilsKt")

package com.valredex.xpraudio.downloadaudio.service.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.valredex.xpraudio.R
import com.valredex.xpraudio.downloadaudio.model.AudioToDownload
import com.valredex.xpraudio.downloadaudio.service.DownloadAudioService

private const val CHANNEL_ID = "ForegroundDownloadFilesService"

const val NOTIFICATION_ID = 1024

/**
 * A minimal builder with only a title, ongoing and silent; it sets no small icon.
 */
fun getNotificationBuilder(
  context: Context,
  channelId: String = CHANNEL_ID,
): NotificationCompat.Builder = NotificationCompat.Builder(context, channelId)
  .setContentTitle(context.resources.getString(R.string.download_audio_notification_in_progress_title))
  .setOngoing(true)
  .setSound(null)

fun getNotificationBuilder(
  context: Context,
  channelId: String = CHANNEL_ID,
  audioToDownload: AudioToDownload,
  currentAudioIndexAndAudioListSize: Pair<Int, Int>,
  classToOpen: Class<*>?,
  notificationIcon: Int,
): NotificationCompat.Builder {
  Log.i("DownloadAudioServiceLog", "GetNotificationBuilder")
  val intent = Intent(context, classToOpen).apply {
    putExtra("id", audioToDownload.id)
    putExtra("notification", true)
    flags = Intent.FLAG_ACTIVITY_NEW_TASK
  }

  // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras, so
  // tapping opens the id from the latest builder.
  val pendingIntent = PendingIntent.getActivity(
    context,
    0,
    intent,
    FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
  )

  val icon = R.drawable.ic_stop

  return with(NotificationCompat.Builder(context, channelId)) {
    setContentIntent(pendingIntent)
    setSmallIcon(notificationIcon)
    setContentTitle(
      context.resources.getString(
        R.string.download_audio_notification_in_progress_with_index_title,
        currentAudioIndexAndAudioListSize.first,
        currentAudioIndexAndAudioListSize.second,
      ),
    )
    setContentText(audioToDownload.title)
    setOngoing(true)
    setSound(null)
    // The stop button sends "action_stop" to DownloadAudioService rather than opening an activity.
    addAction(
      generateAction(
        context = context,
        icon = icon,
        title = context.getString(R.string.download_audio_notification_stop),
        intentAction = "action_stop",
      ),
    )
  }
}

fun createNotificationChannel(
  context: Context,
  channelId: String = CHANNEL_ID,
) {
  Log.i("DownloadAudioServiceLog", "CreateNotificationChannel")
  // Channels exist only from API 26; on older versions the channel id is not used by the system.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    val notificationChannel = NotificationChannel(
      channelId,
      "Foreground Service Channel",
      NotificationManager.IMPORTANCE_DEFAULT,
    ).apply {
      setSound(null, null)
      enableVibration(false)
    }

    val notificationManager = context.getSystemService(NotificationManager::class.java)
    notificationManager?.createNotificationChannel(notificationChannel)
  }
}

fun cancelNotification(
  context: Context,
  notificationId: Int = NOTIFICATION_ID,
) {
  val notificationManager: NotificationManager? =
    context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
  notificationManager?.cancel(notificationId)
}

fun updateNotificationProgress(
  context: Context,
  notificationId: Int = NOTIFICATION_ID,
  progress: Int,
  currentAudioIndexAndAudioListSize: Pair<Int, Int>,
  builder: NotificationCompat.Builder,
) {
  Log.i("DownloadAudioServiceLog", "updateNotificationProgress $progress%... || index : (${currentAudioIndexAndAudioListSize.first}/${currentAudioIndexAndAudioListSize.second})")
  with(builder) {
    // A value of 100 or more, such as the end of the last file, switches to the finished title and
    // hides the bar with setProgress(0, 0, false).
    if (progress >= 100) {
      setContentTitle(context.resources.getString(R.string.download_audio_notification_finished_title))
      setContentText("")
      setProgress(0, 0, false)
    } else {
      // A maximum of 100 makes the value a percentage; for example, 45 fills 45% of the bar.
      setProgress(100, progress, false)
      setContentTitle(
        context.resources.getString(
          R.string.download_audio_notification_in_progress_with_index_title,
          currentAudioIndexAndAudioListSize.first,
          currentAudioIndexAndAudioListSize.second,
        ),
      )
    }
  }

  updateNotification(
    context = context,
    notificationId = notificationId,
    builder = builder,
  )
}

private fun generateAction(
  context: Context,
  icon: Int,
  title: String,
  intentAction: String,
): NotificationCompat.Action {
  val intent = Intent(context.applicationContext, DownloadAudioService::class.java).apply {
    action = intentAction
  }

  // From API 26 getForegroundService lets the service be started in the foreground from the
  // notification; older versions use getService. Both use request code 0 and are immutable.
  val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    PendingIntent.getForegroundService(context, 0, intent, FLAG_IMMUTABLE)
  } else {
    PendingIntent.getService(context, 0, intent, FLAG_IMMUTABLE)
  }

  return NotificationCompat.Action.Builder(
    icon,
    title,
    pendingIntent,
  ).build()
}

fun updateNotification(
  context: Context,
  notificationId: Int = NOTIFICATION_ID,
  builder: NotificationCompat.Builder,
) {
  val notificationManager: NotificationManager? =
    context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

  // Posting under the same id replaces the existing notification, which is how each progress step
  // updates it in place.
  notificationManager?.notify(
    notificationId,
    builder.build(),
  )
}
