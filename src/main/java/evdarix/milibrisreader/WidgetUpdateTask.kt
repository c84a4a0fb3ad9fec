package evdarix.milibrisreader

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.Log
import android.widget.RemoteViews

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zenlano.valredex.R
import com.zenlano.valredex.widgets.ALaUneWidget
import com.zenlano.valredex.widgets.FeedWidget
import com.zenlano.valredex.widgets.WidgetArticleListType

import java.net.URL

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes one placed widget: binds the cached list with the progress bar on, fetches the
 * articles from the content API, then binds them (or, when the fetch fails, the cache again) with
 * the progress bar off. Selector 0 is the A la une widget, reading the URL of remote config
 * "and_api_home"; any other selector is the feed widget, reading "and_api_filinfo".
 * The API answers a JSON list of articles ({"id","title","imageUrl","premium" or "isPremium"}),
 * bare or under "response". [completion] is unused (null from every caller).
 */
class WidgetUpdateTask(
    @JvmField val widget: BaseWidgetProvider?,
    @JvmField val ctx: Context?,
    @JvmField val appWidgetId: Int,
    @JvmField val widgetManager: AppWidgetManager?,
    @JvmField val widgetViews: RemoteViews?,
    completion: Continuation<*>?,
    @JvmField val selector: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = ctx ?: return
        val manager = widgetManager ?: return
        val views = widgetViews ?: return

        bind(context, manager, views, null, true)
        bind(context, manager, views, fetchArticles(context), false)
    }

    private fun bind(
        context: Context,
        manager: AppWidgetManager,
        views: RemoteViews,
        data: List<WidgetArticle>?,
        loading: Boolean
    ) {
        when (selector) {
            0 -> (widget as ALaUneWidget).bindWidget(context, appWidgetId, manager, views, data, loading)
            else -> (widget as FeedWidget).bindWidget(context, appWidgetId, manager, views, data, loading)
        }
    }

    /**
     * Null when the URL is not set or the call or its parsing fails.
     */
    private fun fetchArticles(context: Context): List<WidgetArticle>? = try {
        // The remote config value when Firebase runs in this process, else the app's remote config
        // defaults, as the older article widget read them.
        val key = if (selector == 0) "and_api_home" else "and_api_filinfo"
        val remote = if (FirebaseApp.getApps(context).isNotEmpty()) FirebaseRemoteConfig.getInstance().getString(key) else ""
        val url = remote.ifEmpty { DefaultsXmlParser.getDefaultsFromXml(context, R.xml.firebase_remote_config_defaults)[key] }
        val json = JsonParser.parseString(URL(url).readText())
        val items = if (json.isJsonObject) json.asJsonObject.getAsJsonArray("response") else json.asJsonArray
        Gson().fromJson<List<WidgetArticle>>(items, WidgetArticleListType().type)
    } catch (e: Exception) {
        Log.e("WidgetUpdateTask", "Widget articles not loaded: ${e.message}")
        null
    }
}
