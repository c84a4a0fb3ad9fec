/*
 * Passes each received broadcast to PushService's work queue.
 */
package com.zenlano.lib.batch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushService.Companion.enqueueWork(context, intent);
    }
}
