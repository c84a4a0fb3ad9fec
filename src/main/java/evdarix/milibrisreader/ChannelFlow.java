package evdarix.milibrisreader;

import java.util.ArrayList;

/**
 * Flow that carries a coroutine context, a buffer capacity and an overflow strategy, and that can
 * be fused with further such settings.
 */
public abstract class ChannelFlow implements FusibleFlow {
    public final CoroutineContext context;

    public final int capacity;

    public final BufferOverflow onBufferOverflow;

    public ChannelFlow(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    // Merges the given settings with this flow's own; returns this flow when nothing changes.
    @Override
    public final Flow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // This flow's own context is added last, so its elements override requested ones with the
        // same key.
        CoroutineContext newContext = context.plus(this.context);
        int newCapacity = capacity;
        BufferOverflow newOverflow = onBufferOverflow;
        // Capacities are combined and this flow's overflow strategy is kept only when SUSPEND is
        // requested. Any other strategy replaces both capacity and overflow with the requested
        // values.
        if (onBufferOverflow == BufferOverflow.SUSPEND) {
            // Capacities -3 and -2 give way to the other side; other capacities add up, capped at Integer.MAX_VALUE
            if (this.capacity != -3) {
                if (capacity == -3) {
                    newCapacity = this.capacity;
                } else if (this.capacity != -2) {
                    if (capacity == -2) {
                        newCapacity = this.capacity;
                    } else {
                        // Two capacities of 64 give 128. A sum past Integer.MAX_VALUE wraps
                        // negative and is capped at Integer.MAX_VALUE.
                        newCapacity = capacity + this.capacity;
                        if (newCapacity < 0) newCapacity = Integer.MAX_VALUE;
                    }
                }
            }
            newOverflow = this.onBufferOverflow;
        }
        // Returning this when nothing changes avoids building an identical flow.
        if (Checks.areEqual(newContext, this.context) && newCapacity == this.capacity && newOverflow == this.onBufferOverflow) return this;
        return fuseWith(newContext, newCapacity, newOverflow);
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object scopedInvoke = ScopeKt.coroutineScope(
                new ChannelFlowCollect(collector, this, null, 1),
                continuation
        );
        // The caller sees COROUTINE_SUSPENDED when the scope suspends, and Unit.INSTANCE once
        // collection finishes.
        return (scopedInvoke == CoroutineSingletons.COROUTINE_SUSPENDED) ? scopedInvoke : Unit.INSTANCE;
    }

    @Override
    public String toString() {
        ArrayList list = new ArrayList<>(4);
        // Settings at their default values are left out, so a flow that differs only in capacity
        // prints as "Name[capacity=16]".
        if (this.context != EmptyCoroutineContext.INSTANCE) {
            list.add("context=" + this.context);
        }
        if (this.capacity != -3) {
            list.add("capacity=" + this.capacity);
        }
        if (this.onBufferOverflow != BufferOverflow.SUSPEND) {
            list.add("onBufferOverflow=" + this.onBufferOverflow);
        }
        return StringBuilderUtils.appendAndClose(new StringBuilder().append(this.getClass().getSimpleName()).append('['),
                CollectionOps.joinToString(list, ", ", null, null, null, 62), ']');
    }

    public abstract Object collectTo(ProducerScope scope, Continuation continuation);

    // Returns a flow with the given settings; used by fuse when they differ from this flow's own.
    public abstract ChannelFlow fuseWith(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);
}
