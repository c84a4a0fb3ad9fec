package evdarix.milibrisreader

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

/**
 * Lets an activity draw behind the system bars.
 */
object EdgeToEdgeHelper {

    @JvmStatic
    fun enable(activity: ComponentActivity) {
        activity.enableEdgeToEdge()
    }
}
