/*
 * Supplies the reader session: mode 0 restores it from the activity's intent inside a
 * ReaderSessionFactory, and any other mode reads it from the view model.
 */
package evdarix.milibrisreader

import com.evdarix.onereader.data.session.ReaderSessionBinder
import com.evdarix.onereader.utils.AppLogHolder

class ReaderSessionProvider (
    private val readerFragment: BaseReaderFragment,
    private val mode: Int
) : () -> Any? {
    override operator fun invoke(): Any? {
        return when (mode) {
            0 -> {
                val session = ReaderSessionBinder.get(readerFragment.requireActivity().intent)
                // A missing session finishes the activity, but a wrapper around null is still
                // returned.
                if (session == null) {
                    AppLogHolder.logger.e("wf6", "ReaderSession could not be restored")
                    readerFragment.requireActivity().finish()
                }
                ReaderSessionFactory(session, 1)
            }

            else -> readerFragment.viewModel.value.readerSession
        }
    }
}
