/*
 * Background job that asks one widget provider to refresh all its instances. It reads the "tag"
 * input and picks ALaUneWidget for the a-la-une tag and FeedWidget for anything else, including a
 * missing tag. It then sends that provider a standard update broadcast listing every current id
 * and passes the same intent to WidgetBroadcastObserver.
 */
package com.zenlano.valredex.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import evdarix.milibrisreader.WidgetBroadcastObserver

internal class WidgetWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val widgetTag = inputData.getString("tag")
        Log.d(widgetTag, "Doing work for $widgetTag...")

        val widgetTagAsSpecified = widgetTag

        // Trigger widget update using appropriate provider
        val widgetClassToUpdate = if ("xpr_widget_a_la_une" == widgetTagAsSpecified)
            ALaUneWidget::class.java
        else FeedWidget::class.java
        
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)
        val componentName = ComponentName(applicationContext, widgetClassToUpdate)
        val ids = appWidgetManager.getAppWidgetIds(componentName)

        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, applicationContext, widgetClassToUpdate)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        // AppWidgetProvider routes this update broadcast to onUpdate with these ids; an empty id
        // array is still sent.
        applicationContext.sendBroadcast(intent)
        WidgetBroadcastObserver.onBroadcast(intent)

        return Result.success()
    }
}
