package evdarix.milibrisreader

import androidx.lifecycle.ViewModel
import com.evdarix.onereader.data.session.ReaderSession

/**
 * Keeps a reader fragment's session across configuration changes.
 */
open class ReaderViewModel(val readerSession: ReaderSession?) : ViewModel()
