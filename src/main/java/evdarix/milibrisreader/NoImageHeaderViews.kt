/*
 * Bundles many unrelated callbacks into one class whose integer type picks the role, with primary
 * and secondary holding that role's collaborators as set by the matching constructor. Roles
 * include image-load result handling, root-view lookup, task-completion cleanup, a messenger
 * continuation, Play review launching, availability caching, trigger-registration error handling,
 * per-app value lookup, billing event logging and text-to-speech start-up. Most methods cast
 * primary and secondary to the types their role expects, so calling a method on an instance built
 * for another role fails with ClassCastException. Some methods write back into primary, such as
 * startTextToSpeech and logBillingEventWithCode, so later calls see the new value.
 */
package evdarix.milibrisreader

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.BaseBundle
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Messenger
import android.os.RemoteException
import android.speech.tts.TextToSpeech
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.measurement.zzda
import com.google.android.gms.internal.measurement.zzo
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.internal.play_billing.zzjz
import com.google.android.gms.internal.play_billing.zzkd
import com.google.android.gms.internal.play_billing.zzks
import com.google.android.gms.internal.play_billing.zzku
import com.google.android.gms.internal.play_billing.zzlk
import com.google.android.gms.internal.play_billing.zzlq
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.review.ReviewException
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.base.view.OrWebView
import com.evdarix.onereader.feature.base.view.shimer.ShimmerFrameLayout
import com.evdarix.onereader.feature.tts.TTSForegroundService
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.AppLogHolder

import java.util.ArrayList
import java.util.Locale
import java.util.Objects
import java.util.UUID

// Shared implementation; `type` selects which role an instance plays.
class NoImageHeaderViews @JvmOverloads constructor(
    val type: Int,
    var primary: Any? = null,
    var secondary: Any? = null,
) :
    BaseListener, RemoteCallHandler, OnCompleteListener<Any>, RootViewProvider, MeasurementEventInterceptor,
    InAppReviewManager, zzo, TriggerFailureHandler, Continuation<Any, Any> {

    /**
     * Keeps the type but stores o1 as primary and o as secondary, the reverse of the parameter
     * order; z is never read.
     */
    constructor(type: Int, o: Any?, o1: Any?, z: Boolean) : this(type, o1, o)

    /**
     * Type 16 billing logger: c becomes primary and an EventSink becomes secondary. If the
     * transport runtime cannot be initialised or the transport cannot be obtained, the sink is
     * still stored but marked disabled, so the constructor itself does not throw.
     */
    constructor(context: Context, c: zzku) : this(16, c, null) {
        val e = EventSink(12, false)
        try {
            TransportRuntimeHolder.initialize(context)
            e.transport = TransportRuntimeHolder.getInstance().newFactory(CctDestination.defaultInstance)
                .getTransport("PLAY_BILLING_LIBRARY", PayloadEncoding("proto"), ModeSelector(18))
        } catch (e1: Throwable) {
            e.disabled = true
        }
        secondary = e
    }


    /**
     * Picks the slot by the binder's interface descriptor: a platform messenger goes in primary
     * and the compat one in secondary, so exactly one of them is non-null afterwards. Any other
     * descriptor, including null, is logged as a warning and rejected with RemoteException.
     */
    @Throws(RemoteException::class)
    constructor(binder: IBinder) : this(24, null, null) {
        val interfaceDescriptor = binder.interfaceDescriptor
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            primary = Messenger(binder)
            secondary = null
            return
        }
        if (Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            secondary = MessengerCompat(binder)
            primary = null
            return
        }
        val sb = java.lang.StringBuilder()
        sb.append("Invalid interface descriptor: ")
        sb.append(interfaceDescriptor)
        val str = "MessengerIpcClient"
        val str2 = sb.toString()
        Log.w(str, str2)
        throw RemoteException()
    }

    /**
     * Type 14: the completion source is primary and the set that tracks it is secondary, which is
     * the set onComplete later removes it from.
     */
    constructor(
        d: TaskSet,
        c: TaskCompletionSource<Any?>,
    ) : this(14, c, d)

    /**
     * Type 18: the Handler on the main looper is kept in secondary and handed to the result
     * receiver built in launchReviewFlow.
     */
    constructor(c: ReviewService) : this(18, c, Handler(Looper.getMainLooper()))


    constructor(d: MeasurementClient) : this(22, null, d)

    /**
     * Type 11: an empty SparseIntArray becomes the availability cache for getClientAvailability,
     * keyed by minimum APK version, with the shared AvailabilityChecker as the fallback.
     */
    constructor() : this(11, SparseIntArray(), AvailabilityChecker.instance)


    /**
     * Does nothing for an empty list, not even the LOADING state. Otherwise it reports LOADING
     * before the engine exists, logs every part with its index, then creates a TextToSpeech whose
     * init listener receives the part map. The engine is stored in primary, replacing any earlier
     * one.
     */
    fun startTextToSpeech(
        service: TTSForegroundService,
        list: ArrayList<String>,
        saveFilter: SaveFilter,
    ) {
        if (list.isEmpty()) return
        saveFilter.invoke(TextToPlayState.LOADING)
        val logger = AppLogHolder.logger
        logger.d("v76", "Text to speech parts:")
        var i = 0
        for (s in list) {
            val i1 = i + 1
            if (i < 0) {
                CollectionsKt2.throwIndexOverflow()
                throw NullPointerException()
            }
            logger.d("v76", "$i: $s")
            i = i1
        }
        // Each part gets a fresh random UUID key, so duplicate strings stay separate entries, and
        // the LinkedHashMap keeps list order; three parts give three keys in list order. Initial
        // capacity is raised to at least 16.
        val i1 = MapsHelper.mapCapacity(CollectionsHelper.collectionSizeOrDefault(list, 10))
        val i2 = if (i1 < 16) 16 else i1
        val map = LinkedHashMap<String, String>(i2)
        for (o2 in list) {
            val string = UUID.randomUUID().toString()
            map[string] = o2
        }
        val yd =
            UtteranceStateListener(
                map,
                saveFilter
            )
        val initListener = TtsInitListener(this, service, yd, map)
        primary = TextToSpeech(service.applicationContext, initListener)
    }

    /**
     * The result callback wraps the client API and the caller's completion source, so the remote
     * reply completes the task handed in as o1. The parcel from the binder receives the callback,
     * the RequestParams from secondary and a null, in that order, before the call with code 2;
     * failures of that call propagate to the caller.
     */
    override fun accept(o: Any, o1: Any) {
        val client = primary as ServiceApi
        val source = o1 as TaskCompletionSource<*>
        val connection = o as ServiceClient
        val ui = ServiceResultCallback(client, source)
        val binder = connection.getService() as ServiceBinder

        val options = secondary as RequestParams
        val parcel = binder.zaa()
        zac.zac(parcel, ui)
        zac.zab(parcel, options)
        zac.zac(parcel, null)
        binder.zac(2, parcel)
    }


    /**
     * Only RemoteException is swallowed here: it is logged as a warning when the service's runtime
     * exists and dropped silently otherwise. Other exceptions reach the caller.
     */
    fun forwardEvent(str: String, str2: String, bundle: Bundle, j: Long) {
        try {
            (primary as zzda).zze(str, str2, bundle, j)
        } catch (unused: RemoteException) {
            val runtime = (secondary as AppMeasurementDynamiteService).b
            if (runtime != null) {
                val logger: MeasurementLogger = runtime.logger
                MeasurementRuntime.requireInitialized(logger)
                logger.warn.log("Event interceptor threw exception", unused)
            }
        }
    }

    /**
     * A no-op review info resolves at once with null and shows nothing. Otherwise the wrapper
     * activity gets the confirmation intent, the current system UI visibility flags and a result
     * receiver; the returned task completes only when that receiver completes the source.
     */
    fun launchReviewFlow(activity: Activity, ti: InAppReviewInfo): Task<Any?> {

        val dk = ti as PlayReviewInfo
        if (dk.isNoOp) return Tasks.forResult<Any?>(null)

        val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
        intent.putExtra("confirmation_intent", dk.confirmationIntent)
        intent.putExtra(
            "window_flags",
            activity.window.decorView.windowSystemUiVisibility
        )
        val source = TaskCompletionSource<Any?>()
        intent.putExtra(
            "result_receiver",
            TaskResultReceiver(secondary as Handler, source)
        )
        activity.startActivity(intent)

        return source.task
    }

    /**
     * Logs the request with the service's package name, then fails fast when there is no
     * connection: the task fails with a ReviewException whose status carries code -1. With a
     * connection, the request runnable is posted to the connection's handler and the task
     * completes later from there.
     */
    fun requestReviewFlow(): Task<Any?> {
        val os = arrayOfNulls<Any>(1)
        val c = primary as ReviewService
        os[0] = c.packageName
        val c1 = ReviewService.logger
        c1.info("requestInAppReview (%s)", *os)
        val a1 = c.connection
        if (a1 == null) {
            val os1 = arrayOfNulls<Any>(0)
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e(
                    "PlayCore",
                    PlayCoreLogger.format(
                        c1.tag,
                        "Play Store app is either not installed or not the official version",
                        *os1
                    )
                )
            }
            val locale = Locale.getDefault()
            val integer: Int = -1
            val a2 = ReviewErrors.messages
            val integer1: Int = -1
            // The text after the code stays empty unless ReviewErrors.messages has an entry for
            // -1; then it holds that message plus a reference link built from the matching name.
            val s = String.format(
                locale, "Review Error(%d): %s", integer,
                if (!a2.containsKey(integer1)) ""
                else StringConcat.concat(
                    a2.get(integer1) as String,
                    " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                    ReviewErrors.names.get(integer1) as String, ")"
                )
            )
            val status = Status(-1, s, null, null)
            return Tasks.forException<Any?>(ReviewException(status))
        }
        val source = TaskCompletionSource<Any?>()
        val request = ReviewRequest(c, source, source)
        val runnable = ServiceCallRunnable(a1, source, source, request)
        a1.handler().post(runnable)
        return source.task
    }

    /**
     * Returns 0 at once for clients that do not need Google Play services. Otherwise a cached
     * result for the client's minimum APK version is returned; on a miss, a cached 0 for any
     * higher version is reused as 0, and only if none exists is AvailabilityChecker asked. The
     * result is cached either way. Example: cache {200: 0} and version 100 give 0 without a check
     * and store 100 -> 0.
     */
    fun getClientAvailability(context: Context, client: FeatureClient): Int {
        Checks.checkNotNull(context)
        Checks.checkNotNull(client)
        val requiresGooglePlayServices = client.requiresGooglePlayServices()
        var i = 0
        if (!requiresGooglePlayServices) {
            return 0
        }
        val minApkVersion = client.getMinApkVersion()
        val array = primary as SparseIntArray
        // The array is shared by every caller of this instance, so each read and write of it
        // happens under its own lock.
        val get = synchronized(array) {
            array.get(minApkVersion, -1)
        }
        if (get != -1) {
            return get
        }
        val c1 = primary as SparseIntArray
        synchronized(c1) {
            var i1 = 0
            while (true) {
                if (i1 >= c1.size()) {
                    i = -1
                    break
                }
                val keyAt = c1.keyAt(i1)
                if (keyAt > minApkVersion && c1.get(keyAt) == 0) {
                    break
                }
                i1++
            }
            if (i == -1) {
                i = (secondary as AvailabilityChecker).isAvailable(context, minApkVersion)
            }
            c1.put(minApkVersion, i)
            return i
        }
    }

    /**
     * Removes the finished task's completion source from the collection that tracks pending
     * sources. Type 10 and every other type besides 14 take the owner's lock first; type 14
     * removes from the TaskSet without locking. The task's result is not read.
     */
    override fun onComplete(task: Task<Any>) {
        when (type) {
            10 -> {
                val owner = primary as CallbackRegistry
                val d = secondary as TaskCompletionSource<*>
                synchronized(owner.lock) {
                    owner.pendingSources.remove(d)
                }
                return

            }

            14 -> {

                (secondary as TaskSet).sources.remove(primary as TaskCompletionSource<*>)
            }
            else -> {
                val owner = primary as ServiceConnectionManager
                val d = secondary as TaskCompletionSource<*>
                synchronized(owner.lock) {
                    owner.pendingSources.remove(d)
                }

                return
            }
        }
    }

    /**
     * A failed task is passed on unchanged. If the result Bundle has the "google.messenger" key,
     * the Bundle in secondary is sent through the MessengerClient and the chain continues with
     * that send on a direct executor; a null result or a missing key returns the original task.
     */
    override fun then(task: Task<Any>): Any {
        val c = primary as MessengerClient
        val d = secondary as Bundle
        if (!task.isSuccessful) {
            return task
        }
        val result: BaseBundle? = task.result as Bundle?
        return if (result?.containsKey("google.messenger") == true) {
            c.send(d).onSuccessTask(DirectExecutors.direct, TaskContinuations.successContinuation)
        } else task
    }

    /**
     * Must run on the registrar's worker thread. The in-progress flag is cleared before any
     * outcome is chosen.
     */
    fun handleRegistrationError(e: Throwable) {
        val trigger = primary as TriggerUri
        val registry = secondary as TriggerRegistrar
        registry.checkOnWorkerThread()
        registry.registrationInProgress = false
        val b1 = registry.runtime as MeasurementRuntime
        val e1 = b1.config
        val logger = b1.logger
        // 1: retry soon, 2: retry with backoff, 3: drop the URI
        var i2 = 2

        // Errors are classified only when this flag is on and the exception has a message;
        // otherwise the default 2 stays. Illegal-state errors, "garbage collected" messages and
        // ServiceUnavailableException give 1, also setting blockedInBackground when the message
        // mentions Background; a SecurityException not ending in READ_DEVICE_CONFIG gives 3;
        // anything else gives 2.
        if (e1.isFlagEnabled(null, MeasurementFlags.TRIGGER_ERROR_CLASSIFICATION)) {
            val message = e.message
            registry.blockedInBackground = false
            if (message != null) {
                i2 = if (e !is IllegalStateException &&
                    !message.contains("garbage collected") &&
                    e.javaClass.simpleName != "ServiceUnavailableException"
                ) {
                    if (e is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                        3
                    } else {
                        2
                    }
                } else {
                    if (message.contains("Background")) {
                        registry.blockedInBackground = true
                    }
                    1
                }
            }
        }


        // After subtracting one, 0 takes the retriable path at the end, 1 the backoff path and 2
        // the drop path.
        i2 -= 1
        if (i2 != 0) {
            if (i2 != 1) {

                // Drop: logs an error, records the URI's source timestamp, resets the delay and
                // moves to the next trigger without requeueing this one.
                MeasurementRuntime.requireInitialized(logger)
                logger.error.logTwoArgs(
                    MeasurementLogger.wrapArg(b1.appIdentity().appId()), e,
                    "registerTriggerAsync failed. Dropping URI. App ID, Throwable"
                )
                sendUriSources()
                registry.retryDelaySeconds = 1

                registry.registerNextTrigger()

                return


            }

            // Backoff: the trigger is requeued. Once the delay has grown past the flag's maximum
            // it is reset to 1 and nothing is scheduled; otherwise a retry runs after that many
            // seconds and the delay doubles, e.g. 1, 2, 4, 8 seconds on successive failures.
            registry.pendingTriggers().add(trigger)
            if (registry.retryDelaySeconds > MeasurementFlags.MAX_TRIGGER_RETRY_DELAY.get(null) as Int) {
                registry.retryDelaySeconds = 1
                MeasurementRuntime.requireInitialized(logger)

                logger.warn.logTwoArgs(
                    MeasurementLogger.wrapArg(b1.appIdentity().appId()), MeasurementLogger.wrapArg(
                        e.toString()
                    ),
                    "registerTriggerAsync failed. May try later. App ID, throwable"
                )

                return

            } else {
                MeasurementRuntime.requireInitialized(logger)
                logger.warn.logThreeArgs(
                    "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                    MeasurementLogger.wrapArg(b1.appIdentity().appId()), MeasurementLogger.wrapArg(
                        registry.retryDelaySeconds.toString()
                    ), MeasurementLogger.wrapArg(
                        e.toString()
                    )
                )
                val k = registry.retryDelaySeconds
                // The DelayedRunner is created on the first backoff and reused for later ones.
                if (registry.retryTask == null) {
                    registry.retryTask = DelayedRunner(registry, b1, 1)
                }
                registry.retryTask!!.schedule(k * 1000L)
                val k1 = registry.retryDelaySeconds
                registry.retryDelaySeconds = k1 + k1
                return
            }
        }


        // Retriable: the trigger is requeued with the delay reset to 1, and no retry is scheduled
        // here.
        MeasurementRuntime.requireInitialized(logger)
        logger.warn.logTwoArgs(
            MeasurementLogger.wrapArg(b1.appIdentity().appId()),
            MeasurementLogger.wrapArg(e.toString()),
            "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable"
        )
        registry.retryDelaySeconds = 1
        registry.pendingTriggers().add(trigger)

    }


    /**
     * Stores the current trigger's timestamp under its source in the saved array, then copies the
     * whole array into two parallel arrays at matching indices and saves them as one Bundle;
     * sources 3 and 7 with timestamps t3 and t7 become uriSources [3, 7] and uriTimestamps [t3,
     * t7].
     */
    fun sendUriSources() {
        val b1 = (secondary as TriggerRegistrar).runtime as MeasurementRuntime
        val f = b1.state
        MeasurementRuntime.requireStateInitialized(f)
        val array = f.uriSourceTimestamps()
        val c = primary as TriggerUri
        array.put(c.source, c.timestamp)
        val f1 = b1.state
        MeasurementRuntime.requireStateInitialized(f1)

        // Read after the put, so the new entry is included.
        val size = array.size()

        val iArr = IntArray(size)
        val jArr = LongArray(size)
        val bundle = Bundle()

        for (i in 0 until array.size()) {
            iArr[i] = array.keyAt(i)
            jArr[i] = (array.valueAt(i) as Long)
        }

        bundle.putIntArray("uriSources", iArr)
        bundle.putLongArray("uriTimestamps", jArr)

        f1.uriSourcesProperty.set(bundle)
    }


    /**
     * Type 0 stores ImageLoadFailed in the view model's image state with a compare-and-set loop
     * that retries until no concurrent update intervenes, replacing whatever state was there.
     * Other types pass the error to the ImageLoadListener in secondary.
     */
    override fun onFailure(e: ReaderError) {
        when (type) {
            0 -> {
                val n = (primary as ArticleImageViewModel).imageState
                do {
                    val value = n.value
                } while (!n.compareAndSet(value, ImageLoadFailed(e)))
                return
            }

            else -> {
                (secondary as ImageLoadListener).onFailure(e)
                return
            }
        }
    }


    /**
     * Type 0 publishes ImageLoaded the same way, then launches SuspendingTaskRunner in the view
     * model's scope with the ReaderSession from secondary. Other types set the bitmap on the
     * ImageView in primary before notifying the listener, so the view already holds it when the
     * listener runs.
     */
    override fun onSuccessListener(o: Any) {
        when (type) {
            0 -> {

                val bitmap = o as Bitmap
                val c = primary as ArticleImageViewModel
                val n = c.imageState

                do {
                    val value = n.value
                } while (!n.compareAndSet(value, ImageLoaded(bitmap)))

                val d = secondary as ReaderSession
                CoroutineLauncher.launch(
                    ScopeProvider.scopeOf(c),
                    null,
                    null,
                    SuspendingTaskRunner(
                        d,
                        c,
                        null,
                        13
                    ),
                    3
                )


            }

            else -> {
                val bitmap = o as Bitmap
                (primary as ImageView).setImageBitmap(bitmap)
                (secondary as ImageLoadListener).onSuccessListener(bitmap)
            }
        }
    }

    /**
     * Looks up the value map stored under the key in primary; returns null when there is no map,
     * the key is absent or the stored value is null.
     */
    override fun zza(str: String?): String? {
        val map: Map<*, *>? = (secondary as RemoteConfigStore).valuesByApp.get(primary as String) as Map<*, *>?
        if (map != null && map.containsKey(str)) {
            return map[str] as String?
        }
        return null
    }

    /**
     * Null events are ignored. Each record combines the value in primary with this event and goes
     * to the EventSink in secondary; any failure, a wrong cast included, is logged and not
     * rethrown.
     */
    fun logBillingEvent(zzjz1: zzjz?) {
        if (zzjz1 == null) return
        try {
            val zzc = zzlk.zzc()
            zzc.zzo(primary as zzku)
            zzc.zza(zzjz1)
            (secondary as EventSink).log(zzc.zzf() as zzlk)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * The rebuilt value with i applied is stored back in primary before logging, so this and every
     * later log call on this instance carry it. If the rebuild fails, the failure is logged and
     * the event is not sent.
     */
    fun logBillingEventWithCode(zzjz1: zzjz?, i: Int) {
        try {
            val zzn = (primary as zzku).zzn() as zzks
            zzn.zza(i)
            primary = zzn.zzf() as zzku
            logBillingEvent(zzjz1)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Same flow as logBillingEvent with the details object added to the record; null is ignored.
     */
    fun logBillingEventDetails(zzkd1: zzkd?) {
        if (zzkd1 == null) return
        try {
            val zzc = zzlk.zzc()
            zzc.zzo(primary as zzku)
            zzc.zzm(zzkd1)
            (secondary as EventSink).log((zzc.zzf() as zzlk))
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * The parameter is non-null, so there is no early return; failures are logged and swallowed
     * like the other logging methods.
     */
    fun logBillingEventExtra(zzlq1: zzlq) {
        try {
            val sink = secondary as EventSink
            val zzc = zzlk.zzc()
            zzc.zzo(primary as zzku)
            zzc.zzp(zzlq1)
            sink.log(zzc.zzf() as zzlk)
        } catch (e: Throwable) {
            zze.zzm("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Returns primary as the root view for types 2, 3, 4, 5 and 7. Any other type expects an
     * OrWebView, and a type whose primary holds a different view fails with ClassCastException.
     */
    override fun getRoot(): View =
        when (type) {
            2 -> {
                primary as ConstraintLayout
            }

            3 -> {
                primary as ConstraintLayout
            }

            4 -> {
                primary as FrameLayout
            }

            5 -> {
                primary as ShimmerFrameLayout
            }

            7 -> {
                primary as RecyclerView
            }

            else -> {
                primary as OrWebView
            }
        }
}
