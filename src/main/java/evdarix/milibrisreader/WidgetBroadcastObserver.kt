package evdarix.milibrisreader

import android.content.Intent
import android.util.Log

/**
 * Told of each widget update broadcast that WidgetWorker sends.
 */
object WidgetBroadcastObserver {

    fun onBroadcast(intent: Intent) {
        Log.d("WidgetBroadcastObserver", "Broadcast ${intent.action} to ${intent.component?.className}")
    }
}
