/*
 * Combines several flow sources: one job is launched per source, and each job sends index-tagged
 * values into a shared channel. Each slot keeps the latest value for its source. Nothing is
 * emitted until every slot has been filled at least once; after that, each drained batch of values
 * is passed to the finalizer. The loop ends when receiving from the channel fails.
 */
package evdarix.milibrisreader

import java.util.concurrent.atomic.AtomicInteger

suspend fun TaskScope.ParallelFetchContinuation(
    sources: Array<FlowSource>,
    pipeline: Pipeline,
    finalizer: suspend (Collector, Array<CombinedValue?>) -> Unit,
    collector: Collector
) {
    val uninitialized = FlowSentinels.uninitialized
    var pendingCount = sources.size
    // With no sources nothing is launched and nothing is emitted.
    if (pendingCount == 0) return
    val resultSlots = arrayOfNulls<Any?>(pendingCount)
    // The sentinel marks slots that have not yet received a value, so pendingCount drops once per
    // source.
    ArrayHelpers.fill(resultSlots, uninitialized, 0, pendingCount)
    val results = ChannelFactory.create(pendingCount, null, 6)
    val pending = AtomicInteger(pendingCount)
    for (i in 0 until pendingCount) {
        HtmlTextHelper.launchJob(this, null, null, ParallelFetchSource(sources, i, pending, results, null), 3)
    }
    // Generation stamp per slot: a second value for the same slot within one generation ends the batch.
    val sourceSlots = ByteArray(pendingCount)
    var receivedGen: Byte = 0
    while (true) {
        receivedGen++
        val first = results.receiveOutcome().value.let { if (it is ChannelFailure) null else it } as IndexedEntry?
            ?: break
        var entry: IndexedEntry? = first
        // Drains values already waiting without suspending; with two sources and queued entries
        // (0,a), (1,b), (0,c), slot 0 is stamped, slot 1 is stamped, then c overwrites a and the
        // batch ends.
        while (entry != null) {
            val index = entry.index
            val pendingSlot = resultSlots[index]
            resultSlots[index] = entry.value
            // Only the first value for a slot lowers pendingCount; later values just replace the
            // stored one.
            if (pendingSlot === uninitialized) {
                pendingCount--
            }
            if (sourceSlots[index] == receivedGen) {
                break
            }
            sourceSlots[index] = receivedGen
            entry = results.tryReceiveOutcome().value.let { if (it is ChannelFailure) null else it } as IndexedEntry?
        }
        // Emit only once every source has produced at least one value.
        if (pendingCount == 0) {
            @Suppress("UNCHECKED_CAST")
            val combined = arrayOfNulls<CombinedValue>((pipeline.flows as Array<FlowSource>).size)
            ArrayHelpers.copyInto(resultSlots, 0, combined, 0, 14)
            finalizer(collector, combined)
        }
    }
}
