/*
 * Takes push work queued through enqueueWork and turns it into a system notification. onHandleWork
 * stops when the stored notification types are missing or include NONE. Otherwise it shows the
 * incoming intent under a new random id, or falls back to a push intent and id carried as extras.
 * displayNotification reads the deep link and big picture from the Batch payload, builds a tap
 * intent and three action broadcasts, styles the notification, and posts it. The same id keys the
 * notification, its content PendingIntent and every action PendingIntent.
 */
package com.zenlano.lib.batch

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.batch.android.BatchPushPayload
import com.batch.android.PushNotificationType
import com.zenlano.lib.ActivityLifecycle
import com.zenlano.lib.R
import com.zenlano.lib.activities.HomeXdActivity
import com.zenlano.lib.activities.LaunchActivity
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.StringHelper
import java.util.Random

class PushService : JobIntentService() {

    companion object {
        /**
         * These extra keys are shared with the action listeners: the original push intent, the
         * notification id and the last segment of the deep link.
         */
        const val INTENT_BATCH = "intentBatch"
        const val NOTIFICATION_ID = "idNotification"
        const val ID_DEEP_LINK = "idDeepLink"
        /**
         * JobIntentService expects every enqueue for this service class to use the same job id.
         */
        private const val JOB_ID = 1002
        private const val TAG  = "PushService"

        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, PushService::class.java, JOB_ID, work)
        }
    }

    override fun onHandleWork(intent: Intent) {
        val notificationsType = BatchManager.getNotificationsType(this)
        // A null type set is treated the same as NONE, so nothing is displayed.
        if (notificationsType == null || notificationsType.contains(PushNotificationType.NONE)) {
            return
        }
        if (BatchManager.shouldDisplayPush(this, intent)) {
            // The id is a value in 0 until Int.MAX_VALUE, which gives each push its own
            // notification slot and request code.
            val id = Random().nextInt(Int.MAX_VALUE)
            displayNotification(intent, id)
        } else {
            // If the intent itself is not displayable, it may carry a push under INTENT_BATCH plus
            // the id that push was first posted with. Reusing that id replaces the earlier
            // notification instead of adding a new one. A missing id becomes -1.
            val intentBatch = intent.getParcelableExtra<Intent>(INTENT_BATCH)
            val id = intent.getIntExtra(NOTIFICATION_ID, -1)
            if (intentBatch != null && BatchManager.shouldDisplayPush(this, intentBatch)) {
                displayNotification(intentBatch, id)
            }
        }
    }

    private fun displayNotification(intent: Intent, idNotification: Int) {
        val title = getTitle(intent)
        val builder = when {
            // Android O and later need a channel id; earlier versions use the builder without a
            // channel.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> NotificationCompat.Builder(this, "VALREDEX")
            else -> NotificationCompat.Builder(this)
        }
        var bigPictureURL: String? = null
        var deeplink: String? = null
        // If parsing fails, deeplink and bigPictureURL stay null. The tap then opens with a null
        // scheme and the text style is used.
        try {
            val payload = BatchPushPayload.payloadFromReceiverIntent(intent)
            if (payload.hasDeeplink()) {
                deeplink = payload.deeplink
            }
            if (payload.hasBigPicture()) {
                bigPictureURL = payload.getBigPictureURL(this)
            }
        } catch (e: BatchPushPayload.ParsingException) {
            Log.e(TAG, "Push deeplink error", e)
        }

        // A live app goes back to HomeXdActivity, which FLAG_ACTIVITY_CLEAR_TOP brings forward by
        // finishing the activities above it. Otherwise LaunchActivity starts in a new task.
        val resultIntent = when {
            ActivityLifecycle.get().isAppExist -> Intent(this, HomeXdActivity::class.java).apply {
                putExtra("scheme", deeplink)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            else -> Intent(this, LaunchActivity::class.java).apply {
                putExtra("scheme", deeplink)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

        // This must run before the PendingIntent is created, because the PendingIntent captures
        // resultIntent as it is at that moment.
        BatchManager.appendBatchData(intent, resultIntent)

        // Using the notification id as the request code keeps two notifications from sharing one
        // PendingIntent and its stale extras.
        val pendingIntent = PendingIntent.getActivity(
            this,
            idNotification,
            resultIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        builder.setContentIntent(pendingIntent)
            // Later, Share and Bookmark: each listener gets the push, the notification id and the
            // article id of the deep link.
            .addAction(R.drawable.ic_notif_white, getString(R.string.push_action_later),
                actionIntent(PushDelayedListener::class.java, intent, idNotification, deeplink))
            .addAction(R.drawable.ic_share, getString(R.string.share),
                actionIntent(PushShareListener::class.java, intent, idNotification, deeplink))
            .addAction(R.drawable.ic_bookmark, getString(R.string.push_action_bookmark),
                actionIntent(PushBookmarkListener::class.java, intent, idNotification, deeplink))

        // When the title is null, the notification is posted with only the content intent and the
        // actions, with no icon, text or style.
        if (title != null) {
            // Set icon, color, prio, title, message & autocancel
            customizeNotification(builder, title, intent)
            // Requests a 1250 by 625 bitmap, a 2:1 frame, on the work thread. A null result falls
            // back to the big text style.
            val bigPictureBitmap = GlideHelper.getPushImage(this, bigPictureURL, 1250, 625)
            if (bigPictureBitmap != null) {
                applyBigPictureStyle(builder, title, intent, bigPictureBitmap)
            } else {
                applyBigTextStyle(builder, title, intent)
            }
        }
        showIntent(idNotification, builder, intent)
    }

    private fun actionIntent(listener: Class<*>, intent: Intent, idNotification: Int, deeplink: String?): PendingIntent {
        val actionIntent = Intent(this, listener).apply {
            putExtra(INTENT_BATCH, intent)
            putExtra(NOTIFICATION_ID, idNotification)
            putExtra(ID_DEEP_LINK, deeplink?.substringAfterLast(':'))
        }
        return PendingIntent.getBroadcast(this, idNotification, actionIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * setPriority only takes effect before Android O; from O on, the channel's importance decides.
     */
    private fun customizeNotification(builder: NotificationCompat.Builder, title: String, intent: Intent) {
        builder
            .setSmallIcon(R.drawable.ic_notif_white)
            .setColor(ContextCompat.getColor(this, R.color.colorNotificationIcon))
            .setDefaults(Notification.DEFAULT_ALL)
            .setPriority(Notification.PRIORITY_HIGH)
            .setContentTitle(title)
            .setContentText(intent.getStringExtra("msg"))
            .setAutoCancel(true)
    }

    private fun applyBigPictureStyle(
        builder: NotificationCompat.Builder,
        title: String,
        intent: Intent,
        bigPictureBitmap: Bitmap
    ) {
        val style = NotificationCompat.BigPictureStyle()
        style.setBigContentTitle(title)
            .setSummaryText(intent.getStringExtra("msg"))
            .bigPicture(bigPictureBitmap)

        // The message is shown as the summary under the picture, and the subtext is set to empty.
        builder.setStyle(style)
            .setSubText("")
    }

    /**
     * The full message goes into bigText, so long messages expand instead of being cut off.
     */
    private fun applyBigTextStyle(builder: NotificationCompat.Builder, title: String, intent: Intent) {
        val style = NotificationCompat.BigTextStyle()
        style.setBigContentTitle(title)
            .bigText(intent.getStringExtra("msg"))
            .setSummaryText(null)

        builder.setStyle(style)
    }

    private fun showIntent(idNotification: Int, builder: NotificationCompat.Builder, intent: Intent) {
        try {
            NotificationManagerCompat.from(this).apply {
                // The display is reported to BatchManager only after notify succeeds. Any
                // exception is logged, and the report is skipped.
                notify(idNotification, builder.build())
                BatchManager.onNotificationDisplayed(this@PushService, intent)
            }
        } catch (e: Exception) {
            Log.e(TAG, "displayNotification: ", e)
        }
    }

    private fun getTitle(intent: Intent): String? {
        // A blank or missing title falls back to the app name.
        return if (StringHelper.isBlank(intent.getStringExtra("title"))) {
            getString(R.string.app_name)
        } else {
            intent.getStringExtra("title")
        }
    }
}
