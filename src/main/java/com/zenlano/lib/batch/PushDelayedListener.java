/*
 * Handles a push "snooze" action. It removes the shown notification and schedules the same push to
 * be delivered again 5 seconds later through PushReceiver. Every original extra, plus the Batch
 * data taken from the click intent, is copied into the rescheduled broadcast.
 */
package com.zenlano.lib.batch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.zenlano.lib.managers.batch.BatchManager;

public class PushDelayedListener extends BroadcastReceiver {

    public static final String TAG = "PushDelayedListener";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Push delayed!");
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        int notificationId = intent.getIntExtra("idNotification", -1);
        Intent clickAction = intent.getParcelableExtra("intentBatch");
        notificationManagerCompat.cancel(notificationId);

        // PushReceiver hands it to PushService's work queue (a JobIntentService ignores a plain
        // start from Android 8 on).
        Intent newIntent = new Intent(context, PushReceiver.class);
        newIntent.putExtras(intent);
        BatchManager.INSTANCE.appendBatchData(clickAction, newIntent);

        // Using the notification id as the request code keeps the pending broadcasts of different
        // notifications apart.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, newIntent, PendingIntent.FLAG_IMMUTABLE);
        // Elapsed realtime with the WAKEUP type ignores wall-clock changes and wakes the device if
        // it is asleep.
        long timeInMillis = SystemClock.elapsedRealtime() + 5000;
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager!=null) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeInMillis, pendingIntent);
        }
    }
}
