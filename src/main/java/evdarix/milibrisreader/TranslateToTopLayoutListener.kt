package evdarix.milibrisreader

import android.view.View
import com.evdarix.onereader.utils.translateToTop

/**
 * Runs a slide to the top once the view is laid out (its height is known), once.
 */
class TranslateToTopLayoutListener(
    private val view: View,
    private val shouldHide: Boolean,
    private val translateHeight: Float?
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        view.removeOnLayoutChangeListener(this)
        view.translateToTop(shouldHide, translateHeight)
    }
}
