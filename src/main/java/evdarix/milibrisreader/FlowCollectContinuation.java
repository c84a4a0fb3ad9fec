/*
 * Resumes a collector's emit call after suspension: it stores the resumed result, sets the sign
 * bit of label, then calls emit again with itself.
 */
package evdarix.milibrisreader;

public final class FlowCollectContinuation extends SuspendContinuation2 {

    public int label;
    public Object result;
    public final SwitchingFlowCollector flow;

    public FlowCollectContinuation(SwitchingFlowCollector flow, Continuation2 continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;

        return this.flow.emit(null, this);
    }
}
