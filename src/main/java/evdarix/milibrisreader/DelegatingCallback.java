/*
 * One callback class stands in for many listener interfaces across ExoPlayer analytics, Firebase,
 * Firestore, Flutter plugins, Didomi and a local event database. Each instance stores an integer
 * kind and two captured objects, first and second. When a callback method runs, it casts those
 * objects to the types that kind expects and forwards them, with the callback's own argument, to a
 * static helper. An instance only works through the interface method that matches the kind it was
 * built with. A mismatched pairing fails with a ClassCastException, or lands in a switch's default
 * branch.
 */
package evdarix.milibrisreader;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.AggregateQuery;
import com.google.firebase.firestore.Transaction;
import com.google.firebase.firestore.bundle.BundleMetadata;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.local.LruGarbageCollector;
import com.google.firebase.firestore.model.mutation.MutationBatchResult;
import com.google.firebase.firestore.remote.Datastore;
import com.google.firebase.firestore.remote.GrpcCallProvider;
import com.google.firebase.firestore.util.Supplier;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;
import io.didomi.sdk.lifecycle.DidomiLifecycleHandler$createLifecycleObserver$lifecycleObserver$1;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin;
import io.flutter.plugins.firebase.firestore.streamhandler.LoadBundleStreamHandler;
import io.flutter.plugins.firebase.firestore.streamhandler.TransactionStreamHandler;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;
import io.grpc.MethodDescriptor;
import io.fenteno.views.presentation.PLYPresentationView;

import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.HashMap;

import tv.teads.android.exoplayer2.PlaybackException;
import tv.teads.android.exoplayer2.PlaybackParameters;
import tv.teads.android.exoplayer2.Player;
import tv.teads.android.exoplayer2.TracksInfo;
import tv.teads.android.exoplayer2.analytics.AnalyticsCollector;
import tv.teads.android.exoplayer2.analytics.AnalyticsListener;
import tv.teads.android.exoplayer2.audio.AudioAttributes;
import tv.teads.android.exoplayer2.metadata.Metadata;
import tv.teads.android.exoplayer2.util.FlagSet;
import tv.teads.android.exoplayer2.util.ListenerSet;
import tv.teads.android.exoplayer2.video.VideoSize;

public final class DelegatingCallback implements Continuation, ListenerSet.Event, ListenerSet.IterationFinishedEvent, IterationListener, ValueConsumer, DidomiCallable, OnCompleteListener, TransactionStreamHandler.OnTransactionStartedListener, OnFailureListener, Supplier, WindowInsetsCallback, ScrollListener, DatabaseFunction {
    /**
     * Selects the target inside each switch, and must agree with the interface through which the
     * instance is registered. For example, kind 9 is only meaningful when the instance is used as
     * a Continuation.
     */
    public final int kind;
    /**
     * Captured arguments whose runtime types depend on kind, so the constructor checks neither of
     * them.
     */
    public final Object second;
    public final Object first;

    public DelegatingCallback(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Handles ListenerSet events for kinds 1 to 6 and 8, each pairing an EventTime with one
     * payload type. All other kinds fall to the default branch.
     */
    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 1:
                AnalyticsCollector.y((AnalyticsListener.EventTime) this.first, (TracksInfo) this.second, (AnalyticsListener) obj);
                return;
            case 2:
                AnalyticsCollector.I((AnalyticsListener.EventTime) this.first, (Metadata) this.second, (AnalyticsListener) obj);
                return;
            case 3:
                AnalyticsCollector.Q((AnalyticsListener.EventTime) this.first, (Player.Commands) this.second, (AnalyticsListener) obj);
                return;
            case 4:
                AnalyticsCollector.m0((AnalyticsListener.EventTime) this.first, (VideoSize) this.second, (AnalyticsListener) obj);
                return;
            case 5:
                AnalyticsCollector.r((AnalyticsListener.EventTime) this.first, (AudioAttributes) this.second, (AnalyticsListener) obj);
                return;
            case 6:
                AnalyticsCollector.j((AnalyticsListener.EventTime) this.first, (PlaybackParameters) this.second, (AnalyticsListener) obj);
                return;
            case 8:
                AnalyticsCollector.W((AnalyticsListener.EventTime) this.first, (PlaybackException) this.second, (AnalyticsListener) obj);
                return;
            // Default branch, reached by kind 7 or any unlisted kind, records a pending track
            // format on the player session.
            default:
                PlaybackEventTime eventTime = (PlaybackEventTime) this.first;
                LoadData loadData = (LoadData) this.second;
                PlayerSession playerSession = (PlayerSession) (PlayerEvent) obj;
                playerSession.getClass();
                PeriodId periodId = eventTime.periodId;
                // With no media period there is no session to attach the format to, so the event
                // is ignored.
                if (periodId == null) {
                    return;
                }
                TrackFormat format = (TrackFormat) loadData.format;
                format.getClass();
                int i = loadData.selectionReason;
                MediaItemHolder mediaItemHolder = new MediaItemHolder(format, i, playerSession.sessionManager.sessionFor(eventTime.timeline, periodId));
                // Track type selects which pending slot is updated.
                int i2 = loadData.trackType;
                if (i2 == 1) {
                    playerSession.pendingAudioFormat = mediaItemHolder;
                    return;
                }
                // Type 1 goes to the audio slot, 0 or 2 to the video slot, and 3 to the text slot.
                // For example, trackType 2 fails the negated test and stores into
                // pendingVideoFormat, while any other value such as 4 changes nothing.
                if (!(i2 == 0 || i2 == 2)) {
                    if (i2 != 3) {
                        return;
                    }
                    playerSession.pendingTextFormat = mediaItemHolder;
                    return;
                }
                playerSession.pendingVideoFormat = mediaItemHolder;
                return;
        }
    }

    /**
     * Task continuation. Kinds 0 and 9 to 12 are listed, and any other kind is treated as the
     * GrpcCallProvider case.
     */
    @Override
    public Object then(Task task) {
        switch (this.kind) {
            case 0:
                return AggregateQuery.a((AggregateQuery) this.first, (TaskCompletionSource) this.second, task);
            case 9:
                return ConfigFetchHandler.c((ConfigFetchHandler) this.first, (Date) this.second, task);
            case 10:
                return ConfigFetchHandler.d((ConfigFetchHandler) this.first, (HashMap) this.second, task);
            case 11:
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.first, (Task) this.second, task);
            case 12:
                return Datastore.b((Datastore) this.first, (HashMap) this.second, task);
            default:
                return GrpcCallProvider.f((GrpcCallProvider) this.first, (MethodDescriptor) this.second, task);
        }
    }

    /**
     * Iteration callback with event flags, and the only method here that ignores kind, always
     * forwarding to AnalyticsCollector.U.
     */
    @Override
    public void invoke(Object obj, FlagSet flagSet) {
        AnalyticsCollector.U((AnalyticsCollector) this.first, (Player) this.second, (AnalyticsListener) obj, flagSet);
    }

    /**
     * Forwards a format change to a source listener, passing the window index and period id from
     * the captured target.
     */
    @Override
    public void accept(Object obj) {
        DispatchTarget dispatchTarget = (DispatchTarget) this.first;
        LoadData loadData = (LoadData) this.second;
        ((SourceEventListener) obj).onFormatChanged(dispatchTarget.windowIndex, dispatchTarget.periodId, loadData);
    }

    /**
     * Wraps the flags together with the hub's event times into an EventSet, then hands it to the
     * session along with the player handle.
     */
    @Override
    public void onIterationFinished(Object obj, EventFlags eventFlags) {
        AnalyticsHub analyticsHub = (AnalyticsHub) this.first;
        PlayerHandle playerHandle = (PlayerHandle) this.second;
        PlayerEvent playerEvent = (PlayerEvent) obj;
        EventSet eventSet = new EventSet(eventFlags, analyticsHub.eventTimes);
        ((PlayerSession) playerEvent).onEvents(playerHandle, eventSet);
    }

    /**
     * Failure listener, and like the iteration callbacks it ignores kind, always reporting the
     * exception to the captured event sink.
     */
    @Override
    public void onFailure(Exception exc) {
        LoadBundleStreamHandler.a((LoadBundleStreamHandler) this.first, (EventChannel.EventSink) this.second, exc);
    }

    /**
     * Insets callback, returning whatever PLYPresentationView.n computes for the captured view and
     * layout.
     */
    @Override
    public InsetsHost onApplyWindowInsets(View view, InsetsHost insetsHost) {
        LinearLayout linearLayout = (LinearLayout) this.second;
        return PLYPresentationView.n((PLYPresentationView) this.first, linearLayout, view, insetsHost);
    }

    /**
     * Builds a result from the encrypted payload and the entry's key. Exceptions from create
     * propagate as GeneralSecurityException.
     */
    public Object decrypt(EncryptedData encryptedData) throws GeneralSecurityException {
        Primitive primitive = (Primitive) this.first;
        KeyEntry keyEntry = (KeyEntry) this.second;
        return primitive.create(encryptedData.getData(), keyEntry.getKey());
    }

    /**
     * Database function run against an open SQLiteDatabase, and it always returns null.
     */
    @Override
    public Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.first;
        String statement = (String) this.second;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        eventStore.getClass();
        // The captured SQL statement runs first, before any retry cleanup.
        database.compileStatement(statement).execute();
        // Events that hit the retry limit are reported as dropped per transport, then deleted.
        Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
                null);
        // The finally block closes the cursor even if recordDropped throws.
        try {
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                String transportName = cursor.getString(1);
                eventStore.recordDropped(count, DropReason.MAX_RETRIES_REACHED, transportName);
            }
        } finally {
            cursor.close();
        }
        // Uses the same num_attempts threshold as the count query, so the rows deleted are the
        // ones just counted.
        database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        return null;
    }

    /**
     * Didomi callable. Kind 15 calls Didomi.a with a string, and every other kind calls the
     * lifecycle observer's b with a fragment activity.
     */
    @Override
    public void call() throws DidomiNotReadyException {
        switch (this.kind) {
            case 15:
                Didomi.a((Didomi) this.first, (String) this.second);
                return;
            default:
                DidomiLifecycleHandler$createLifecycleObserver$lifecycleObserver$1.b((Didomi) this.first, (androidx.fragment.app.t) this.second);
                return;
        }
    }

    /**
     * Kind 17 completes the messaging intent service's task, and any other kind forwards the
     * result to the Flutter messaging plugin's method channel.
     */
    @Override
    public void onComplete(Task task) {
        switch (this.kind) {
            case 17:
                EnhancedIntentService.b((EnhancedIntentService) this.first, (Intent) this.second, task);
                return;
            default:
                FlutterFirebaseMessagingPlugin.q((FlutterFirebaseMessagingPlugin) this.first, (MethodChannel.Result) this.second, task);
                return;
        }
    }

    /**
     * Passes the captured string and the started transaction to the Firestore plugin.
     */
    @Override
    public void onStarted(Transaction transaction) {
        FlutterFirebaseFirestorePlugin.K((FlutterFirebaseFirestorePlugin) this.first, (String) this.second, transaction);
    }

    /**
     * Supplier for LocalStore operations. Kinds 22 to 24 are listed, and any other kind is treated
     * as the bundle metadata case.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 22:
                LocalStore localStore = (LocalStore) this.first;
                return LocalStore.m(localStore, (String) this.second);
            case 23:
                LocalStore localStore2 = (LocalStore) this.first;
                return LocalStore.l(localStore2, (MutationBatchResult) this.second);
            case 24:
                LocalStore localStore3 = (LocalStore) this.first;
                return LocalStore.s(localStore3, (LruGarbageCollector) this.second);
            default:
                LocalStore localStore4 = (LocalStore) this.first;
                return LocalStore.f(localStore4, (BundleMetadata) this.second);
        }
    }
}
