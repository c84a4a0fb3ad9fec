/*
 * Adapts an HTTP call for a suspending method: the continuation comes from the last argument and
 * is wrapped in a cancellable suspension, a CancelAction over the call is registered for
 * cancellation, and the call is enqueued with a ResumeCallback. If setup throws, the exception
 * goes to the continuation and COROUTINE_SUSPENDED is returned.
 */
package evdarix.milibrisreader;

import okhttp3.Call;

public final class SuspendCallAdapter extends ServiceMethod {
    public final HttpCallAdapter callAdapter;

    public SuspendCallAdapter(RequestSpec requestSpec, Call.Factory callFactory, AnnotationHolder converter, HttpCallAdapter callAdapter) {
        super(requestSpec, callFactory, converter);
        this.callAdapter = callAdapter;
    }

    @Override
    public final Object adapt(RawCall rawCall, Object[] args) {
        HttpCall call = (HttpCall) this.callAdapter.adapt(rawCall);
        // args must be non-empty with a Continuation2 last; an empty array throws
        // ArrayIndexOutOfBoundsException here, outside the try.
        Object last = args[args.length - 1];
        Continuation2 continuation = (Continuation2) last;
        try {
            CancellableSuspension suspension = new CancellableSuspension(1, PreferenceHelper.intercepted(continuation));
            suspension.initialize();
            suspension.invokeOnCancellation(new CancelAction(call, 2));
            call.enqueue(new ResumeCallback(suspension));
            return suspension.getResult();
        } catch (Exception e) {
            ExceptionRelay.dispatch(e, continuation);
            return SuspendMarker.COROUTINE_SUSPENDED;
        }
    }
}
