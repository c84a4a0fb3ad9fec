/*
 * Ties a coroutine runner held in `job` to this LiveData's active state. Activation cancels any
 * cancel coroutine left by the last deactivation and launches the run block once. Deactivation
 * starts a cancel coroutine on the main dispatcher. If `job` is null, both callbacks do nothing
 * beyond the base class.
 */
package evdarix.milibrisreader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RunnerLiveData : BaseLiveData() {

    /**
     * Runner whose block is launched while this live data is active.
     */
    var job: ArticleBindingHolder<Any>? = null

    // Has no effect.
    suspend fun collect() {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActive() {
        super.onActive()
        job?.apply {
            (cancelJob as Job?)?.cancel(null)
            cancelJob = null
            // The run block starts only while maybeRun is null, so later activations keep an
            // existing run.
            if (maybeRun == null) {
                maybeRun = (scope as CoroutineScope).launch(
                    block = MultiActionSuspendLambda(this, null, 2) as suspend CoroutineScope.() -> Unit
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onInactive() {
        super.onInactive()
        job?.apply {
            // Two onInactive calls with no onActive between them reach the throw.
            if (cancelJob == null) {
                cancelJob = (scope as CoroutineScope).launch(
                    Dispatchers.Main.immediate,
                    block = RunnerCancelLambda(this, null, 2) as suspend CoroutineScope.() -> Unit
                )
            } else {
                throw IllegalStateException("Cancel call cannot happen without a maybeRun")
            }
        }
    }
}
