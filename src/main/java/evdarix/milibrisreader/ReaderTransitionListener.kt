package evdarix.milibrisreader

import android.content.pm.ActivityInfo
import android.transition.Transition

/**
 * Kind 1: once the cover's shared-element transition has ended, a landscape-only reader locks
 * its orientation (without a cover, ReaderFragment.onViewCreated locks it at once).
 */
class ReaderTransitionListener(private val fragment: ReaderFragment, private val kind: Int) : Transition.TransitionListener {

    override fun onTransitionEnd(transition: Transition) {
        transition.removeListener(this)
        if (fragment.isAdded && fragment.readerSession.readerSettings.isLandscapeOnly) {
            fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}
