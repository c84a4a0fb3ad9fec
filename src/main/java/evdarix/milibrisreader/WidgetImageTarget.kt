package evdarix.milibrisreader

import android.content.Context
import android.widget.RemoteViews

import com.bumptech.glide.request.target.AppWidgetTarget

/**
 * Glide target that puts the loaded bitmap into [viewId] of [remoteViews] and pushes the views to
 * the widget [appWidgetId].
 */
class WidgetImageTarget(
    context: Context,
    viewId: Int,
    remoteViews: RemoteViews,
    appWidgetId: Int
) : AppWidgetTarget(context, viewId, remoteViews, appWidgetId)
