package evdarix.milibrisreader

/**
 * A listener held by a ListenerRegistry.
 */
interface RegisteredListener {
    /** Hears of the set that ReceiverInvoker's kind 3 dispatches. */
    fun onChanged(keys: Set<*>)
}
