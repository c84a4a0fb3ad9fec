package evdarix.milibrisreader

/**
 * Collector with two modes: mode 0 forwards a value only when it differs from the
 * previously forwarded one, mode 1 forwards every value and stores a downstream
 * failure in [holder] before rethrowing it.
 */
class FlowEmitter : ValueCollector<Any?> {

    val mode: Int
    val holder: ValueHolder<Any?>
    val flow: ValueCollector<Any?>

    constructor(
        @Suppress("UNUSED_PARAMETER") distinctFlow: DistinctFlow,
        holder: ValueHolder<Any?>,
        flow: ValueCollector<Any?>
    ) {
        mode = 0
        this.holder = holder
        this.flow = flow
    }

    constructor(
        flow: ValueCollector<Any?>,
        holder: ValueHolder<Any?>
    ) {
        mode = 1
        this.flow = flow
        this.holder = holder
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val last = holder.value
                // Holder still holding the NULL marker means nothing was forwarded yet, so the
                // first value always passes, whatever it equals.
                if (last === ColorStateLists.NULL || last != value) {
                    // Stored before the downstream emit, so it counts as forwarded even if the
                    // downstream throws.
                    holder.value = value
                    flow.emit(value)
                }
            }

            else -> {
                try {
                    flow.emit(value)
                } catch (e: Throwable) {
                    // The failure stays in holder after it is rethrown.
                    holder.value = e
                    throw e
                }
            }
        }
    }
}
