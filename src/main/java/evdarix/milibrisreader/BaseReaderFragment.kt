/*
 * Base fragment that restores its ReaderSession lazily and builds its ReaderViewModel from that
 * session. onAttach forces the restore early, so a failure is logged and the host activity
 * finished.
 */
package evdarix.milibrisreader

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.utils.AppLogHolder

abstract class BaseReaderFragment : Fragment() {

    /**
     * The factory reads readerSession, so creating the view model also triggers the session
     * restore.
     */
    private val viewModel by ViewModelLazy(
            ReaderViewModel::class,
            { viewModelStore },
            { InjectionHelper.createReaderBaseViewModel(readerSession) },
            { defaultViewModelCreationExtras })

    val readerSession: ReaderSession by lazy { InjectionHelper.restoreReaderSession(this) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Reading the lazy property runs the restore. If it throws, lazy stores nothing and
            // any later read retries the restore.
            readerSession
        } catch (exception: Throwable) {
            AppLogHolder.e(BaseReaderFragment::class.java.simpleName, "ReaderSession could not be restored", exception)
            requireActivity().finish()
        }
    }

    companion object
}
