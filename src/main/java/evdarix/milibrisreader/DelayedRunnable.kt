package evdarix.milibrisreader

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The reader's delayed work: kind 1 runs a second after a page change (refreshRunnable) and, unless
 * the reader went to the background meanwhile, tells the session's listener the page was read and
 * updates the print button; kind 2 expands the sheet (landscape phone, onConfigurationChanged).
 */
class DelayedRunnable(private val fragment: ReaderFragment, private val kind: Int) : Runnable {

    override fun run() {
        if (kind == 1) {
            if (fragment.isPaused) return
            fragment.viewModel?.let { fragment.readerSession.readerListener?.onIssuePageReadAfter(it.currentPage) }
            fragment.updatePrintButton()
        } else {
            fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
