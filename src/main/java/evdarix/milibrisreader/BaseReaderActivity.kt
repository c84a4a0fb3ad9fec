package evdarix.milibrisreader

import androidx.appcompat.app.AppCompatActivity
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSessionBinder

/**
 * Base of the reader's activities: the ReaderSession they were started with (see
 * ReaderSessionBinder), or null when the intent carries none.
 */
abstract class BaseReaderActivity : AppCompatActivity() {

    val readerSession: ReaderSession? by lazy { ReaderSessionBinder.get(intent) }
}
