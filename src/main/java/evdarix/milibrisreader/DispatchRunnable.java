/*
 * Defers one of many unrelated calls to whatever executor or handler runs it. The constructor
 * stores three arguments and a kind; run then switches on the kind, casts x, y and z to the types
 * that branch expects, and invokes the matching code. Most branches pass the three values to one
 * static helper, while the network call responses, fragment transition cleanup and emoji font
 * loading do their work inline. Any kind outside 0 to 28 takes the default image downloader
 * branch, so the kind and the argument types must agree or a cast throws ClassCastException.
 */
package evdarix.milibrisreader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.c;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.bundle.BundleReader;
import com.google.firebase.firestore.core.AsyncEventListener;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthUser;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin;
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin;
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin;
import io.flutter.plugins.firebase.performance.HttpMetricOptions;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.functions.Function1;

import tv.teads.android.exoplayer2.Format;
import tv.teads.android.exoplayer2.audio.AudioRendererEventListener;
import tv.teads.android.exoplayer2.decoder.DecoderReuseEvaluation;
import tv.teads.android.exoplayer2.drm.DrmSessionEventListener;
import tv.teads.sdk.utils.imageManager.ImageDownloader;

public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch in run. Each value from 0 to 28 has its own case, and every other value
     * falls to the default.
     */
    public final int kind;
    /**
     * x, y and z are untyped slots whose meaning depends on kind. For example, kind 22 expects the
     * TaskCompletionSource in y and the FirebaseApp in z, the reverse of kind 20's order.
     */
    public final Object x;
    public final Object y;
    public final Object z;

    public DispatchRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.x = first;
        this.y = second;
        this.z = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kinds 0 to 5, 10, 12 to 28 and the default each hand their three slots unchanged to
            // a single static helper.
            case 0:
                AsyncEventListener.a((AsyncEventListener) this.x, this.y, (FirebaseFirestoreException) this.z);
                return;
            case 1:
                AsyncQueue.b((Runnable) this.x, (Throwable[]) this.y, (Semaphore) this.z);
                return;
            case 2:
                AsyncQueue.c((Callable) this.x, (Executor) this.y, (TaskCompletionSource) this.z);
                return;
            case 3:
                AudioRendererEventListener.EventDispatcher.j((AudioRendererEventListener.EventDispatcher) this.x, (Format) this.y, (DecoderReuseEvaluation) this.z);
                return;
            case 4:
                ConfigGetParameterHandler.a((ConfigParameterListener) this.x, (String) this.y, (ConfigContainer) this.z);
                return;
            case 5:
                CrashlyticsCore.i((CrashlyticsCore) this.x, (Throwable) this.y, (Map) this.z);
                return;
            case 6:
                CallDispatch dispatch = (CallDispatch) this.x;
                CallCallback callback = (CallCallback) this.y;
                CallResponse response = (CallResponse) this.z;
                // A call canceled before this runs gets onFailure with an IOException whose
                // message is Canceled, so this branch never delivers a response for a canceled
                // call.
                if (!((RemoteCall) dispatch.call).cancellation.isCanceled()) {
                    callback.onResponse((RemoteCall) dispatch.call, response);
                    return;
                }
                callback.onFailure((RemoteCall) dispatch.call, new IOException("Canceled"));
                return;
            case 7:
                CallDispatch failedDispatch = (CallDispatch) this.x;
                CallCallback failedCallback = (CallCallback) this.y;
                Throwable error = (Throwable) this.z;
                // Reports the stored error to the callback against the dispatched call, with no
                // cancellation check.
                failedCallback.onFailure((RemoteCall) failedDispatch.call, error);
                return;
            case 8:
                final ViewGroup viewGroup = (ViewGroup) this.x;
                View view = (View) this.y;
                final c effect = (c) this.z;
                Checks.checkNotNullParameter(viewGroup, "$container");
                Checks.checkNotNullParameter(effect, "this$0");
                // endViewTransition pairs with an earlier startViewTransition on the same
                // container and lets the view's pending removal complete before the effect is
                // passed on.
                viewGroup.endViewTransition(view);
                effect.c.a.c(effect);
                return;
            case 9:
                androidx.fragment.app.f0 inOperation = (androidx.fragment.app.f0) this.x;
                androidx.fragment.app.f0 outOperation = (androidx.fragment.app.f0) this.y;
                androidx.fragment.app.g transitionEffect = (androidx.fragment.app.g) this.z;
                androidx.fragment.app.Fragment inFragment = inOperation.c;
                androidx.fragment.app.Fragment outFragment = outOperation.c;
                boolean reversed = transitionEffect.o;
                TransitionImpl transitionImpl = TransitionSupport.impl;
                Checks.checkNotNullParameter(inFragment, "inFragment");
                Checks.checkNotNullParameter(outFragment, "outFragment");
                if (reversed) {
                    outFragment.getEnterTransitionCallback();
                    return;
                } else {
                    inFragment.getEnterTransitionCallback();
                    return;
                }
            case 10:
                DrmSessionEventListener.EventDispatcher.c((DrmSessionEventListener.EventDispatcher) this.x, (DrmSessionEventListener) this.y, (Exception) this.z);
                return;
            case 11:
                BackgroundEmojiLoader loader = (BackgroundEmojiLoader) this.x;
                MetadataLoaderCallback loaderCallback = (MetadataLoaderCallback) this.y;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.z;
                try {
                    // Builds a font config from the loader's context, points its metadata loader
                    // at the given pool, then starts loading with a callback that wraps the
                    // caller's callback and the same pool.
                    FontEmojiConfig config = ImageCaptionHelper.createFontConfig(loader.context);
                    if (config != null) {
                        FontMetadataLoader metadataLoader = (FontMetadataLoader) ((MetadataLoader) config.metadataLoader);
                        // The executor is set first, under the metadata loader's lock, and only
                        // then is load started.
                        synchronized (metadataLoader.lock) {
                            metadataLoader.executor = threadPoolExecutor;
                        }
                        ((MetadataLoader) config.metadataLoader).load(new ExecutorLoaderCallback(loaderCallback, threadPoolExecutor));
                        return;
                    }
                    // A null config counts as failure. The exception is thrown inside the try, so
                    // it lands in the catch below like any other error.
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable failure) {
                    // Any failure, including a missing provider, is reported to the callback. The
                    // pool is then shut down, so it accepts no further tasks after the failed
                    // start.
                    loaderCallback.onError(failure);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 12:
                EnhancedIntentService.a((EnhancedIntentService) this.x, (Intent) this.y, (TaskCompletionSource) this.z);
                return;
            case 13:
                FirebaseRemoteConfigPlugin.j((Map) this.x, (FirebaseRemoteConfig) this.y, (TaskCompletionSource) this.z);
                return;
            case 14:
                FirebaseRemoteConfigPlugin.e((FirebaseApp) this.x, (FirebaseRemoteConfigPlugin) this.y, (TaskCompletionSource) this.z);
                return;
            case 15:
                FirestoreClient.c((FirestoreClient) this.x, (BundleReader) this.y, (LoadBundleTask) this.z);
                return;
            case 16:
                FirestoreClient.e((FirestoreClient) this.x, (List) this.y, (TaskCompletionSource) this.z);
                return;
            case 17:
                FirestoreClient.i((FirestoreClient) this.x, (String) this.y, (TaskCompletionSource) this.z);
                return;
            case 18:
                FlutterFirebaseAnalyticsPlugin.v((FlutterFirebaseAnalyticsPlugin) this.x, (String) this.y, (TaskCompletionSource) this.z);
                return;
            case 19:
                FlutterFirebaseAuthUser.F((GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp) this.x, (GeneratedAndroidFirebaseAuth.Result) this.y, (Boolean) this.z);
                return;
            case 20:
                FlutterFirebaseCorePlugin.n((FlutterFirebaseCorePlugin) this.x, (FirebaseApp) this.y, (TaskCompletionSource) this.z);
                return;
            case 21:
                FlutterFirebaseCrashlyticsPlugin.d((FlutterFirebaseCrashlyticsPlugin) this.x, (Map) this.y, (TaskCompletionSource) this.z);
                return;
            case 22:
                FlutterFirebaseCrashlyticsPlugin.a((FlutterFirebaseCrashlyticsPlugin) this.x, (TaskCompletionSource) this.y, (FirebaseApp) this.z);
                return;
            case 23:
                FlutterFirebaseFirestorePlugin.H((GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp) this.x, (List) this.y, (GeneratedAndroidFirebaseFirestore.Result) this.z);
                return;
            case 24:
                FlutterFirebaseFirestorePlugin.y((GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp) this.x, (GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest) this.y, (GeneratedAndroidFirebaseFirestore.Result) this.z);
                return;
            case 25:
                FlutterFirebaseFirestorePlugin.L((GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp) this.x, (String) this.y, (GeneratedAndroidFirebaseFirestore.Result) this.z);
                return;
            case 26:
                FlutterFirebaseMessagingPlugin.p((FlutterFirebaseMessagingPlugin) this.x, (Map) this.y, (TaskCompletionSource) this.z);
                return;
            case 27:
                // Here the plugin arrives last, in z, while the name and callback come first.
                FlutterFirebasePerformancePlugin.g((String) this.x, (Function1) this.y, (FlutterFirebasePerformancePlugin) this.z);
                return;
            case 28:
                FlutterFirebasePerformancePlugin.e((HttpMetricOptions) this.x, (Function1) this.y, (FlutterFirebasePerformancePlugin) this.z);
                return;
            default:
                // Reached for kind 29 and for any value outside 0 to 28. x must be an
                // ImageDownloader or the cast throws.
                ImageDownloader.a((ImageDownloader) this.x, (ImageDownloader.ImageDownloaderCallback) this.y, (Bitmap) this.z);
                return;
        }
    }
}
