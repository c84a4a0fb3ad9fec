/*
 * Continuation for a suspending operation. Its fields hold the values saved between suspension
 * points, and resuming re-enters the owner's execute with this object.
 */
package evdarix.milibrisreader;

public final class SuspendContinuation extends SuspendContinuation2 {
    // State saved across suspension points.
    public CallScope scope;
    public CallTarget target;
    public Object value;
    public CallInput input;
    public CallOutput output;
    public Object result;
    public int index;
    public int label;
    public final SuspendingOperation owner;

    public SuspendContinuation(SuspendingOperation owner, SuspendContinuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label lets execute tell this resumption apart from a fresh call
        // made with real arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, null, null, null, null, this);
    }
}
