/*
 * Drives the feed widget. The large layout shows one lead article plus up to two footer articles;
 * the small one shows two footer-style items. bindWidget takes fresh or saved articles and checks
 * the widget size again to pick the branch matching the layout from buildRemoteViews. It uses
 * bindFooterItem to set each footer slot's image, premium tag, title and click. onUpdate builds
 * views per id and hands them to WidgetRefreshLambda on an IO coroutine. onReceive handles this
 * provider's actions before passing every broadcast to the base class, and onDeleted cleans up
 * after the last instance.
 */
package com.zenlano.valredex.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast

import com.bumptech.glide.Glide
import com.zenlano.valredex.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import evdarix.milibrisreader.BaseWidgetProvider
import evdarix.milibrisreader.CenterCropTransformation
import evdarix.milibrisreader.ColorStateLists
import evdarix.milibrisreader.ImageRequestOptions
import evdarix.milibrisreader.RoundedCornersTransformation
import evdarix.milibrisreader.WidgetArticle
import evdarix.milibrisreader.WidgetImageTarget
import evdarix.milibrisreader.WidgetRefreshLambda
import evdarix.milibrisreader.WidgetSize
import evdarix.milibrisreader.WorkManagerRepository

internal class FeedWidget : BaseWidgetProvider() {

    /**
     * These are set at construction because a broadcast may reach a fresh provider instance.
     * onEnabled only runs when the first feed widget is added.
     */
    init {
        tag = "xpr_widget_feed"
        workerId = "com.zenlano.valredex.widget.feed"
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
        var widgetData = data

        // Null data falls back to the saved list. If that is null too, nothing below binds and the
        // views go out as inflated.
        if (widgetData == null) widgetData = ColorStateLists.loadItems(context, "widget_feed")

        // Check if we have widget data of any kind
        if (widgetData != null) {

            // Only save in case of an update, and not a failure, with no data
            if (data != null) {
                // Only fresh data is saved, so a list loaded from storage is not written back. An
                // empty fresh list still overwrites the saved one.
                ColorStateLists.saveItems(context, "widget_feed", data)
            }

            // Bind articles only when there is at least one of them
            if (widgetData.isNotEmpty()) {

                // The size is computed from the same inputs buildRemoteViews used, so the branch
                // below binds the ids of the layout that was inflated.
                val sizeMetrics = getWidgetSize(context, appWidgetManager, appWidgetId)
                val firstArticle = widgetData.first()
                // This holds every article after the lead. With 1 item the range 1..0 is empty;
                // with 3 items it holds items 1 and 2. With 5 items it holds 4, of which only the
                // first two are shown.
                val footerArticles = widgetData.slice(1..widgetData.size - 1)

                // show progress bar and hide refresh button if loading
                remoteViews.setViewVisibility(
                    R.id.widget_progress,
                    if (loading) View.VISIBLE else View.GONE
                )
                // Unlike ALaUneWidget, loading state is only toggled when there is at least one
                // article. An empty list leaves progress and refresh as inflated.
                remoteViews.setViewVisibility(
                    R.id.widget_refresh,
                    if (loading) View.GONE else View.VISIBLE
                )

                // In the large layout the lead article fills the header with image, title and
                // premium tag, and footer slots 1 and 2 take the next two articles.
                if (sizeMetrics == WidgetSize.LARGE) {
                    // Set visiblity of premium tag
                    remoteViews.setViewVisibility(
                        R.id.widget_title_premium,
                        if (firstArticle.isPremium) View.VISIBLE else View.GONE
                    )

                    // Set image and additional params to load
                    try {
                        // The lead image is requested at 400x400 with no extra transformations,
                        // unlike footer images bound through bindFooterItem.
                        val requestOptions = ImageRequestOptions().override(400, 400)
                        Glide.with(context)
                            .asBitmap()
                            .apply(requestOptions)
                            .load(firstArticle.imageUrl)
                            .into(
                                WidgetImageTarget(context, R.id.widget_article_image, remoteViews, appWidgetId)
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Set article title
                    remoteViews.setTextViewText(R.id.widget_title_text, firstArticle.title)

                    // set onClick
                    if (firstArticle.id.isNotEmpty()) {
                        val onArticleClickIntent = Intent(context, FeedWidget::class.java)
                        onArticleClickIntent.action = "com.zenlano.lib.widget.click.feed.article"
                        onArticleClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                        onArticleClickIntent.putExtra("widgetTag", "xpr_widget_feed")

                        // set article Url, with first article ID
                        onArticleClickIntent.data = Uri.parse("gamxpr://goto/content/id/${firstArticle.id}")

                        // The request code is the widget id. Footer items reuse it with the same
                        // action, but each intent's data holds its article id, so distinct ids
                        // give distinct PendingIntents.
                        val onArticleClickedPI = appWidgetId.hashCode()
                            .let {
                                PendingIntent.getBroadcast(
                                    context,
                                    it,
                                    onArticleClickIntent,
                                    pendingIntentFlags
                                )
                            }

                        remoteViews.setOnClickPendingIntent(R.id.widget_view_article, onArticleClickedPI)
                    }

                    // Indices 0 and 1 map to footer slots 1 and 2; later indices match no branch
                    // and are skipped. Each slot that gets an article is explicitly made visible.
                    footerArticles.forEachIndexed { index, item ->
                        when (index) {
                            0 -> {
                                remoteViews.setViewVisibility(R.id.widget_footer_item_1, View.VISIBLE)
                                bindFooterItem(
                                    footerArticles[index],
                                    remoteViews, context, appWidgetId,
                                    R.id.widget_footer_item_1_title_text,
                                    R.id.widget_footer_item_1_image,
                                    R.id.widget_footer_item_1_title_premium,
                                    R.id.widget_footer_item_1
                                )
                            }
                            1 -> {
                                remoteViews.setViewVisibility(R.id.widget_footer_item_2, View.VISIBLE)
                                bindFooterItem(
                                    footerArticles[index],
                                    remoteViews, context, appWidgetId,
                                    R.id.widget_footer_item_2_title_text,
                                    R.id.widget_footer_item_2_image,
                                    R.id.widget_footer_item_2_title_premium,
                                    R.id.widget_footer_item_2
                                )
                            }
                        }
                    }

                    // Small case, only 2 elements (final case)
                    // Hide set 2
                    if (widgetData.size == 2) {
                        // Trailing slots are hidden by total count. With 2 articles there is one
                        // footer article, so slot 2 goes; with 1 there is none, so both go. With 3
                        // or more, both stay visible from the loop.
                        remoteViews.setViewVisibility(R.id.widget_footer_item_2, View.GONE)
                        // Hide sets 1 and 2
                    } else if (widgetData.size == 1) {
                        remoteViews.setViewVisibility(R.id.widget_footer_item_1, View.GONE)
                        remoteViews.setViewVisibility(R.id.widget_footer_item_2, View.GONE)
                    }
                } else {
                    // The small layout has no lead header. The first article fills footer slot 1
                    // and the second, if any, fills slot 2, both through bindFooterItem.
                    remoteViews.setViewVisibility(R.id.widget_footer_item_1, View.VISIBLE)
                    bindFooterItem(
                        firstArticle,
                        remoteViews, context, appWidgetId,
                        R.id.widget_footer_item_1_title_text,
                        R.id.widget_footer_item_1_image,
                        R.id.widget_footer_item_1_title_premium,
                        R.id.widget_footer_item_1
                    )

                    // Slot 2 is shown first and hidden again just below when only one article
                    // exists, so with one article it ends up gone.
                    remoteViews.setViewVisibility(R.id.widget_footer_item_2, View.VISIBLE)
                    // Only bound when there is at least one footer article.
                    if (footerArticles.isNotEmpty()) bindFooterItem(
                        footerArticles.first(),
                        remoteViews, context, appWidgetId,
                        R.id.widget_footer_item_2_title_text,
                        R.id.widget_footer_item_2_image,
                        R.id.widget_footer_item_2_title_premium,
                        R.id.widget_footer_item_2
                    )

                    // Hide set 2
                    if (widgetData.size == 1) {
                        remoteViews.setViewVisibility(R.id.widget_footer_item_2, View.GONE)
                    }
                }
            }

            // set refresh widget intent
            val onRefreshClickIntent = Intent(context, FeedWidget::class.java)
            // The refresh click is wired even for an empty list. Its action keeps it apart from
            // article PendingIntents that share the widget-id request code.
            onRefreshClickIntent.action = "com.zenlano.lib.widget.click.feed.refresh"
            onRefreshClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            appWidgetId.hashCode()
                .let {
                    PendingIntent.getBroadcast(
                        context,
                        it,
                        onRefreshClickIntent,
                        pendingIntentFlags
                    )
                }.also {
                    remoteViews.setOnClickPendingIntent(R.id.widget_refresh, it)
                }
        }

        // Update widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    /**
     * Only WidgetSize.LARGE selects the large layout; any other size gets the small one, whatever
     * getWidgetSize returns for a null manager or id.
     */
    fun buildRemoteViews(context: Context, appWidgetManager: AppWidgetManager?, appWidgetId: Int?): RemoteViews {
        // Define widget size metrics
        val sizeMetrics = getWidgetSize(context, appWidgetManager, appWidgetId)

        return if (sizeMetrics == WidgetSize.LARGE) {
            // Build remote views
            RemoteViews(context.packageName, R.layout.appwidget_feed_large)
        } else {
            // Build remote views
            RemoteViews(context.packageName, R.layout.appwidget_feed_small)
        }
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)

        // Cleanup waits until the provider lists no ids, so deleting one of several feed widgets
        // keeps the worker and saved items.
        if (context != null && AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, FeedWidget::class.java)).isEmpty()) {
            // Unregister worker
            workerId?.let {
                // Runs only once no feed widget remains.
                WorkManagerRepository.getInstance(context).cancel(it)
            }

            // Clean preferences
            val preferences = context.getSharedPreferences("evdarix.milibrisreader.ds0", Context.MODE_PRIVATE)
            // Only the feed key is removed from the file that ALaUneWidget also cleans; its key
            // stays.
            preferences.edit().remove("widget_feed").apply()
        }
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // Any null argument ends the update without touching views.
        if (appWidgetManager == null) return
        if (context == null) return
        if (appWidgetIds == null) return

        for (appWidgetId in appWidgetIds) {
            // Fresh views are built for each id since instances can differ in size.
            val remoteViews = buildRemoteViews(context, appWidgetManager, appWidgetId)
            // Refresh the widget in the background
            CoroutineScope(Dispatchers.IO).launch(
                block = WidgetRefreshLambda(this, context, appWidgetId, appWidgetManager, remoteViews, null, 1)
            )
        }
    }

    /**
     * On a resize the layout is rebuilt for the new size and bound directly from saved items, with
     * loading off and no refresh started.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        if (context == null) return

        val remoteViews = buildRemoteViews(context, appWidgetManager, appWidgetId)
        appWidgetManager?.let {
            bindWidget(
                context,
                appWidgetId,
                it,
                remoteViews,
                ColorStateLists.loadItems(context, "widget_feed"),
                false
            )
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)

        // The constructor's values are reasserted before scheduleWorker uses them.
        tag = "xpr_widget_feed"
        workerId = "com.zenlano.valredex.widget.feed"

        context?.let { scheduleWorker(it) }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("[WIDGET]", "Android feed widget onReceived: ${intent?.action} // ${intent?.data}")
        // Only the three feed actions are matched; everything else, including standard widget
        // broadcasts, just goes to super.onReceive below.
        when (intent?.action) {
            "com.zenlano.lib.widget.click.feed.home" -> {
                if (context != null) {
                    val homeIntent = Intent(Intent.ACTION_VIEW, intent?.data)
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    homeIntent.putExtra("onWidgetHomeClicked", true)
                    context.startActivity(homeIntent)
                }
            }
            "com.zenlano.lib.widget.click.feed.article" -> {
                if (context != null) {
                    // The article URI from the broadcast's data is relaunched as a view intent.
                    // NEW_TASK is needed because a receiver context has no activity task.
                    val articleIntent = Intent(Intent.ACTION_VIEW, intent?.data)
                    articleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    articleIntent.putExtra("onWidgetArticleClicked", intent?.data.toString())
                    context.startActivity(articleIntent)
                }
            }
            "com.zenlano.lib.widget.click.feed.refresh" -> {
                if (context != null) {
                    // Refresh reschedules the worker rather than rebinding here.
                    scheduleWorker(context)
                    Toast.makeText(context, R.string.refresh, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // This runs after the custom actions, so AppWidgetProvider still dispatches update,
        // delete, enable and options broadcasts to the overrides.
        super.onReceive(context, intent)
    }

    /**
     * Fills one footer slot from a single article. It queues the image load into the slot's image
     * view, toggles its premium tag and sets its title. When the article has an id, it makes the
     * whole slot open that article through an article-click broadcast. The caller chooses the slot
     * by passing its four view ids, and sets the slot's visibility itself.
     */
    fun bindFooterItem(
        footerArticle: WidgetArticle,
        remoteViews: RemoteViews,
        context: Context,
        appWidgetId: Int,
        footerTitleTextViewId: Int,
        footerImageViewId: Int,
        footerPremiumViewId: Int,
        footerViewId: Int
    ) {
        // Set image and additional params to load
        try {
            // Footer images are sized to 400x400 and also get CenterCropTransformation and
            // RoundedCornersTransformation(50), which the lead image does not.
            val requestOptions = ImageRequestOptions()
                .override(400, 400)
                .transform(CenterCropTransformation(), RoundedCornersTransformation(50))
            Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(footerArticle.imageUrl)
                .into(
                    WidgetImageTarget(context, footerImageViewId, remoteViews, appWidgetId)
                )
        } catch (e: Exception) {
            // A failed request is only printed; the premium tag, title and click are still bound.
            e.printStackTrace()
        }

        // Set visiblity of premium tag
        remoteViews.setViewVisibility(
            footerPremiumViewId,
            if (!footerArticle.isPremium) View.GONE else View.VISIBLE
        )

        // Set article title
        remoteViews.setTextViewText(footerTitleTextViewId, footerArticle.title)

        // set onClick
        if (footerArticle.id.isNotEmpty()) {
            // This is reached only for a non-empty id. Otherwise the slot shows its title and
            // image with no click.
            val onArticleClickIntent = Intent(context, FeedWidget::class.java)
            onArticleClickIntent.action = "com.zenlano.lib.widget.click.feed.article"
            onArticleClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            onArticleClickIntent.putExtra("widgetTag", "xpr_widget_feed")

            // set article Url, with the footer article ID
            onArticleClickIntent.data = Uri.parse("gamxpr://goto/content/id/${footerArticle.id}")

            val onArticleClickedPI = appWidgetId.hashCode().let {
                PendingIntent.getBroadcast(
                    context,
                    it,
                    onArticleClickIntent,
                    pendingIntentFlags
                )
            }

            // The click is set on the whole slot view, not just its title or image.
            remoteViews.setOnClickPendingIntent(footerViewId, onArticleClickedPI)
        }
    }
}
