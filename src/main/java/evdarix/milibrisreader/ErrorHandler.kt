package evdarix.milibrisreader

/**
 * The receiver of ReceiverInvoker's kind 4, which hands it a throwable.
 */
interface ErrorHandler {
    fun handleError(throwable: Throwable)
}
