package evdarix.milibrisreader

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSessionBinder

/**
 * Hands the reader's fragments their session and view models.
 */
object InjectionHelper {

    /** The session the fragment's activity was started with; throws when it carries none. */
    @JvmStatic
    fun restoreReaderSession(fragment: Fragment): ReaderSession =
        ReaderSessionBinder.get(fragment.requireActivity().intent)
            ?: throw IllegalStateException("ReaderSession could not be restored")

    @JvmStatic
    fun createReaderBaseViewModel(readerSession: ReaderSession?): ViewModelProvider.Factory =
        viewModelFactory { initializer { ReaderViewModel(readerSession) } }
}
