/*
 * Starts the background thread that builds app shortcuts, only on API 25 or later with a network
 * connection.
 */
package com.zenlano.lib.managers

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import com.zenlano.lib.tools.Connectivity

@TargetApi(25)
fun createAppShortcuts(context: Context) {
    if (Build.VERSION.SDK_INT >= 25 && Connectivity.isConnected(context)) {
        AppShortcutThread(context).start()
    }
}
