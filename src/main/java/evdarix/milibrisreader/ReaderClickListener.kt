package evdarix.milibrisreader

import android.view.View

/**
 * The reader's buttons (ReaderFragment.setupViews): kind 0 close, 1 summary, 2 the page's
 * articles button, 3 print.
 */
class ReaderClickListener(private val fragment: ReaderFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val listener = fragment.readerSession.readerListener
        when (kind) {
            0 -> {
                listener?.onCloseButtonClickListener()
                fragment.activity?.finish()
            }
            1 -> {
                // The summary opens over the reader; an article picked there opens in the reader (openArticle)
                listener?.onSummaryOpened(false)
                SummaryFragment().show(fragment.parentFragmentManager, SummaryFragment::class.java.name)
            }
            2 -> {
                listener?.onMiniSummaryOpened()
                fragment.setBottomSheetExpanded(!fragment.isAppBarHidden)
            }
            else -> {
                // The button stays hidden until the next page (ReaderUpdateHandler, page change)
                fragment.isPrintPending = true
                fragment.updatePrintButton()
                fragment.viewModel?.print()
            }
        }
    }
}
