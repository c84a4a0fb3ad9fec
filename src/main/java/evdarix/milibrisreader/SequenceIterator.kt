/*
 * Adapts three sources to one Iterator by storing a mode set by the constructor and branching on
 * it in hasNext and next. `state` and `pending` are shared by the modes but mean different things
 * in each. hasNext may compute ahead and cache the result, and next then consumes it, so the two
 * can be called in any order.
 */
package evdarix.milibrisreader

import java.util.NoSuchElementException
import kotlin.sequences.Sequence

/**
 * Iterator over a generated sequence (mode 0), a sub-range of a sequence (mode 1)
 * or the leading [AcceptedElement]s of a sequence (mode 2).
 */
class SequenceIterator : Iterator<Any?> {
    val mode: Int
    val source: Any
    /**
     * Holds the last produced value in mode 0, the underlying iterator in mode 1, and the buffered
     * element in mode 2.
     */
    var pending: Any? = null
    /**
     * In modes 0 and 2, -2 means not started, -1 means fetch needed, 0 means finished and 1 means
     * a value is ready. In mode 1 it counts elements taken from the underlying iterator.
     */
    var state: Int = 0

    constructor(source: SequenceSource) {
        mode = 1
        this.source = source
        pending = source.sequence.iterator()
    }

    constructor(source: ElementSequence) {
        mode = 2
        this.source = (source.sequence as Sequence<*>).iterator()
        state = -1
    }

    constructor(source: LazySource) {
        mode = 0
        this.source = source
        state = -2
    }

    @Suppress("UNCHECKED_CAST")
    fun computeNext() {
        val generator = source as LazySource
        // The first call uses initialValue, and later calls feed the previous value into
        // nextValue. An initialValue of 1 with a nextValue of "add one, null after 3" yields 1, 2,
        // 3.
        val next = if (state == -2) {
            (generator.initialValue as () -> Any?).invoke()
        } else {
            (generator.nextValue as (Any) -> Any?).invoke(pending!!)
        }
        pending = next
        // A null result ends the iteration, so this mode can never yield a null element.
        state = if (next == null) 0 else 1
    }

    // Takes the next element only while it is an AcceptedElement; the first other element ends the iteration.
    fun computeFiltered() {
        val iterator = source as Iterator<*>
        if (iterator.hasNext()) {
            val element = iterator.next()
            if (element is AcceptedElement) {
                state = 1
                pending = element
                return
            }
        }
        // Once state is 0 it stays 0, because computeFiltered runs only when state is -1.
        state = 0
    }

    override fun hasNext(): Boolean {
        when (mode) {
            0 -> {
                if (state < 0) computeNext()
                return state == 1
            }

            1 -> {
                val sequence = source as SequenceSource
                val iterator = pending as Iterator<*>
                // Skip the elements before the start index
                while (state < sequence.startIndex && iterator.hasNext()) {
                    iterator.next()
                    state++
                }
                // The end index is exclusive. With a start of 2 and an end of 5, two elements are
                // skipped and indices 2, 3 and 4 are returned before state reaches 5.
                return state < sequence.endIndex && iterator.hasNext()
            }

            else -> {
                if (state == -1) computeFiltered()
                return state == 1
            }
        }
    }

    override fun next(): Any? {
        when (mode) {
            0 -> {
                if (state < 0) computeNext()
                if (state == 0) throw NoSuchElementException()
                val result = pending
                // pending still holds the returned value, which seeds nextValue on the following
                // computeNext.
                state = -1
                return result
            }

            1 -> {
                val sequence = source as SequenceSource
                val iterator = pending as Iterator<*>
                // Skip the elements before the start index
                while (state < sequence.startIndex && iterator.hasNext()) {
                    iterator.next()
                    state++
                }
                // Only the end index is checked here, so when the source runs out first, the
                // underlying iterator's next raises instead.
                if (state >= sequence.endIndex)
                    throw NoSuchElementException()
                state++
                return iterator.next()
            }

            else -> {
                if (state == -1) computeFiltered()
                if (state == 0) throw NoSuchElementException()
                val result = pending
                // The buffered element is released so the iterator does not keep it alive.
                pending = null
                state = -1
                return result
            }
        }
    }
}
