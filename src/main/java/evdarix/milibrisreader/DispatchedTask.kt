/*
 * DispatchedTask packs four untyped arguments and a mode number into a no-argument function, so
 * one class can serve as several different deferred jobs handed to schedulers, listeners or the
 * view's message queue. invoke casts the arguments to the types the chosen mode expects and runs
 * that job: mode 0 moves a work record to a foreground service, mode 1 frees image memory and
 * retries a tile load later, mode 2 requests a page thumbnail, mode 3 counts batch completions,
 * mode 4 runs one render step, and any other mode checks whether a page is still queued. Mode 4
 * builds a mode-5 task that shares its Counter and target page with it, so the two work through
 * that counter and the shared RenderQueue. Arguments must be passed in the positions and types
 * each mode casts to, or invoke throws ClassCastException.
 */
package evdarix.milibrisreader

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.work.impl.foreground.SystemForegroundService
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.utils.AppLogHolder
import com.evdarix.onereader.utils.size
import java.util.UUID

/**
 * The meaning of each positional argument depends only on taskMode, and a mode may leave fourthArg
 * unused.
 */
class DispatchedTask(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val fourthArg: Any?,

    val taskMode: Int
) : Function0<Any?> {

    /**
     * The result depends on the mode: null for mode 0, Unit for modes 1, 2 and 4, the finished
     * list or null for mode 3, and a Boolean for every other mode.
     */
    override fun invoke(): Any? = when (taskMode) {

        0,
        -> {
            val processor = firstArg as WorkProcessor
            val id = secondArg as UUID
            val newInfo = thirdArg as ForegroundInfo
            val context = fourthArg as Context

            val workSpecId = id.toString()
            // The record is looked up by the UUID's string form, and a missing or completed record
            // leads to the exception below.
            val workRecord: WorkRecord? = processor.store.findRecord(workSpecId)

            if (workRecord != null && !workRecord.state.isCompleted) {
                val tracker = processor.tracker as ForegroundTracker

                // The pending removal, the wake lock setup and the active-map insert run under the
                // tracker's lock, so other code that holds the same lock never sees them half
                // done.
                synchronized(tracker.lock) {
                    LogManager.instance()
                        .info(ForegroundTracker.TAG, "Moving WorkSpec ($workSpecId) to the foreground")
                    val pending =
                        tracker.pending
                            .remove(workSpecId) as ForegroundTracker.Pending?
                    if (pending != null) {
                        // The wake lock is created and acquired only when none is held, so later
                        // moves reuse the existing one.
                        if (tracker.wakeLock == null) {
                            tracker.wakeLock =
                                WakeLocks.newWakeLock(tracker.context)
                            tracker.wakeLock!!
                                .acquire()
                        }

                        // The entry moves from pending to active under the same key, and the
                        // service is started only when a pending entry existed.
                        tracker.active
                            .put(workSpecId, pending)

                        val serviceIntent = ServiceIntents.create(
                            tracker.context, Converters.toWorkKey(
                                pending.record
                            ),
                            newInfo
                        )
                        tracker.context
                            .startForegroundService(serviceIntent)
                    }
                }

                val workKey = Converters.toWorkKey(
                    workRecord
                )
                // The notify intent is sent whether or not a pending entry was found, carrying the
                // notification, its id, the service type and the work key's id and generation.
                val notifyIntent = Intent(context, SystemForegroundService::class.java)
                notifyIntent.action = "ACTION_NOTIFY"
                notifyIntent.putExtra("KEY_NOTIFICATION_ID", newInfo.notificationId)
                notifyIntent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", newInfo.foregroundServiceType)
                notifyIntent.putExtra("KEY_NOTIFICATION", newInfo.notification)
                notifyIntent.putExtra("KEY_WORKSPEC_ID", workKey.workSpecId)
                notifyIntent.putExtra("KEY_GENERATION", workKey.generation)
                context.startService(notifyIntent)
                null
            } else {
                // This is reached when no record exists for the id or its state is already
                // completed.
                throw IllegalStateException(
                    "Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result."
                )
            }

        }
        1,
        -> {
            val pageState = firstArg as PageState
            val view = secondArg as PdfTileLoader
            val onSuccess = thirdArg as DispatchingTask
            val onFailure = fourthArg as DispatchingTask
            PdfTileLoader.tag.logger()
                .trace(pageState)


            // Before the retry, the bitmap pool entry requested with 768 is fetched, its image
            // loader's memory cache is cleared and a garbage collection is requested.
            val bitmapPool: BitmapPool =
                BitmapPool.instance
            val bitmaps = bitmapPool.get(
                view.pdfView!!.context,
                768
            )

            val imageLoader: ImageLoader = bitmaps.imageLoader.value
            imageLoader.clearMemory()
            System.gc()

            val action =
                DelayedAction(
                    view,
                    pageState,
                    onSuccess,
                    onFailure,
                    16
                )
            // The retry runs 1000 ms later on the view's handler, with both callbacks and 16
            // handed to DelayedAction.
            view.pdfView!!.postDelayed(
                action,
                1000
            )
            Unit
        }
        2,
        -> {
            val receiver = firstArg as PageImageViewHolder
            val pageArg = secondArg as Page
            val view = thirdArg as ImageView
            val audioListener = fourthArg as AudioPlayerListener


            // Any exception raised while starting the lookup, including the cast to
            // DefaultAssetsRepository, is routed to the listener instead of propagating.
            try {
                val assetsCalls = receiver.assetsRepository

                val context = receiver.itemView.context
                val number = pageArg.number
                val size = view.size
                val repository = assetsCalls as DefaultAssetsRepository
                repository.thumbnailSource.getResourceThumbnailUri(
                    number,
                    ThumbnailUriListener(repository, context, size, audioListener),
                    FailureForwarder(audioListener, 0)
                )
            } catch (throwable: Throwable) {
                // A ReaderError is passed through unchanged, and anything else is wrapped with the
                // original throwable kept as its cause.
                audioListener.onFailure(
                    when (throwable) {
                        is ReaderError -> throwable
                        else -> ReaderError.IssueError.PageThumbnailRenderError(
                            "Flat plan thumbnail could not be loaded",
                            throwable
                        )
                    }
                )
            }
            Unit
        }
        3,
        -> {
            // The Counter is shared by every call for one batch, and each call increments it
            // exactly once. With three expected results, the first two calls return null and the
            // third delivers arr.
            val taskList = firstArg as Counter
            val arr = secondArg as ArrayList<Any?>?
            val results = thirdArg as List<*>
            val onAllLoaded = fourthArg as ArticleTextListener?

            // Only the call that completes the last expected result delivers the list
            val completed = if (++taskList.count != results.size) null else arr
            if (completed != null) {
                onAllLoaded!!.invoke(completed)
            }
            completed
        }
        4,
        -> {
            val waiting = firstArg as PageState
            val rendered = secondArg as RenderQueue
            val delegate = thirdArg as TaskLauncher

            val state = AppLogHolder.logger
            state.v("jg6",
                "Planned: $waiting",
            )
            // This blocks the calling thread for 200 ms before the page is marked as running.
            Thread.sleep(200)


            state.v("jg6",
                "Launched: $waiting; Remaining: ${rendered.pending.joinToString { it.pageNumber.toString() }}",
            )
            // The page joins the running pages before the delegate is launched.
            rendered.running += waiting

            fourthArg as PageState
            // The counter starts at 1 and is shared with the mode-5 check, so that check's log
            // numbers its runs from 1.
            val counter = Counter()
            counter.count = 1

            // The delegate receives a mode-5 check, whose Boolean is logged as isCancelled, and a
            // RenderCallback built with 1, the page and the queue.
            delegate.invoke(
                DispatchedTask(
                    waiting,
                    rendered,
                    counter,

                    fourthArg,

                    5,
                ),
                RenderCallback(
                    1,
                    waiting,
                    rendered,
                )
            )

            state.v("jg6",
                "Finished: $waiting;",
            )
            Unit
        }
        else -> {
            // This mode returns true once no pending entry holds the target page, compared with
            // ==. It logs the result and then post-increments the shared counter.
            val waiting = firstArg as PageState
            val rendered = secondArg as RenderQueue
            val count = thirdArg as Counter

            fourthArg as PageState
            val state = AppLogHolder.logger
            state.v("jg6",
                "Check: $waiting; Remaining: ${rendered.pending.joinToString { it.pageNumber.toString() }}",
            )
            (
                    rendered.pending.any {
                        it.pageState == fourthArg
                    } != true).also {
                AppLogHolder.logger.v("jg6",
                    "Check: $waiting; isCancelled: $it; ${count.count++}",
                )
            }
        }
    }

}
