/*
 * Drives a home-screen widget that shows one lead article. buildRemoteViews inflates a large or
 * small layout from the widget's size, and bindWidget fills it from fresh articles or the saved
 * list, wiring click broadcasts back to this provider. onUpdate builds views for each widget id
 * and hands them to WidgetRefreshLambda on an IO coroutine. onReceive turns this provider's click
 * actions into an activity start or a worker reschedule, then passes every broadcast to the base
 * class. onDeleted cancels the worker and clears the saved key once the last instance is gone.
 */
package com.zenlano.valredex.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast

import com.bumptech.glide.Glide
import com.zenlano.valredex.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import evdarix.milibrisreader.BaseWidgetProvider
import evdarix.milibrisreader.ColorStateLists
import evdarix.milibrisreader.ImageRequestOptions
import evdarix.milibrisreader.WidgetArticle
import evdarix.milibrisreader.WidgetImageTarget
import evdarix.milibrisreader.WidgetRefreshLambda
import evdarix.milibrisreader.WidgetSize
import evdarix.milibrisreader.WorkManagerRepository

internal class ALaUneWidget : BaseWidgetProvider() {

    /**
     * A broadcast may reach a freshly constructed provider, so these values are set here.
     * onEnabled only runs when the first instance is added.
     */
    init {
        tag = "xpr_widget_a_la_une"
        workerId = "com.zenlano.valredex.widget.a_la_une"
    }

    /**
     * Home for updating widget effectively with UI data
     */
    fun bindWidget(
        context: Context,
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        remoteViews: RemoteViews,
        data: List<WidgetArticle>?,
        loading: Boolean
    ) {
        // Null data means there is no fresh result, so the last saved list is used: a refresh that
        // passes null keeps showing the saved lead article. If nothing was saved either, only the
        // final updateAppWidget runs and the views go out as inflated.
        var widgetData = data

        if (widgetData == null) {
            // Fall back to saved data
            widgetData = ColorStateLists.loadItems(context, "widget_a_la_une")
        }

        // Check if we have widget data of any kind
        if (widgetData != null) {

            // Only save in case of an update, and not a failure, with no data
            if (data != null) {
                // This saves data, not widgetData, so a list just loaded from storage is not
                // written back. An empty fresh list is non-null and does replace the saved one.
                ColorStateLists.saveItems(context, "widget_a_la_une", data)
            }

            // show progress bar and hide refresh button if loading
            remoteViews.setViewVisibility(
                R.id.widget_progress,
                if (loading) View.VISIBLE else View.GONE
            )
            // Loading state is toggled before the emptiness check, so an empty list still switches
            // between progress and refresh.
            remoteViews.setViewVisibility(
                R.id.widget_refresh,
                if (loading) View.GONE else View.VISIBLE
            )

            // With an empty list the article views keep their layout defaults; only the footer and
            // refresh clicks below are wired.
            if (widgetData.isNotEmpty()) {

                val firstArticle = widgetData.first()

                // Set visiblity of premium tag
                remoteViews.setViewVisibility(
                    R.id.widget_title_premium,
                    if (firstArticle.isPremium) View.VISIBLE else View.GONE
                )

                // Set image
                try {
                    // The bitmap is requested at 400x400 and delivered asynchronously to
                    // WidgetImageTarget, which gets the same views and widget id. The title and
                    // clicks below are set without waiting for it.
                    val requestOptions = ImageRequestOptions().override(400, 400)
                    Glide.with(context)
                        .asBitmap()
                        .apply(requestOptions)
                        .load(firstArticle.imageUrl)
                        .into(WidgetImageTarget(context, R.id.widget_article_image, remoteViews, appWidgetId))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Set article title
                remoteViews.setTextViewText(R.id.widget_title_text, firstArticle.title)

                // set onClick
                if (firstArticle.id.isNotEmpty()) {
                    // The intent targets this provider explicitly, so the click comes back to
                    // onReceive as a broadcast instead of opening an activity directly.
                    val onArticleClickIntent = Intent(context, ALaUneWidget::class.java)
                    onArticleClickIntent.action = "com.zenlano.lib.widget.click.a_la_une.article"
                    onArticleClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    onArticleClickIntent.putExtra("widgetTag", "xpr_widget_a_la_une")

                    // set article Url
                    onArticleClickIntent.data = Uri.parse("gamxpr://goto/content/id/${firstArticle.id}")

                    // Int.hashCode is the value itself, so the request code is the widget id. The
                    // home and refresh intents reuse that code but differ in action, so the system
                    // keeps them as separate PendingIntents.
                    val onArticleClickedPI = appWidgetId.hashCode()
                        .let { PendingIntent.getBroadcast(context, it, onArticleClickIntent, pendingIntentFlags) }

                    remoteViews.setOnClickPendingIntent(R.id.widget_view_article, onArticleClickedPI)
                }
            }

            // The footer click is wired whenever any list, even an empty one, is available.
            val onHomeClickIntent = Intent(context, ALaUneWidget::class.java)
            onHomeClickIntent.action = "com.zenlano.lib.widget.click.a_la_une.home"
            onHomeClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            appWidgetId.hashCode()
                .let { PendingIntent.getBroadcast(context, it, onHomeClickIntent, pendingIntentFlags) }.also {
                    remoteViews.setOnClickPendingIntent(R.id.widget_footer, it)
                }

            // set refresh widget intent
            val onRefreshClickIntent = Intent(context, ALaUneWidget::class.java)
            onRefreshClickIntent.action = "com.zenlano.lib.widget.click.a_la_une.refresh"
            onRefreshClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            appWidgetId.hashCode()
                .let { PendingIntent.getBroadcast(context, it, onRefreshClickIntent, pendingIntentFlags) }.also {
                    remoteViews.setOnClickPendingIntent(R.id.widget_refresh, it)
                }
        }

        // Update widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * Only WidgetSize.LARGE selects the large layout; any other size falls back to small. A null
     * manager or id is passed to getWidgetSize unchanged.
     */
    fun buildRemoteViews(context: Context, appWidgetManager: AppWidgetManager?, appWidgetId: Int?): RemoteViews {
        // Retrieve metrics
        val sizeMetrics = getWidgetSize(context, appWidgetManager, appWidgetId)

        // Inflate based on metrics
        return if(sizeMetrics == WidgetSize.LARGE)
            RemoteViews(context.packageName, R.layout.appwidget_a_la_une_large)
        else
            RemoteViews(context.packageName, R.layout.appwidget_a_la_une_small)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Only this provider's three click actions are matched here; any other action just goes to
        // super.onReceive below.
        when (intent?.action) {
            "com.zenlano.lib.widget.click.a_la_une.home" -> {
                if (context != null) {
                    // This opens whatever the broadcast carried as data. NEW_TASK is needed
                    // because a receiver context has no activity task.
                    val homeIntent = Intent(Intent.ACTION_VIEW, intent?.data)
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    homeIntent.putExtra("onWidgetHomeClicked", true)
                    context.startActivity(homeIntent)
                }
            }
            "com.zenlano.lib.widget.click.a_la_une.article" -> {
                if (context != null) {
                    val articleIntent = Intent(Intent.ACTION_VIEW, intent?.data)
                    articleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    articleIntent.putExtra("onWidgetArticleClicked", intent?.data.toString())
                    context.startActivity(articleIntent)
                }
            }
            "com.zenlano.lib.widget.click.a_la_une.refresh" -> {
                if (context != null) {
                    // A refresh reschedules the background work instead of binding new data here,
                    // and the toast confirms the tap.
                    scheduleWorker(context)
                    Toast.makeText(context, R.string.refresh, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // This is called after the custom handling, so standard widget broadcasts still reach
        // onUpdate, onDeleted, onEnabled and onAppWidgetOptionsChanged.
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        if (appWidgetManager == null) return
        if (context == null) return
        if (appWidgetIds == null) return

        for (appWidgetId in appWidgetIds) {
            // Views are built for each id because each instance can have its own size and layout.
            val remoteViews = buildRemoteViews(context, appWidgetManager, appWidgetId)
            // Refresh the widget in the background
            CoroutineScope(Dispatchers.IO).launch(
                block = WidgetRefreshLambda(this, context, appWidgetId, appWidgetManager, remoteViews, null, 0)
            )
        }
    }

    /**
     * On a resize the layout is rebuilt for the new size and bound straight from saved items, with
     * loading off and no refresh started.
     */
    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        if (context != null) {
            val remoteViews = buildRemoteViews(context, appWidgetManager, appWidgetId)
            appWidgetManager?.let {
                bindWidget(
                    context,
                    appWidgetId,
                    it,
                    remoteViews,
                    ColorStateLists.loadItems(context, "widget_a_la_une"),
                    false
                )
            }
        }
    }
    
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)

        // The constructor's values are repeated before scheduleWorker uses them.
        tag = "xpr_widget_a_la_une"
        workerId = "com.zenlano.valredex.widget.a_la_une"

        context?.let { scheduleWorker(it) }
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)

        // onDeleted fires on every removal, but cleanup happens only when the provider has no ids
        // left. Removing one of two instances leaves the worker and saved items intact.
        if (context != null && AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, ALaUneWidget::class.java)).isEmpty()) {
            // Unregister worker
            workerId?.let {
                // This runs only once no instance of this widget remains.
                WorkManagerRepository.getInstance(context).cancel(it)
            }

            // Clean preferences
            val preferences = context.getSharedPreferences("evdarix.milibrisreader.ds0", Context.MODE_PRIVATE)
            // Only this widget's key is removed from that preferences file; FeedWidget's key there
            // is left alone.
            preferences.edit().remove("widget_a_la_une").apply()
        }
    }
}
