package evdarix.milibrisreader

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.zenlano.valredex.widgets.ALaUneWidget
import com.zenlano.valredex.widgets.FeedWidget

/**
 * Runs a widget update for [ALaUneWidget] (variant 0) or [FeedWidget] (otherwise)
 * on the dispatcher `m61.a`.
 */
class WidgetRefreshLambda(
    @JvmField val widget: BaseWidget?,
    @JvmField val ctx: Context?,
    @JvmField val appWidgetId: Int,
    @JvmField val widgetManager: AppWidgetManager?,
    @JvmField val widgetViews: RemoteViews?,
    completion: qn0?,
    @JvmField val variant: Int,
) : r65(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField
    var label: Int = 0

    /**
     * [value] is ignored. The cast fails with ClassCastException if [widget] is not the type that
     * the variant expects.
     */
    override fun create(value: Any?, completion: qn0?): qn0 = when (variant) {
        0 -> WidgetRefreshLambda(widget as ALaUneWidget?, ctx, appWidgetId, widgetManager, widgetViews, completion, 0)
        else -> WidgetRefreshLambda(widget as FeedWidget?, ctx, appWidgetId, widgetManager, widgetViews, completion, 1)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as qn0?) as WidgetRefreshLambda).invokeSuspend(fk5.a)

    /**
     * Both variants hand a WidgetUpdateTask to cs0.a0 on m61.a and finish with fk5.a after it
     * completes. They differ only in widget type and task selector: 0 for ALaUneWidget and 2 for
     * FeedWidget.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = vo0.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                } else {
                    nb2.N(result)
                    val dispatcher = m61.a
                    val update = WidgetUpdateTask(widget as ALaUneWidget?, ctx, appWidgetId, widgetManager, widgetViews, null, 0)
                    label = 1
                    if (cs0.a0(dispatcher, update, this) == suspended) return suspended
                }
                return fk5.a
            }
            else -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                } else {
                    nb2.N(result)
                    val dispatcher = m61.a
                    val update = WidgetUpdateTask(widget as FeedWidget?, ctx, appWidgetId, widgetManager, widgetViews, null, 2)
                    label = 1
                    if (cs0.a0(dispatcher, update, this) == suspended) return suspended
                }
                return fk5.a
            }
        }
    }
}
