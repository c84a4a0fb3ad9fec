package com.evdarix.onereader.utils

/**
 * The reader's shared logger. instance is the reader's own state for one opening (cleared when the
 * reader finishes, under lock); logger answers with the logger that the reader was opened with
 * (see evdarix.milibrisreader.AppLogger), else android.util.Log.
 */
object AppLogHolder {

    @JvmField
    val lock = Any()

    @JvmField
    var instance: Any? = null

    private val defaultLogger: Logger = DefaultLogger(Logger.Level.DEBUG)

    @JvmStatic
    val logger: Logger
        get() = evdarix.milibrisreader.AppLogger.logger ?: defaultLogger

    /** The logger used for article views. */
    @JvmField
    val ARTICLE: Logger = evdarix.milibrisreader.AppLogger.instance

    /** The logger used for the summary and its search. */
    @JvmField
    val log: Logger = evdarix.milibrisreader.AppLogger.instance

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, message: String, throwable: Throwable? = null) = logger.d(tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, throwable: Throwable? = null) = logger.e(tag, message, throwable)
}
