/*
 * Forwards every broadcast it receives to the delayed push-inscription service in this package,
 * starting it through the wakeful-service helper, which takes a wake lock, and reports an OK
 * result code.
 */
package com.zenlano.lib.services;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class PushInscriptionDelayedReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The incoming intent is reused, so its extras, such as the tag, reach the service
        // unchanged.
        intent.setComponent(new ComponentName((context.getPackageName()), (PushInscriptionDelayedService.class.getName())));
        startWakefulService(context, intent);
        setResultCode(Activity.RESULT_OK);
    }
}
