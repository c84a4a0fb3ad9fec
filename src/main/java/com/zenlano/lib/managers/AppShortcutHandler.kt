/*
 * Builds the launcher's dynamic shortcuts from the remote shortcut configuration when a message
 * arrives, taking each icon Bitmap from the message data under the shortcut's title. Entries that
 * lack a title or deep link are skipped. The resulting list either replaces every dynamic shortcut
 * or, when it is empty, clears them all.
 */
package com.zenlano.lib.managers

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.zenlano.lib.managers.firebase.FirebaseRC

/**
 * The no-argument Handler constructor binds to the Looper of the thread that creates this object,
 * so handleMessage runs on that thread.
 */
class AppShortcutHandler(val context: Context): Handler() {
    override fun handleMessage(msg: Message) {
        // Below API 25 the message is ignored entirely, including the super call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
            val _shortcutManager = ContextCompat.getSystemService(context, ShortcutManager::class.java)
            val _shortcutInfoArrayList = arrayListOf<ShortcutInfo>()
            val bundle = msg.data
            // for each list of modifiable shortcuts
            for(appShortcutRCStruct in FirebaseRC.appShortcutConfig.applicationShortcuts()){
                // In case of error we ignore
                val shortcutTitle = appShortcutRCStruct.title
                val shortcutAction = appShortcutRCStruct.deep_link
                // The title serves as the shortcut id, as the short label and as the key for the
                // icon in the message data.
                if (!shortcutTitle.isNullOrBlank() && !shortcutAction.isNullOrBlank()){
                    // create shortcut
                    var shortcutBuilder = ShortcutInfo.Builder(context, shortcutTitle).setShortLabel(shortcutTitle).setIntent(Intent(Intent.ACTION_VIEW, Uri.parse(shortcutAction)))
                    // An icon is looked up only when the entry names one, even if the bundle holds
                    // a Bitmap for that title.
                    if(!appShortcutRCStruct.icon_android.isNullOrBlank()) {
                        // A missing key or a value that is not a Bitmap leaves the shortcut
                        // without an icon.
                        bundle.getParcelable<Parcelable>(shortcutTitle)?.let {
                            if(it is Bitmap) {
                                shortcutBuilder = shortcutBuilder.setIcon(Icon.createWithBitmap(it))
                            }
                        }
                    }
                    if(!appShortcutRCStruct.subtitle.isNullOrBlank()){
                        shortcutBuilder = shortcutBuilder.setLongLabel(appShortcutRCStruct.subtitle!!)
                    }
                    // once all parameters have been set as necessary
                    _shortcutInfoArrayList.add(shortcutBuilder.build())
                }
            }
            // set if array not empty, otherwise remove all
            if(_shortcutInfoArrayList.isNotEmpty() && _shortcutManager != null) {
                // Replaces the whole dynamic shortcut set with the list built from every entry.
                _shortcutManager.dynamicShortcuts = _shortcutInfoArrayList
            }
            else if(_shortcutManager != null) _shortcutManager.removeAllDynamicShortcuts()
            super.handleMessage(msg)
        }
    }
}
