package evdarix.milibrisreader

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context

import com.zenlano.valredex.widgets.ALaUneWidget
import com.zenlano.valredex.widgets.FeedWidget

class CloseButtonParams() {

    /** The manifest reader's role (XmlPdfReaderDataSource, AdvertBinding): the context it reads with and its kind. */
    var context: Context? = null
    var kind = 0

    constructor(context: Context, kind: Int) : this() {
        this.context = context
        this.kind = kind
    }

    companion object {

        /**
         * The ids of the placed widgets named [name] ("widget_a_la_une" or "widget_feed"), or null
         * when none of them is on the home screen.
         */
        @JvmStatic
        fun findWidget(context: Context, name: String): IntArray? {
            val provider = when (name) {
                "widget_a_la_une" -> ALaUneWidget::class.java
                "widget_feed" -> FeedWidget::class.java
                else -> return null
            }
            val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, provider))
            return if (ids != null && ids.isNotEmpty()) ids else null
        }
    }
}
