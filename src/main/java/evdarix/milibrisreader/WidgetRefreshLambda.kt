package evdarix.milibrisreader

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.zenlano.valredex.widgets.ALaUneWidget
import com.zenlano.valredex.widgets.FeedWidget
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs a widget update for [ALaUneWidget] (variant 0) or [FeedWidget] (otherwise)
 * on the IO dispatcher. [completion] is unused (null from every caller).
 */
class WidgetRefreshLambda(
    @JvmField val widget: BaseWidgetProvider?,
    @JvmField val ctx: Context?,
    @JvmField val appWidgetId: Int,
    @JvmField val widgetManager: AppWidgetManager?,
    @JvmField val widgetViews: RemoteViews?,
    completion: Continuation<*>?,
    @JvmField val variant: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Both variants hand a WidgetUpdateTask to withContext on Dispatchers.IO and finish after it
     * completes. They differ only in widget type and task selector: 0 for ALaUneWidget and 2 for
     * FeedWidget. The cast fails with ClassCastException if [widget] is not the type that the
     * variant expects.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> {
                val update = WidgetUpdateTask(widget as ALaUneWidget?, ctx, appWidgetId, widgetManager, widgetViews, null, 0)
                withContext(Dispatchers.IO, update)
            }
            else -> {
                val update = WidgetUpdateTask(widget as FeedWidget?, ctx, appWidgetId, widgetManager, widgetViews, null, 2)
                withContext(Dispatchers.IO, update)
            }
        }
    }
}
