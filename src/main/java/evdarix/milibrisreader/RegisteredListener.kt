package evdarix.milibrisreader

/**
 * A listener held by a ListenerRegistry.
 */
interface RegisteredListener
