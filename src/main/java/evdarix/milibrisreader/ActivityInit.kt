package evdarix.milibrisreader

import android.app.Activity

import androidx.core.view.WindowCompat

/**
 * Set-up done on the host activity before the Flutter activity creates its views.
 */
object ActivityInit {

    /** Lets the Flutter content draw edge to edge, behind the system bars. */
    @JvmStatic
    fun setUp(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}
