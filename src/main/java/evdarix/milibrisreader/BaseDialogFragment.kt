package evdarix.milibrisreader

import androidx.fragment.app.DialogFragment
import com.evdarix.onereader.data.session.ReaderSession

/**
 * A reader screen shown as a dialog (the summary). Its session is the one the reader's activity
 * was started with, or null when the activity carries none.
 */
abstract class BaseDialogFragment : DialogFragment() {

    val readerSession: ReaderSession? by lazy { runCatching { InjectionHelper.restoreReaderSession(this) }.getOrNull() }
}
