/*
 * Opens a URL in a browser custom tab whose toolbar uses the app's primary colour and shows the
 * page title. A null URL does nothing. When no activity can handle the tab, the failure is only
 * logged.
 */
package com.zenlano.lib.tools

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.zenlano.lib.R

object ChromeCustomTabs {

    fun launchStandardTab(context: Context, url: String?) {
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
        builder.setShowTitle(true)
        val customTabsIntent = builder.build()
        url?.let {
            try {
                customTabsIntent.launchUrl(context, Uri.parse(it))
            } catch (e: ActivityNotFoundException) {
                Log.e("ChromeCustomTabs", "Exception : ", e)
            }
        }
    }
}
