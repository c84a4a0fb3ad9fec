package evdarix.milibrisreader

import android.view.View
import com.google.gson.Gson

/**
 * Reports an uncaught error (ArticleActionHandler's kind 4): its class, the feature ([metadata])
 * and the first stack frame of the watched package ([packagePrefix]), kept as JSON in
 * [screenFilter] and posted on [events].
 */
class CrashReporter(
    val metadata: Lazy<Any?>,
    val packagePrefix: String,
    val gson: Gson,
    val screenFilter: CrashFilter,
    val events: CrashEvents
)

class CrashFilter {
    var lastCrash: String? = null
}

fun interface CrashEvents {
    fun post(item: FilterItem)
}

enum class CrashAttributeKey { EXCEPTION_CLASS, FEATURE, ORIGIN_CLASS }

data class CrashAttribute(val key: CrashAttributeKey, val value: String?, val detail: Any?)

enum class FilterDefaults { NONE }

data class FilterItem(val attributes: Set<CrashAttribute>, val handled: Boolean, val defaults: FilterDefaults)

/** A list's items (ArticleActionHandler's kind 5): placeholders, or items that can be enabled. */
interface ItemSource {
    fun isPlaceholder(position: Int): Boolean
    fun itemAt(position: Int): View
}

/** Whether the item last asked for is a live, enabled one. */
class FeedListState {
    var isFeedList = false
}
