package evdarix.milibrisreader

import java.util.concurrent.locks.Lock

/**
 * The receiver of ReceiverInvoker's kind 3: listeners registered under a lock.
 */
interface ListenerRegistry {
    val lock: Lock
    val listeners: Map<*, *>
}
