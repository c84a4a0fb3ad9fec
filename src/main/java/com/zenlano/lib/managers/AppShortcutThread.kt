/*
 * Loads the configured shortcut icons on a worker thread and hands them to the handler in a single
 * message, keyed by shortcut title.
 */
package com.zenlano.lib.managers

import android.content.Context
import android.os.Handler
import android.os.Bundle
import android.util.Log
import com.zenlano.lib.activities.LaunchActivity
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.GlideHelper

/**
 * The default handler is created on the thread that constructs this object, not on the worker
 * thread.
 */
class AppShortcutThread(context: Context, private val handler: Handler = AppShortcutHandler(context)): Thread() {
    override fun run() {
        val bundle = Bundle()
        val msg = handler.obtainMessage()
        for(appShortcutRCStruct in FirebaseRC.appShortcutConfig.applicationShortcuts()){
            // In case of error we ignore
            val shortcutTitle = appShortcutRCStruct.title
            val shortcutAction = appShortcutRCStruct.deep_link
            if (!shortcutTitle.isNullOrBlank() && !shortcutAction.isNullOrBlank()){
                try {
                    // A failed load is logged and only that icon is missing; a repeated title
                    // overwrites the earlier entry in the bundle.
                    bundle.putParcelable(shortcutTitle, GlideHelper.loadFuture(appShortcutRCStruct.icon_android) )
                } catch (e: Exception) {
                    Log.e(LaunchActivity.tag, "run: exception: ", e)
                }
            }
        }
        // With an empty configuration no message is sent, so existing dynamic shortcuts stay as
        // they are.
        if(FirebaseRC.appShortcutConfig.applicationShortcuts().isNotEmpty()) {
            msg.data = bundle
            handler.sendMessage(msg)
        }
    }
}
