/*
 * Bundles thirteen two-argument suspend bodies into one class. invoke calls create to build a new
 * instance with the same index and captured value, then starts it through invokeSuspend. Each body
 * is a small state machine on label: 0 is the first run, 1 or 2 is a resume after a suspending
 * call, and any other label throws. The bodies report progress for Flutter method calls, emit
 * events, collect flows, drain RefreshQueue.requests, show a reader session and synchronize.
 * capturedA usually holds the captured object, but body 6 uses it to keep its channel iterator
 * across suspensions.
 */
package evdarix.milibrisreader

import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.tts.TTSForegroundService
import io.flutter.plugin.common.MethodCall

/**
 * Suspend lambda holding several bodies. [index] selects the body, [capturedA] holds
 * the value it captured (or its running state between suspensions) and [label] is
 * the resume point.
 */
class MultiActionSuspendLambda : r65, Function2<Any?, Any?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val index: Int

    @JvmField
    var capturedA: Any? = null

    /**
     * This constructor is used only for index 6, which captures nothing. capturedA starts as null
     * and later holds the iterator.
     */
    constructor(arity: Int, completion: qn0?) : super(arity, completion) {
        index = 6
    }

    constructor(capturedA: Any?, completion: qn0?, index: Int) : super(2, completion) {
        this.index = index
        this.capturedA = capturedA
    }

    /**
     * create ignores value and passes capturedA on under the type its body expects, so a capturedA
     * of the wrong type fails here with ClassCastException. Any index outside 0 to 11 becomes 12.
     */
    override fun create(value: Any?, completion: qn0?): qn0 = when (index) {
        0 -> MultiActionSuspendLambda(capturedA as MethodCall?, completion, 0)
        1 -> MultiActionSuspendLambda(capturedA as BaseArticleFragment?, completion, 1)
        2 -> MultiActionSuspendLambda(capturedA as j34?, completion, 2)
        3 -> MultiActionSuspendLambda(capturedA as cq1?, completion, 3)
        4 -> MultiActionSuspendLambda(capturedA as SuspendAction?, completion, 4)
        5 -> MultiActionSuspendLambda(capturedA as AwaitHolder?, completion, 5)
        6 -> MultiActionSuspendLambda(2, completion)
        7 -> MultiActionSuspendLambda(capturedA as OneReaderActivity?, completion, 7)
        8 -> MultiActionSuspendLambda(capturedA as ProgressTracker?, completion, 8)
        9 -> MultiActionSuspendLambda(capturedA as ch0?, completion, 9)
        10 -> MultiActionSuspendLambda(capturedA as ExpiringSession?, completion, 10)
        11 -> MultiActionSuspendLambda(capturedA as Synchronizer?, completion, 11)
        else -> MultiActionSuspendLambda(capturedA as ReaderSessionFragment?, completion, 12)
    }

    /**
     * p2 is the completion. p1 only reaches create, which does not use it.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as qn0?) as MultiActionSuspendLambda).invokeSuspend(fk5.a)

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = fk5.a
        when (index) {
            0 -> {
                val suspended = vo0.COROUTINE_SUSPENDED
                var returned: Any? = null
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                } else {
                    nb2.N(result)
                    // arguments must be a list of at least three elements: tracker key, item id
                    // and a Double progress. Any other shape throws.
                    val call = capturedA as MethodCall
                    val args = call.arguments as List<*>
                    val trackerKey = args[0] as String
                    val tag = args[1] as String
                    val progress = args[2] as Double
                    // If no tracker exists for the key, the body returns null without suspending.
                    val r = TaskPlugin.progressTrackers[trackerKey] as ProgressTracker?
                    if (r != null) {
                        label = 1
                        val existing = r.items.firstOrNull { it.info.id == tag }
                        if (existing != null) {
                            var totalProgress = 0.0
                            // Progress is stored only when it is strictly between 0 and 1. For
                            // example, with items at 0.2 and 0.5 and a new 0.8 for the third, the
                            // average is 1.5 / 3 = 0.5. That average is reported only if
                            // shouldReport allows it at the current time.
                            if (progress > 0.0 && progress < 1.0) {
                                existing.progress = progress
                                for (s in r.items) totalProgress += s.progress
                                val avg = totalProgress / r.items.size
                                if (r.shouldReport(avg, System.currentTimeMillis())) {
                                    val reported = r.reportProgress(avg, r.target, r.config.snapshot(), this)
                                    if (reported == vo0.COROUTINE_SUSPENDED) outcome = reported
                                }
                            }
                        }
                        // returned stays null unless reportProgress suspended, so this body never
                        // returns fk5.a.
                        if (outcome == suspended) returned = suspended
                        return returned
                    }
                }
                // Reached on resume and when the tracker is missing; both cases give null.
                return returned
            }
            1 -> {
                val suspended = vo0.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                } else {
                    nb2.N(result)
                    val events = TTSForegroundService.events
                    val action = ArticleFlowAction(capturedA as BaseArticleFragment?, null, 2)
                    label = 1
                    // Only the suspension marker from y32.p is passed up; any other result becomes
                    // fk5.a. Bodies 3, 4, 7 and 11 follow the same rule for their calls.
                    if (y32.p(events, action, this) == suspended) outcome = suspended
                }
                return outcome
            }
            2 -> {
                val r = capturedA as j34
                val suspended = vo0.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                } else {
                    nb2.N(result)
                    label = 1
                    if (yz1.o(5000L, this) == suspended) return suspended
                }
                // After yz1.o completes, r.h is cancelled and cleared only when r.d has no active
                // observers. Otherwise r.h is left in place.
                if (!(r.d as po0).hasActiveObservers()) {
                    val job = r.h as sz4?
                    job?.cancel(null)
                    r.h = null
                }
                return outcome
            }
            3 -> {
                val suspended = vo0.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                } else {
                    nb2.N(result)
                    val eVar = capturedA as cq1
                    label = 1
                    if (eVar.collect(vi3.b, this) == suspended) outcome = suspended
                }
                return outcome
            }
            4 -> {
                val suspended = vo0.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                } else {
                    nb2.N(result)
                    val action = capturedA as SuspendAction
                    label = 1
                    if (action.perform(this) == suspended) outcome = suspended
                }
                return outcome
            }
            5 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                    return result
                }
                nb2.N(result)
                val pending = (capturedA as AwaitHolder).pending
                label = 1
                // The result of pending.z is returned as it is, and on resume the resumed value is
                // returned. This body therefore passes a value through instead of returning fk5.a.
                return pending.z(this)
            }
            6 -> {
                // Drains RefreshQueue.requests, processing once per received element.
                val suspended = vo0.COROUTINE_SUSPENDED
                // The iterator survives suspension in capturedA. Label 1 means the body is waiting
                // on iterator.b, and label 2 means it is waiting on RefreshQueue.processNext.
                val iterator: u10
                var hasNext: Any?
                when (label) {
                    0 -> {
                        nb2.N(result)
                        val channel = RefreshQueue.requests
                        iterator = u10(channel)
                        capturedA = iterator
                        label = 1
                        hasNext = iterator.b(this)
                        if (hasNext == suspended) return suspended
                    }
                    1 -> {
                        iterator = capturedA as u10
                        nb2.N(result)
                        // On a label 1 resume, the resumed value is the answer of iterator.b.
                        hasNext = result
                    }
                    // After processNext resumes, the next b call is made before the loop test.
                    2 -> {
                        iterator = capturedA as u10
                        nb2.N(result)
                        capturedA = iterator
                        label = 1
                        hasNext = iterator.b(this)
                        if (hasNext == suspended) return suspended
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The loop ends only when b yields false. Each element is taken with c and then
                // processNext is awaited, so requests are handled one after another in order.
                while (hasNext as Boolean) {
                    iterator.c()
                    capturedA = iterator
                    label = 2
                    if (RefreshQueue.processNext(this) == suspended) return suspended
                    // capturedA and label are set again before each suspending call because a
                    // resume rebuilds iterator from capturedA.
                    capturedA = iterator
                    label = 1
                    hasNext = iterator.b(this)
                    if (hasNext == suspended) return suspended
                }
                return outcome
            }
            7 -> {
                val activity = capturedA as OneReaderActivity
                val suspended = vo0.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                } else {
                    nb2.N(result)
                    val session = activity.readerSession
                    // With no session, the body finishes with fk5.a and shows nothing.
                    if (session != null) {
                        val launcher = ReaderSessionLauncher(session)
                        val supportFragmentManager = activity.supportFragmentManager
                        label = 1
                        if (launcher.show(supportFragmentManager, this) == suspended) outcome = suspended
                    }
                }
                return outcome
            }
            8 -> {
                val r = capturedA as ProgressTracker
                val suspended = vo0.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                } else {
                    nb2.N(result)
                    label = 1
                    if (r.execute(this) == suspended) return suspended
                }
                // After execute completes, the body returns r.status.F(TaskStatus.failed) instead
                // of fk5.a, and execute's own result is dropped.
                return r.status.F(TaskStatus.failed)
            }
            9 -> {
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                    return result
                }
                nb2.N(result)
                val j3 = capturedA as ch0
                label = 1
                return j3.m(this)
            }
            10 -> {
                val suspended = vo0.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                } else {
                    nb2.N(result)
                    label = 1
                    if (yz1.o(540000L, this) == suspended) return suspended
                }
                (capturedA as ExpiringSession).expired = true
                return outcome
            }
            11 -> {
                val suspended = vo0.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                } else {
                    nb2.N(result)
                    val r = capturedA as Synchronizer
                    label = 1
                    if (r.synchronize(this) == suspended) outcome = suspended
                }
                return outcome
            }
            else -> {
                val r = capturedA as ReaderSessionFragment
                val suspended = vo0.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    nb2.N(result)
                } else {
                    nb2.N(result)
                    val s = r.readerSession
                    if (s != null) {
                        val launcher = ReaderSessionLauncher(s)
                        val parentFragmentManager = r.parentFragmentManager
                        label = 1
                        // Unlike body 7, a suspended show returns the marker directly.
                        // sessionShown is set after show completes, and it is also set at once
                        // when readerSession is null.
                        if (launcher.show(parentFragmentManager, this) == suspended) return suspended
                    }
                }
                r.sessionShown = true
                return outcome
            }
        }
    }
}
