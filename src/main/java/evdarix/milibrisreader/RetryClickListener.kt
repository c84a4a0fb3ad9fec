package evdarix.milibrisreader

import android.view.View

/**
 * Runs a retry action when its button is clicked.
 */
class RetryClickListener(private val onRetry: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        onRetry()
    }
}
