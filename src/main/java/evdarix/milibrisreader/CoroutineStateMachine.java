/*
 * Holds the resumed value and state for owner.runMachine; invokeSuspend stores the value, sets the
 * top bit 0x80000000 of state and re-enters runMachine with null arguments and itself.
 */
package evdarix.milibrisreader;

public final class CoroutineStateMachine extends SuspendContinuation2 {
    public Object result;
    public int state;
    public final CoroutineOwner owner;

    public CoroutineStateMachine(CoroutineOwner owner, SuspendContinuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= 0x80000000;
        return this.owner.runMachine(null, null, this);
    }
}
