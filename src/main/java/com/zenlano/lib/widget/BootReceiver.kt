package com.zenlano.lib.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Receiver called when the device is started.
 * In this case, we want to update the widget
 */
class BootReceiver : BroadcastReceiver() {

    companion object {
        private val TAG = "BootReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.i(TAG, "********** AppWidget BootReceiver onReceive action: " + intent.action)

        // Other actions reaching this receiver are only logged.
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            // An explicit intent, so only AppWidget receives this update broadcast.
            val updateWidgetIntent = Intent(context, AppWidget::class.java).apply {
                action = "com.zenlano.valredex.WIDGET_UPDATE"
            }
            context.sendBroadcast(updateWidgetIntent)
        }
    }

}
