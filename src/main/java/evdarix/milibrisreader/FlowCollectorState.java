/*
 * Holds state for CoroutineSessionAdapter.runWithModeSuspending; invokeSuspend stores the resumed
 * value, sets bit 0x80000000 of state and re-enters that method with null arguments and itself.
 */
package evdarix.milibrisreader;

public final class FlowCollectorState extends SuspendContinuation2 {
    public SessionCollector collector;
    public Object value;
    public int state;
    public CoroutineSessionAdapter fieldOwner;
    public final CoroutineSessionAdapter owner;

    public FlowCollectorState(CoroutineSessionAdapter owner, SuspendContinuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= 0x80000000;
        return this.owner.runWithModeSuspending(null, null, this);
    }
}
