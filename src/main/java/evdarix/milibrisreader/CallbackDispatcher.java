/*
 * Adapts one object to many single-method callback interfaces. Each instance pairs a target object
 * with an integer type code. Every callback casts target to the class it needs and either passes
 * it, with the callback's arguments, to a static helper or does the work inline. Callbacks that
 * serve several uses switch on type; the rest ignore it, so whoever builds an instance must pair
 * each type code with a target of the matching class. The execute cases work on a SQLite event
 * store, each inside its own transaction that is marked successful only after every statement in
 * it has run.
 */
package evdarix.milibrisreader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.LongSparseArray;
import android.view.Display;
import android.view.View;

import com.batch.android.j1.c;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.videoplayer.VideoPlayer;
import io.flutter.plugins.videoplayer.platformview.PlatformVideoViewFactory;
import io.flutter.plugins.webviewflutter.PigeonApiWebSettingsCompat;
import io.flutter.plugins.webviewflutter.PigeonApiWebViewFeature;
import io.flutter.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.EventListener;
import okhttp3.internal.Util;
import okhttp3.internal.connection.RealCall;

import tv.teads.android.exoplayer2.MediaItem;
import tv.teads.android.exoplayer2.drm.DrmSessionManager;
import tv.teads.android.exoplayer2.drm.DrmSessionManagerProvider;
import tv.teads.android.exoplayer2.offline.ProgressiveDownloader;
import tv.teads.android.exoplayer2.source.ProgressiveMediaSource;
import tv.teads.android.exoplayer2.trackselection.ExoTrackSelection;
import tv.teads.android.exoplayer2.trackselection.RandomTrackSelection;
import tv.teads.android.exoplayer2.trackselection.TrackSelectionUtil;
import tv.teads.android.exoplayer2.upstream.cache.CacheWriter;
import tv.teads.android.exoplayer2.video.VideoFrameReleaseHelper;

public final class CallbackDispatcher implements BasicMessageChannel.MessageHandler,
        CacheWriter.ProgressListener, DrmSessionManagerProvider, Continuation,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory, Deferred.DeferredHandler, EventDispatcher,
        ObjectConsumer, SynchronizedTask, EventListener.Factory, VideoFrameReleaseHelper.DisplayHelper.Listener,
        PlatformVideoViewFactory.VideoPlayerProvider, ViewUtils.ViewVisitor, com.batch.android.j1.h, c {
    // Selects which of the wrapped callbacks this instance stands for.
    public final int type;
    /**
     * The object each callback casts to its expected class; a mismatch with the invoked method or
     * the type code only shows up as a ClassCastException when that callback fires.
     */
    public final Object target;

    /**
     * Only stores both values and checks neither, so a wrong pairing is not caught here.
     */
    public CallbackDispatcher(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void a(final com.batch.android.j1.b event) {
        // Casts target to AtomicReference and passes it, with the event, to a static helper.
        com.batch.android.e.o0.b((AtomicReference) target, event);
    }

    @Override
    public final void accept(Object object) {
        // Type 11 turns the load event into a sample for the target queue; every other type passes
        // the event unchanged to the target Listener.
        switch (type) {
            default:
            ((Listener) target).onEvent((LoadEvent) object);

                return;
            case 11:
                final SampleQueue sampleQueue = ((SampleQueue) target);

                final LoadEvent loadEventInfo = (LoadEvent) object;

                final long eventTimeUs = loadEventInfo.timeUs;

                final Format loadedFormat = loadEventInfo.format;

                // The payload is encoded together with the loaded format, and the result is stored
                // with the event time as the new sample.
                final byte[] cryptData = CryptoUtils.encode(loadEventInfo.payload, loadedFormat);

                final SampleHolder sample = new SampleHolder(eventTimeUs, cryptData);

                // The sample is appended before the reset check, so it stays in the queue even
                // when the write below is skipped.
                sampleQueue.samples.add(sample);

                final long pendingResetTimeUs = sampleQueue.resetTimeUs;

                // A reset time of -9223372036854775807 counts as none set, and the sample is
                // written. For example, with resetTimeUs 5,000,000 and endTimeUs 4,000,000, the
                // reset is pending and the write is skipped; with endTimeUs 6,000,000 it is
                // written.
                final boolean resetPending = pendingResetTimeUs != -9223372036854775807L
                        && loadEventInfo.endTimeUs < pendingResetTimeUs;

                if (!resetPending) {
                    sampleQueue.writeSample(sample);
                }
        }
    }

    @Override
    public final void dispatchEvent(long eventTimeUs, BoundedQueue keys) {
        // Both branches hand the same time, keys and target outputs to Events; type 9 uses
        // dispatchEvents and all other types use dispatchTimedEvents.
        switch (type) {
            default:
                Events.dispatchTimedEvents(eventTimeUs, keys,
                        ((EventHolder) target).outputs);
                break;
            case 9:
                Events.dispatchEvents(eventTimeUs, keys,
                        ((EventHolder) target).outputs);
                break;
        }
    }

    @Override
    public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        // Ignores type and forwards the definition to a static helper, with target cast to
        // RandomTrackSelection.Factory.
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) target,
                definition);
    }

    @Override
    public final Object execute() {
        // In each case, endTransaction sits in a finally block, so a thrown exception ends the
        // transaction without the success mark and it rolls back.
        switch (type) {
            case 16: {
                // The store is reached through the StoreHolder target rather than being the target
                // itself.
                EventStore eventStore = (EventStore) ((StoreBase) ((StoreHolder) target).store);

                final SQLiteDatabase database = eventStore.openDatabase();

                database.beginTransaction();

                try {
                    // Clearing the dropped-event rows and stamping the upload time share one
                    // transaction, so they commit together or not at all; the clock time is
                    // concatenated into the SQL as a number.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();

                    database.compileStatement("UPDATE global_log_event_state SET " +
                            "last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return null;
            }
            case 17: {
                EventStore eventStore = (EventStore) ((StoreBase) target);

                // Throws NullPointerException here if the store is null, before the database is
                // opened.
                eventStore.getClass();

                final int i = DroppedEvents.INITIAL_COUNT;

                // The empty parameter group and hash map go to the cursor mapper along with the
                // store; the mapper's result is returned as DroppedEvents.
                ParamGroup paramGroup = new ParamGroup(11, false);

                paramGroup.header = null;

                paramGroup.items = new ArrayList<>();

                paramGroup.footer = null;
                paramGroup.label = "";

                final HashMap hashMap = new HashMap();

                final SQLiteDatabase database = eventStore.openDatabase();

                database.beginTransaction();

                try {
                    final DroppedEvents droppedEvents = (DroppedEvents)
                            EventStore.mapCursor(database.rawQuery("SELECT log_source, " +
                                            "reason, events_dropped_count FROM log_event_dropped",
                                    new String[0]), new CursorMapper(eventStore, hashMap,
                                    paramGroup,
                                    19));

                    database.setTransactionSuccessful();

                    // Returning from inside try still runs the finally block, and because the
                    // success mark is already set, the transaction commits.
                    return droppedEvents;
                } finally {
                    database.endTransaction();
                }
            }
            case 18: {
                EventStore eventStore = (EventStore) ((StoreProvider) target);

                // The cutoff is the current time minus the maximum event age; for example,
                // 100,000,000 − 86,400,000 = 13,600,000, and events stamped earlier than that are
                // expired.
                final long referenceTimeMs = eventStore.clock.getTime() - eventStore.config.maxEventAgeMs;

                final SQLiteDatabase database = eventStore.openDatabase();

                database.beginTransaction();

                try {
                    final String str = String.valueOf(referenceTimeMs);

                    final String[] selectionArgs = {str};
                    // Expired events are counted per transport name before they are deleted, so
                    // each transport's drop is recorded with the MESSAGE_TOO_OLD reason.
                    final Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name " +
                            "FROM events WHERE timestamp_ms < ? GROUP BY " +
                            "transport_name", selectionArgs);

                    try {
                        while (cursor.moveToNext()) {
                            final int rowNumber = cursor.getInt(0);
                            final String transportName = cursor.getString(1);

                            eventStore.recordDrop(rowNumber, DropReason
                                            .MESSAGE_TOO_OLD,
                                    transportName);
                        }
                    } finally {
                        // The cursor is closed in finally, so it is released even if recordDrop
                        // throws.
                        cursor.close();
                    }

                    // Reuses selectionArgs, so the delete uses the same cutoff as the count query;
                    // the number of rows deleted is boxed and returned.
                    final int deleteCount = database.delete("events", "timestamp_ms < " +
                            "?", selectionArgs);

                    database.setTransactionSuccessful();

                    return deleteCount;
                } finally {
                    database.endTransaction();
                }
            }
            default:
                // The default type treats target as ArticleHeaderViews and uses both its event
                // store and its scheduler.
                final ArticleHeaderViews articleHeaderViews = ((ArticleHeaderViews) target);

                final SQLiteDatabase database1 =
                        ((EventStore) ((StoreProvider) articleHeaderViews.eventStore)).openDatabase();

                database1.beginTransaction();

                // Declared outside the try so the list is still in scope after both finally
                // blocks.
                ArrayList transportContexts;

                try {
                    // The join with events keeps only transport contexts that have at least one
                    // stored event, and DISTINCT lists each such context once.
                    final Cursor cursor1 = database1.rawQuery("SELECT distinct t._id, t" +
                            ".backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e " +
                            "WHERE e.context_id = t._id", new String[0]);

                    try {
                        transportContexts = new ArrayList<>();

                        while (cursor1.moveToNext()) {
                            final ColorSchemeParams builder = TransportContext.builder();
                            builder.setBackendName(cursor1.getString(1));

                            final int priorityInt = cursor1.getInt(2);

                            // Priority is stored as an integer and mapped back through
                            // PriorityMapper.fromInt.
                            builder.priority = PriorityMapper.fromInt(priorityInt);

                            final String encodedString = cursor1.getString(3);

                            // Extras are stored as Base64 text and decoded with flag 0; a null
                            // column leaves extras null instead of failing to decode.
                            final byte[] extrasBytes = encodedString == null ? null : Base64.decode(encodedString,
                                    0);

                            builder.extras = extrasBytes;

                            transportContexts.add(builder.build());
                        }
                    } finally {
                        cursor1.close();
                    }

                    database1.setTransactionSuccessful();
                } finally {
                    database1.endTransaction();
                }

                // Scheduling runs only after the transaction has ended, so the database is not
                // held while each context is scheduled with arguments 1 and false.
                for (final TransportContext transportContext1 : (ArrayList<TransportContext>) transportContexts) {
                    ((HalfHeightHeaderViews) articleHeaderViews.scheduler).schedule(transportContext1, 1, false);
                }

                return null;
        }
    }

    @Override
    public final DrmSessionManager get(MediaItem mediaItem) {
        // Ignores type and forwards the media item to a static helper, with target cast to
        // DrmSessionManager.
        return ProgressiveMediaSource.Factory.b((DrmSessionManager) target,
                mediaItem);
    }

    @Override
    public final VideoPlayer getVideoPlayer(Long playerId) {
        // Unboxing a null playerId throws NullPointerException; an id that is not in the sparse
        // array makes LongSparseArray.get return null.
        return (VideoPlayer) ((LongSparseArray) target).get(playerId.longValue());
    }

    @Override
    public final void handle(Provider deferredBreadcrumbEvent) {
        // Forwards the provider to a static helper, with target cast to
        // CrashlyticsRemoteConfigListener.
        RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) target,
                deferredBreadcrumbEvent);
    }

    @Override
    public final void onDefaultDisplayChanged(Display display) {
        // Passes the new default display to a static helper, with target cast to
        // VideoFrameReleaseHelper.
        VideoFrameReleaseHelper.a((VideoFrameReleaseHelper) target, display);
    }

    @Override
    public final void onMessage(Object arguments, BasicMessageChannel.Reply callback) {
        // Type 0 routes the message to the web settings compat API; every other type routes it to
        // the web view feature API, with the same arguments and reply.
        switch (type) {
            default:
                ((PigeonApiWebViewFeature.Companion) null).a((PigeonApiWebViewFeature) target, arguments, callback);

                break;
            case 0:
                ((PigeonApiWebSettingsCompat.Companion) null).a((PigeonApiWebSettingsCompat) target, arguments, callback);

                break;
        }
    }

    @Override
    public final void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        // The three progress values reach the downloader helper in the same order.
        ProgressiveDownloader.a((ProgressiveDownloader) target, requestLength, bytesCached, newBytesCached);
    }

    @Override
    public final boolean run(View view) {
        // Target is an array of classes; the helper's boolean result for the view is returned
        // unchanged.
        return ViewUtils.b((Class[]) target, view);
    }

    @Override
    public final Object then(Task task) {
        // Types 5, 10, 14 and 15 continue the task through a Firestore query, the Crashlytics
        // session reporting coordinator, the core transaction and the public transaction; any
        // other type treats target as a CountDownLatch.
        switch (type) {
            case 5:
                return Query.c((Query) target,
                        task);
            case 10:
                return SessionReportingCoordinator.b(
                        (SessionReportingCoordinator) target, task);
            case 14:
                return Transaction.a((Transaction)
                        target, task);
            case 15:
                // The fully qualified name separates this public Firestore Transaction from the
                // core Transaction imported above.
                return com.google.firebase.firestore.Transaction.a((com.google.firebase.firestore.Transaction) target, task);
            default:
                return Utils.a((CountDownLatch) target, task);
        }
    }

    @Override
    public final void a(com.batch.android.j1.g batchWebObject) {
        // Type 26 hands the web object to one target class; every other type hands it to the
        // other.
        switch (type) {
            default:
                com.batch.android.v0.k.k((com.batch.android.v0.k) target, batchWebObject);

                break;
            case 26:
                com.batch.android.v0.j.j((com.batch.android.v0.j) target, batchWebObject);

                break;
        }
    }

    @Override
    public final EventListener a(RealCall it) {
        // The call argument is unused, so this factory returns the same listener for every call.
        final EventListener listener = (EventListener) target;

        final byte[] bArr = Util.EMPTY_BYTE_ARRAY;
        Checks.checkNotNullParameter(listener, "$this_asFactory");

        return listener;
    }
}
