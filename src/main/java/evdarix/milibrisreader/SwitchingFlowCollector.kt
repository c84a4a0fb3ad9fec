/*
 * A single FlowCollector whose emit behaviour is chosen by type, with instance cast to the
 * matching role on every emit. The roles are: pass values to a consumer, unwrap store states for a
 * downstream collector, reload a store, handle values in another coroutine context, or log and
 * dispatch an activity's intent. A mismatched instance fails only at the first emit, with
 * ClassCastException.
 */
package evdarix.milibrisreader

import android.util.Log
import com.zenlano.valredex.MainActivity
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.withContext

class SwitchingFlowCollector(
    val instance : Any?,
    /** 0 = consumer, 1 = store state unwrapping, 2 = store refresh, 3 = context switch, any other value = widget intent */
    val type : Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> (instance as ValueConsumer<Any?>).accept(value)
            1 -> {
                val downstream = instance as FlowCollector<Any?>
                val state = value as StoreState
                // Only ValueStoreState yields data. A failed state rethrows its stored exception,
                // and uninitialized or closed states are treated as errors.
                val data = when (state) {
                    is FailedStoreState -> throw state.exception
                    is ValueStoreState -> state.value
                    is UninitializedStoreState, is ClosedStoreState -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    else -> throw NoWhenBranchMatchedException()
                }
                downstream.emit(data)
            }
            2 -> {
                val store = instance as StoreController
                // Skips the reload while the store is still uninitialized.
                if (store.stateHolder.currentState() !is UninitializedStoreState) {
                    store.reloadState(true)
                }
            }
            3 -> {
                val handler = instance as ContextBoundHandler
                // emit suspends until handle returns inside dispatchContext, so the next value
                // waits for it.
                withContext(handler.dispatchContext) { handler.handle(value) }
            }
            else -> {
                // The emitted value is ignored. Each emit logs and dispatches the activity's
                // current intent.
                val activity = instance as MainActivity
                Log.d("[WIDGET]", "Android onReceived: ${activity.intent.data}")
                activity.eventHub.dispatch(activity, activity.intent)
            }
        }
    }
}
