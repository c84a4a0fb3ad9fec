package evdarix.milibrisreader

import com.evdarix.onereader.utils.AppLogHolder
import com.evdarix.onereader.utils.Logger

/**
 * The process-wide reader log. It writes to logger, the logger a data source was given (set and
 * cleared under a lock on instance), else to the default log.
 */
class AppLogger private constructor() : Logger(Level.VERBOSE) {

    private val target: Logger
        get() = logger ?: AppLogHolder.logger

    override fun d(tag: String, message: String, throwable: Throwable?) = target.d(tag, message, throwable)
    override fun e(tag: String, message: String, throwable: Throwable?) = target.e(tag, message, throwable)
    override fun i(tag: String, message: String, throwable: Throwable?) = target.i(tag, message, throwable)
    override fun v(tag: String, message: String, throwable: Throwable?) = target.v(tag, message, throwable)
    override fun w(tag: String, message: String, throwable: Throwable?) = target.w(tag, message, throwable)

    companion object {
        @JvmField
        val instance = AppLogger()

        @JvmField
        @Volatile
        var logger: Logger? = null
    }
}
