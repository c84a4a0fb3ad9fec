package evdarix.milibrisreader

import android.util.Log

import com.zenlano.valredex.MainActivity

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope

/**
 * Start-up work launched by MainActivity (kind 1) once its engine is configured: the issue
 * reader's SDK is initialised ahead of the first openPdfReader call. A failure is only logged,
 * OneReaderActivity reports it when the reader opens. [completion] is unused (null from every
 * caller).
 */
class ReaderStartBlock(
    @JvmField val activity: MainActivity,
    completion: Continuation<*>?,
    @JvmField val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            PdfSdkInitializer.init(activity)
        } catch (e: Exception) {
            Log.e("ReaderStartBlock", "Reader SDK not initialised: ${e.message}")
        }
    }
}
