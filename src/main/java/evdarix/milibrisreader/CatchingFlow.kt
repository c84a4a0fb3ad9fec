package evdarix.milibrisreader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

class CatchingFlow<out T>(
    private val upstream: Flow<T>,
    private val action: suspend FlowCollector<T>.(Throwable?) -> Unit,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        try {
            upstream.collect(collector)
        } catch (e: Throwable) {
            // The action is told about the failure, then the failure is rethrown
            ErrorCollector(e).invokeSafely(action, e)
            throw e
        }
        // Upstream completed normally: the action runs with a null cause
        val safeCollector = SafeFlowCollector(collector, coroutineContext)
        try {
            safeCollector.action(null)
        } finally {
            // Runs in finally so the collector is released even if the action throws.
            safeCollector.releaseIntercepted()
        }
    }
}
