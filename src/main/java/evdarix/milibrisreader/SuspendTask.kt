package evdarix.milibrisreader

import android.content.Context

/**
 * Suspending wrappers that pass work to the shared loader, sources, collectors and reader
 * channels.
 */
internal class SuspendTask {
    /** Runs the task for the context on the shared loader. */
    suspend fun execute(context: Context, task: ContextTask): Any? = LoaderHolder.loader.execute(context, task)

    /** Restores the task kept by the state holder on the shared loader. */
    suspend fun restore(context: Context, state: StateHolder): Any? =
        LoaderHolder.loader.restore(context, state.task as ContextTask)

    /** Sends the request to the holder's source. */
    suspend fun request(holder: SourceHolder, request: SourceRequest): Any? = holder.source.request(request)

    /** Collects the entries, then always calls [onDone]. */
    suspend fun collectAndFinish(source: EntrySource, onDone: () -> Unit) {
        // The finally runs onDone even when collecting throws or the coroutine is cancelled.
        try {
            source.collectEntries()
        } finally {
            onDone()
        }
    }

    /** Emits the value to the collector. */
    suspend fun emit(collector: ValueCollector, value: Any?) {
        collector.emit(value)
    }

    /** Runs each queued check under the lock; a failed check releases the lock. */
    suspend fun runChecks() {
        for (check in ReaderChannels.checks) {
            ReaderChannels.lock.lock()
            if (!check.run()) {
                val lock = ReaderChannels.lock
                // Unlocks only while the lock is held.
                if (lock.isLocked()) lock.unlock(null)
            }
        }
    }

    /** Waits on each queued waiter; a missing waiter releases the lock. */
    suspend fun runWaiters() {
        for (waiter in ReaderChannels.waiters) {
            // A null waiter releases the lock instead of being skipped.
            if (waiter != null) {
                waiter.await(1000)
            } else {
                val lock = ReaderChannels.lock
                if (lock.isLocked()) lock.unlock(null)
            }
        }
    }
}
