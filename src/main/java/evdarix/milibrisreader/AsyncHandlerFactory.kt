/*
 * Creates asynchronous Handlers for a Looper. On first use it also builds a main-looper
 * AsyncHandlerContext and discards the result.
 */
package evdarix.milibrisreader

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object AsyncHandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null

    // Builds the main-looper context once; any failure is swallowed.
    init {
        runCatching {
            AsyncHandlerContext(createAsyncHandler(Looper.getMainLooper()), false)
        }.getOrNull()
    }

    /**
     * Handler.createAsync is static, so it is invoked reflectively with a null receiver. A missing
     * method or failed call throws to the caller.
     */
    @JvmStatic
    fun createAsyncHandler(looper: Looper): Handler =
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler

}
