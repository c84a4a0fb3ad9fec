/*
 * Bundles fourteen small suspend lambdas in one class, chosen by taskKind 0 to 12 plus a default
 * branch that create builds as 13. Each instance holds up to two captured values in L$0 and L$1.
 * create copies them into a fresh instance bound to a new continuation; for the receiver-taking
 * kinds it puts the receiver in L$0. invoke chains create with invokeSuspend on UnitValue.
 * invokeSuspend runs the chosen task on the calling thread and wraps every branch so that any
 * throwable passes through rethrow unchanged.
 */
package evdarix.milibrisreader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.evdarix.onereader.data.article.TextToPlayState;
import com.evdarix.onereader.data.session.ReaderSession;
import com.evdarix.onereader.feature.article.BaseArticleFragment;

import java.io.File;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SuspendingTaskRunner
extends CoroutineLambda
implements Function2
{
    // Selects which of the bundled tasks this instance runs.
    public final int taskKind;
    /**
     * First captured value, or for kinds 2, 3, 5, 6, 7, 9 and 10 the receiver given to create; it
     * is not final because create assigns it after construction.
     */
    public Object L$0;
    /**
     * Second captured value; for the receiver kinds it is the only value fixed at construction.
     */
    public final Object L$1;

    /**
     * Used for kinds 0, 1, 4, 8, 11, 12 and 13, which capture both values up front.
     */
    public SuspendingTaskRunner(Object first, Object second, Continuation2 continuation, int taskKind) {
        super(2, continuation);
        this.taskKind = taskKind;
        this.L$0 = first;
        this.L$1 = second;
    }

    @Override
    public final Continuation2 create(Object object, Continuation2 continuation) {
        switch (this.taskKind) {
            case 0:
                return new SuspendingTaskRunner((WorkCanceller) this.L$0, (String) this.L$1, continuation, 0);
            case 1:
                return new SuspendingTaskRunner((DownloadTaskHost) this.L$0, (String) this.L$1, continuation, 1);
            case 2: {
                SuspendingTaskRunner runner = new SuspendingTaskRunner((BaseArticleFragment) this.L$1, continuation, 2);
                runner.L$0 = object;
                return runner;
            }
            case 3: {
                SuspendingTaskRunner runner = new SuspendingTaskRunner((OrderedState) this.L$1, continuation, 3);
                runner.L$0 = object;
                return runner;
            }
            case 4:
                return new SuspendingTaskRunner((File) this.L$0, (File) this.L$1, continuation, 4);
            case 5: {
                SuspendingTaskRunner runner = new SuspendingTaskRunner((Function0) this.L$1, continuation, 5);
                runner.L$0 = object;
                return runner;
            }
            case 6: {
                SuspendingTaskRunner runner = new SuspendingTaskRunner((LifecycleScopeObserver) this.L$1, continuation, 6);
                runner.L$0 = object;
                return runner;
            }
            case 7: {
                SuspendingTaskRunner runner = new SuspendingTaskRunner((DeferredAction) this.L$1, continuation, 7);
                runner.L$0 = object;
                return runner;
            }
            case 8:
                return new SuspendingTaskRunner((RequestState) this.L$0, (CancellableJob) this.L$1, continuation, 8);
            case 9: {
                SuspendingTaskRunner runner = new SuspendingTaskRunner((Function2) (CoroutineLambda) this.L$1, continuation);
                runner.L$0 = object;
                return runner;
            }
            case 10: {
                SuspendingTaskRunner runner = new SuspendingTaskRunner((Set) this.L$1, continuation, 10);
                runner.L$0 = object;
                return runner;
            }
            case 11:
                return new SuspendingTaskRunner((Context) this.L$0, (Uri) this.L$1, continuation, 11);
            case 12:
                return new SuspendingTaskRunner((URL) this.L$0, (Proxy) this.L$1, continuation, 12);
            default:
                return new SuspendingTaskRunner((ReaderSession) this.L$0, (AdvertViewModel) this.L$1, continuation, 13);
        }
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The receiver is cast by kind: TextToPlayState for 2, OrderedState for 3,
        // PreferenceSnapshot for 10 and TaskScope otherwise, so a mismatched argument fails with
        // ClassCastException. Kinds 2, 6, 8 and 13 discard the body's result and return UnitValue.
        // The others return it, so kinds 3 and 10 yield a Boolean.
        switch (this.taskKind) {
            case 0:
                return ((SuspendingTaskRunner)this.create((TaskScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
            case 1:
                return ((SuspendingTaskRunner)this.create((TaskScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
            case 2: {
                SuspendingTaskRunner runner = (SuspendingTaskRunner)this.create((TextToPlayState)object, (Continuation2)object2);
                UnitValue unit = UnitValue.INSTANCE;
                runner.invokeSuspend(unit);
                return unit;
            }
            case 3:
                return ((SuspendingTaskRunner)this.create((OrderedState)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
            case 4:
                return ((SuspendingTaskRunner)this.create((TaskScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
            case 5:
                return ((SuspendingTaskRunner)this.create((TaskScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
            case 6: {
                SuspendingTaskRunner runner = (SuspendingTaskRunner)this.create((TaskScope)object, (Continuation2)object2);
                UnitValue unit = UnitValue.INSTANCE;
                runner.invokeSuspend(unit);
                return unit;
            }
            case 7: {
                ((SuspendingTaskRunner)this.create((TaskScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
                throw null;
            }
            case 8: {
                SuspendingTaskRunner runner = (SuspendingTaskRunner)this.create((TaskScope)object, (Continuation2)object2);
                UnitValue unit = UnitValue.INSTANCE;
                runner.invokeSuspend(unit);
                return unit;
            }
            case 9:
                return ((SuspendingTaskRunner)this.create((TaskScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
            case 10:
                return ((SuspendingTaskRunner)this.create((PreferenceSnapshot)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
            case 11:
                return ((SuspendingTaskRunner)this.create((TaskScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
            case 12:
                return ((SuspendingTaskRunner)this.create((TaskScope)object, (Continuation2)object2)).invokeSuspend(UnitValue.INSTANCE);
            default: {
                SuspendingTaskRunner runner = (SuspendingTaskRunner)this.create((TaskScope)object, (Continuation2)object2);
                UnitValue unit = UnitValue.INSTANCE;
                runner.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
        try {
            int kind = this.taskKind;
            UnitValue unit = UnitValue.INSTANCE;
            // Starts true and is what kinds 3 and 10 return unless those branches choose false;
            // path likewise stays null for kind 11 unless a row is read.
            boolean result = true;
            String path = null;
            Object captured = this.L$1;
            switch (kind) {
                case 0: {
                    SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                    PreferenceHelper.throwOnFailure(object);
                    // Calls cancelByTag with the tag built from the id, so id 42 gives taskId=42,
                    // and returns the value of the operation's future.
                    return ((WorkCanceller) this.L$0).cancelByTag("taskId=" + (String) captured).future.get();
                }
                case 1: {
                    String taskId = (String) captured;
                    SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                    PreferenceHelper.throwOnFailure(object);
                    Context context = ((DownloadTaskHost) this.L$0).applicationContext;
                    // applicationContext must be set before this task runs; otherwise
                    // throwUninitialized is called with the field name.
                    if (context == null) {
                        Require.throwUninitialized("applicationContext");
                        throw null;
                    }
                    WorkOperation operation = WorkManagerRepository.getInstance(context).cancelByTag("taskId=" + taskId);
                    // outcome starts as the operation, so that the log message can name it if the
                    // wait fails.
                    Object outcome = operation;
                    try {
                        outcome = operation.state.future.get();
                    } catch (Throwable e) {
                        // A failure while waiting is not propagated. It is logged, and the int
                        // returned by Log.w, boxed as an Integer, is returned instead of the
                        // operation's state.
                        int logged = Log.w("BackgroundDownloader",
                                "Could not kill task wih id " + taskId + " in operation: " + outcome);
                        outcome = new Integer(logged);
                    }
                    return outcome;
                }
                case 2: {
                    TextToPlayState state = (TextToPlayState) this.L$0;
                    SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                    PreferenceHelper.throwOnFailure(object);
                    // The new TextToPlayState arrives in L$0 from create and is pushed into the
                    // captured fragment's view.
                    BaseArticleFragment._access$updateTextToPlayViewState((BaseArticleFragment) captured, state);
                    return unit;
                }
                case 3: {
                    SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                    PreferenceHelper.throwOnFailure(object);
                    OrderedState state = (OrderedState) this.L$0;
                    // True only for an OrderedStateEntry whose order is at most the captured
                    // state's order. With a captured order of 5, an entry of order 3 gives true,
                    // order 6 gives false, and any non-entry gives false.
                    return !(state instanceof OrderedStateEntry) || state.order > ((OrderedState) captured).order ? false : result;
                }
                case 4: {
                    SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                    PreferenceHelper.throwOnFailure(object);
                    // Replaces an existing target and returns the Path that Files.move reports. An
                    // IOException leaves through rethrow unchanged.
                    return Files.move(((File) this.L$0).toPath(), ((File) captured).toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                }
                case 5: {
                    SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                    PreferenceHelper.throwOnFailure(object);
                    TaskContext coroutineContext = ((TaskScope) this.L$0).getCoroutineContext();
                    Function0 function = (Function0) captured;
                    try {
                        // keeps the InterruptedException handler below reachable for the compiler
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        InterruptibleThreadState threadState = new InterruptibleThreadState();
                        // threadState is registered as a completion handler on the scope's job,
                        // and the returned handle is kept in cancelHandle. clearInterrupt then
                        // runs after the function, whether the function returns or throws.
                        threadState.cancelHandle = JobHelpers.invokeOnCompletion(JobHelpers.requireJob(coroutineContext), true, threadState);
                        AtomicIntegerFieldUpdater stateUpdater = InterruptibleThreadState.STATE;
                        // Spins on the shared STATE field. State 0 is confirmed by compare-and-set
                        // before running and re-read if that fails. States 2 and 3 run the
                        // function without that step, and any other value goes to invalidState.
                        while (true) {
                            int state = stateUpdater.get(threadState);
                            if (state != 0) {
                                if (state != 2 && state != 3) {
                                    InterruptibleThreadState.invalidState(state);
                                    throw null;
                                }
                            } else if (!stateUpdater.compareAndSet(threadState, state, 0)) {
                                continue;
                            }
                            try {
                                return function.invoke();
                            } finally {
                                threadState.clearInterrupt();
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt from the blocking call becomes a CancellationException with
                        // the original as cause, so callers see a cancellation rather than a
                        // checked exception.
                        throw new CancellationException("Blocking call was interrupted due to parent cancellation")
                                .initCause(e);
                    }
                }
                case 6: {
                    SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                    PreferenceHelper.throwOnFailure(object);
                    TaskScope scope = (TaskScope) this.L$0;
                    LifecycleScopeObserver observer = (LifecycleScopeObserver) captured;
                    LifecycleBase lifecycle = observer.lifecycle;
                    // The observer is attached only when the lifecycle's state compares at or
                    // above INITIALIZED. Otherwise the scope's job is cancelled with no cause and
                    // the observer is never added.
                    if (lifecycle.getCurrentState().compareTo(LifecycleStage.INITIALIZED) >= 0) {
                        lifecycle.addObserver(observer);
                    } else {
                        JobHelpers.cancel(scope.getCoroutineContext(), null);
                    }
                    return unit;
                }
                case 7: {
                    SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                    PreferenceHelper.throwOnFailure(object);
                    TaskScope scope = (TaskScope) this.L$0;
                    throw null;
                }
                case 8: {
                    SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                    PreferenceHelper.throwOnFailure(object);
                    // A request that has already completed leaves its job untouched; Unit is
                    // returned either way.
                    if (!((RequestState) this.L$0).completed) {
                        ((CancellableJob) captured).cancel();
                    }
                    return unit;
                }
                case 9: {
                    SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                    PreferenceHelper.throwOnFailure(object);
                    // The scope's context must hold a dispatcher element under DispatcherKey.KEY;
                    // if it is missing, checkNotNull fails before anything is launched.
                    TaskContextElement element = ((TaskScope) this.L$0).getCoroutineContext().get(DispatcherKey.KEY);
                    Require.checkNotNull(element);
                    TaskDispatcher dispatcher = (TaskDispatcher) element;
                    Object outcome = dispatcher;
                    DeferredResult deferred = HtmlTextHelper.newDeferred();
                    StartMode start = StartMode.UNDISPATCHED;
                    CompletingLambda completing = new CompletingLambda(deferred, (Function2) (CoroutineLambda) captured, null);
                    // The captured lambda starts UNDISPATCHED in GlobalTaskScope on that
                    // dispatcher, inside a CompletingLambda that completes the deferred result.
                    HtmlTextHelper.launch(GlobalTaskScope.INSTANCE, dispatcher, start, completing);
                    // If the deferred is incomplete, runBlocking waits on it and its outcome is
                    // returned, and an interrupt restarts the wait. If the deferred is already
                    // complete on entry, its completed value is returned directly.
                    while (!deferred.isCompleted()) {
                        try {
                            // keeps the InterruptedException handler below reachable for the compiler
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            outcome = HtmlTextHelper.runBlocking(dispatcher, new MultiActionSuspendLambda(deferred, null, 9));
                        } catch (InterruptedException e) {
                            continue;
                        }
                        return outcome;
                    }
                    outcome = deferred.getCompleted();
                    return outcome;
                }
                case 10: {
                    SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                    PreferenceHelper.throwOnFailure(object);
                    // Collects the name of every key in the snapshot so that the requested key set
                    // can be checked against those names.
                    Iterable keys = ((PreferenceSnapshot) this.L$0).asMap().keySet();
                    ArrayList names = new ArrayList<>(SizeUtils.sizeOrDefault(keys, 10));
                    for (PreferenceKey key : (Iterable<PreferenceKey>) keys) {
                        names.add(key.name);
                    }
                    Set set = (Set) captured;
                    // EmptyKeySet.INSTANCE always gives true. Any other empty set gives false. A
                    // non-empty set gives true when some name is missing and false once all are
                    // present. With snapshot names {a, b}, the set {a, c} gives true and {a} gives
                    // false.
                    if (set != EmptyKeySet.INSTANCE) {
                        // true as soon as one requested key is missing
                        checked: {
                            if (set == null || !set.isEmpty()) {
                                Iterator iterator = set.iterator();
                                do {
                                    if (!iterator.hasNext()) {
                                        break checked;
                                    }
                                } while (names.contains((String) iterator.next()));
                                return result;
                            }
                        }
                        result = false;
                    }
                    return result;
                }
                case 11: {
                    SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                    PreferenceHelper.throwOnFailure(object);
                    // Returns the _data column of the first row for the URI. The result is null
                    // when the query returns no cursor or no rows.
                    String[] projection = {"_data"};
                    Cursor cursor = ((Context) this.L$0).getContentResolver().query((Uri) captured, projection, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            }
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                // On a failure while reading, closeFinally closes the cursor with
                                // that throwable before it propagates; the normal path closes the
                                // cursor after the block.
                                MathUtils.closeFinally(cursor, e);
                            }
                        }
                        cursor.close();
                    }
                    return path;
                }
                case 12: {
                    SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                    PreferenceHelper.throwOnFailure(object);
                    URL url = (URL) this.L$0;
                    Proxy proxy = (Proxy) captured;
                    // A null proxy means Proxy.NO_PROXY, a direct connection. The opened
                    // connection is wrapped by Firebase Performance instrumentation before it is
                    // returned.
                    return (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection(proxy == null
                            ? Proxy.NO_PROXY : proxy));
                }
                default: {
                    AdvertViewModel viewModel = (AdvertViewModel) captured;
                    SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
                    PreferenceHelper.throwOnFailure(object);
                    Integer advertDurationInSeconds = ((ReaderSession) this.L$0).getReaderSettings()
                            .getAdvertDurationInSeconds();
                    // A missing advert duration becomes 0 seconds, which gives the animator a 0 ms
                    // duration.
                    int duration = advertDurationInSeconds != null ? advertDurationInSeconds.intValue() : 0;
                    MediaItemHolder timer = new MediaItemHolder(duration, viewModel.timerCallback);
                    // The timer is stored on the view model before its animator exists; the
                    // animator is attached to the timer only after start.
                    viewModel.advertTimer = timer;
                    // The animator values come from the progression 0 to 100 with step 1,
                    // collected into an int array.
                    IntProgressionBase range = new IntRangeRef(0, 100, 1);
                    ArrayList steps = new ArrayList<>(SizeUtils.sizeOrDefault(range, 10));
                    Iterator iterator = range.iterator();
                    while (((IntStepIterator) iterator).hasNextValue) {
                        steps.add(Integer.valueOf(((IntStepIterator) iterator).nextInt()));
                    }
                    int[] values = IterableUtils.toIntArray(steps);
                    ValueAnimator animator = ValueAnimator.ofInt(Arrays.copyOf(values, values.length));
                    // For example, 5 seconds becomes 5000 ms.
                    animator.setDuration(TimeUnit.SECONDS.toMillis(timer.durationSeconds));
                    animator.addUpdateListener(new AnimatorUpdateRouter(timer, 4));
                    animator.addListener(new AdvertTimerEndListener(timer));
                    animator.start();
                    timer.animator = animator;
                    return unit;
                }
            }
        } catch (Throwable undeclared) {
            // Any throwable from a branch, checked or not, leaves here as the same object.
            throw rethrow(undeclared);
        }
    }

    /**
     * Used by create for the receiver kinds; L$0 stays null until create assigns the receiver.
     */
    public SuspendingTaskRunner(Object second, Continuation2 continuation, int taskKind) {
        super(2, continuation);
        this.taskKind = taskKind;
        this.L$1 = second;
    }

    /**
     * Kind 9 only: stores the suspend lambda that runs on the scope's dispatcher.
     */
    public SuspendingTaskRunner(Function2 function, Continuation2 continuation) {
        super(2, continuation);
        this.taskKind = 9;
        this.L$1 = (CoroutineLambda) function;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves as itself; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
