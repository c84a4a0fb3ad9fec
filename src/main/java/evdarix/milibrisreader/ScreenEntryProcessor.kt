package evdarix.milibrisreader

/**
 * The receiver of ReceiverInvoker's kind 5; its result is the invoker's.
 */
interface ScreenEntryProcessor {
    fun process(entry: ScreenEntry): Any?
}
