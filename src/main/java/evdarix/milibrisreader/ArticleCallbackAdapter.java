/*
 * Packs many single-method callback interfaces into one small class. Each instance holds a target
 * in x and an integer kind, and each callback method casts x to the type it expects, then forwards
 * the call to that object or to a static helper that takes it. Where one interface serves several
 * targets, the method switches on kind, and any kind not listed takes the default branch. An
 * instance works only for the callback its target matches. Calling any other method casts x to an
 * unrelated type and throws ClassCastException.
 */
package evdarix.milibrisreader;

import android.content.Intent;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.LoadBundleTaskProgress;
import com.google.firebase.firestore.OnProgressListener;
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider;
import com.google.firebase.firestore.local.IndexBackfiller;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.util.Supplier;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.evdarix.onereader.data.article.IArticle;
import com.evdarix.onereader.feature.OneReaderActivity;

import io.flutter.embedding.android.KeyboardManager;
import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.webviewflutter.PigeonApiAndroidMessage;
import io.flutter.plugins.webviewflutter.PigeonApiCertificate;
import io.flutter.plugins.webviewflutter.PigeonApiCustomViewCallback;
import io.flutter.plugins.webviewflutter.PigeonApiDownloadListener;
import io.flutter.plugins.webviewflutter.PigeonApiGeolocationPermissionsCallback;
import io.flutter.plugins.webviewflutter.PigeonApiJavaScriptChannel;
import io.grpc.internal.InternalServer;
import io.grpc.internal.ServerImplBuilder;
import io.grpc.okhttp.OkHttpServerBuilder;

import java.util.List;

import tv.teads.android.exoplayer2.extractor.BinarySearchSeeker;
import tv.teads.android.exoplayer2.extractor.FlacStreamMetadata;
import tv.teads.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import tv.teads.android.exoplayer2.extractor.mp4.Track;

public final class ArticleCallbackAdapter implements Deferred.DeferredHandler, Continuation, BinarySearchSeeker.SeekTimestampConverter, ValueFunction, OnCompleteListener, ValueMapper, BasicMessageChannel.MessageHandler, OnSuccessListener, Supplier, KeyEventChannel.EventResponseHandler, BasicMessageChannel.Reply, OnProgressListener, CodecScorer, ServerImplBuilder.ClientTransportServersBuilder, ResultCallback {
    /**
     * Picks the branch in the methods that switch on it, for example 14 in get or 3 in
     * timeUsToTargetTime. Methods without a switch ignore it.
     */
    public final int kind;
    /**
     * The target of every callback. Its runtime type must match the cast in whichever method is
     * invoked.
     */
    public final Object x;

    public ArticleCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.x = target;
    }

    /**
     * Hands the incoming track to the extractor's modifyTrack and returns that result unchanged.
     */
    @Override
    public Object apply(Object obj) {
        return ((FragmentedMp4Extractor) this.x).modifyTrack((Track) obj);
    }

    /**
     * Building transport servers for the given list is left entirely to the OkHttp server builder
     * held in x.
     */
    @Override // io.grpc.internal.ServerImplBuilder.ClientTransportServersBuilder
    public InternalServer buildClientTransportServers(List list) {
        return ((OkHttpServerBuilder) this.x).buildTransportServers(list);
    }

    /**
     * Scrolls the reader only when the result is OK, its intent carries a non-negative
     * articleIndex, and the fragment in the reader container is a ReaderFragment. In every other
     * case nothing happens.
     */
    @Override
    public void onArticleResult(Object obj) {
        androidx.fragment.app.FragmentActivity oneReaderActivity = (OneReaderActivity) this.x;
        ActivityResultData result = (ActivityResultData) obj;
        OneReaderActivity.Companion companion = OneReaderActivity.Companion;
        // -1 is Activity.RESULT_OK
        if (result.resultCode == -1) {
            Intent intent = result.data;
            if (intent != null) {
                // A missing extra yields -1, which the check below rejects just like an invalid
                // index.
                int intExtra = intent.getIntExtra("articleIndex", -1);
                if (intExtra >= 0) {
                    // The container may hold some other fragment or none at all. The instanceof
                    // test below is false for null, so both cases are skipped.
                    androidx.fragment.app.Fragment fragment = oneReaderActivity.getSupportFragmentManager().findFragmentById(OneReader.oneReaderContainer);
                    if (fragment instanceof ReaderFragment) {
                        ReaderFragment readerFragment = (ReaderFragment) fragment;
                        ArticlesHolder articlesHolder = readerFragment.articlesHolder;
                        IArticle article;
                        Integer firstPage;
                        int page;
                        // Falls back to page 0 when there is no articles holder, no article at the
                        // index, or no first page. For example, index 2 whose article starts on
                        // page 14 scrolls to 14, while an index with no article scrolls to 0.
                        if (articlesHolder != null && (article = (IArticle) CollectionsUtil.getOrNull(intExtra, (List) articlesHolder.articles)) != null
                                && (firstPage = article.getFirstPage()) != null) {
                            page = firstPage;
                        } else {
                            page = 0;
                        }
                        readerFragment.scrollToPosition(page, false);
                    }
                }
            }
        }
    }

    /**
     * Kind 14 expects an IndexBackfiller in x, and every other kind expects a LocalStore. Each is
     * passed to its class's static helper, whose result is returned.
     */
    @Override // com.google.firebase.firestore.util.Supplier
    public Object get() {
        switch (this.kind) {
            case 14:
                return IndexBackfiller.a((IndexBackfiller) this.x);
            default:
                return LocalStore.k((LocalStore) this.x);
        }
    }

    /**
     * Gives a codec 1 only when its MIME type equals the format's sample MIME type or its
     * alternative MIME type, and the codec both supports and is compatible with the format. Every
     * other codec scores 0, so the score only separates usable codecs from unusable ones.
     */
    @Override
    public int getScore(Object obj) {
        MediaFormat mediaFormat = (MediaFormat) this.x;
        CodecInfo codecInfo = (CodecInfo) obj;
        String mimeType = codecInfo.mimeType;
        if (!mimeType.equals(mediaFormat.sampleMimeType) && !mimeType.equals(CodecMimeUtil.alternativeMimeType(mediaFormat))) {
            return 0;
        }
        if (codecInfo.isFormatSupported(mediaFormat, false) && codecInfo.isFormatCompatible(mediaFormat)) {
            return 1;
        }
        return 0;
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
        FirebaseAuthCredentialsProvider.b((FirebaseAuthCredentialsProvider) this.x, provider);
    }

    /**
     * Kind 5 passes the task to the helper that takes a VoidResult. Any other kind passes it to
     * the helper that takes a Result.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        Object obj = this.x;
        switch (this.kind) {
            case 5:
                FlutterFirebaseCorePlugin.h((GeneratedAndroidFirebaseCore.VoidResult) obj, task);
                return;
            default:
                FlutterFirebaseCorePlugin.o((GeneratedAndroidFirebaseCore.Result) obj, task);
                return;
        }
    }

    /**
     * The framework's handled flag goes straight to the keyboard callback in x.
     */
    @Override // io.flutter.embedding.engine.systemchannels.KeyEventChannel.EventResponseHandler
    public void onFrameworkResponse(boolean z) {
        ((KeyboardManager.Responder.OnKeyEventHandledCallback) this.x).onKeyEventHandled(z);
    }

    /**
     * Routes an incoming channel message and its reply by kind. Kinds 8 and 9 reach the Firebase
     * Auth host API targets, while 24 to 28 and the default reach the webview API targets, the
     * default taking the JavaScript channel.
     */
    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        Object target = this.x;
        switch (this.kind) {
            case 8:
                GeneratedAndroidFirebaseAuth.GenerateInterfaces.a((GeneratedAndroidFirebaseAuth.GenerateInterfaces) target, obj, reply);
                return;
            case 9:
                GeneratedAndroidFirebaseAuth.MultiFactoResolverHostApi.b((GeneratedAndroidFirebaseAuth.MultiFactoResolverHostApi) target, obj, reply);
                return;
            case 24:
                ((PigeonApiAndroidMessage.Companion) null).a((PigeonApiAndroidMessage) target, obj, reply);
                return;
            case 25:
                ((PigeonApiCertificate.Companion) null).a((PigeonApiCertificate) target, obj, reply);
                return;
            case 26:
                ((PigeonApiCustomViewCallback.Companion) null).a((PigeonApiCustomViewCallback) target, obj, reply);
                return;
            case 27:
                ((PigeonApiDownloadListener.Companion) null).a((PigeonApiDownloadListener) target, obj, reply);
                return;
            case 28:
                ((PigeonApiGeolocationPermissionsCallback.Companion) null).a((PigeonApiGeolocationPermissionsCallback) target, obj, reply);
                return;
            default:
                ((PigeonApiJavaScriptChannel.Companion) null).a((PigeonApiJavaScriptChannel) target, obj, reply);
                return;
        }
    }

    /**
     * Each progress update of a bundle load is sent to the Flutter event sink as a success event.
     */
    @Override // com.google.firebase.firestore.OnProgressListener
    public void onProgress(Object obj) {
        ((EventChannel.EventSink) this.x).success((LoadBundleTaskProgress) obj);
    }

    /**
     * Every kind, listed or not, passes the successful result unchanged to the InvokeCallback in
     * x.
     */
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 10: {
                int activityField = HiddenActivity.d;
                ((InvokeCallback) this.x).invoke(obj);
                return;
            }
            case 11: {
                int activityField = HiddenActivity.d;
                ((InvokeCallback) this.x).invoke(obj);
                return;
            }
            case 12: {
                int activityField = HiddenActivity.d;
                ((InvokeCallback) this.x).invoke(obj);
                return;
            }
            default: {
                int activityField = HiddenActivity.d;
                ((InvokeCallback) this.x).invoke(obj);
                return;
            }
        }
    }

    /**
     * The reply to a key event message is handed, together with the response handler in x, to
     * KeyEventChannel's static helper.
     */
    @Override // io.flutter.plugin.common.BasicMessageChannel.Reply
    public void reply(Object obj) {
        KeyEventChannel.a((KeyEventChannel.EventResponseHandler) this.x, obj);
    }

    /**
     * Kind 1 expects a FirebaseFirestore in x. Any other kind expects x to be an earlier Task,
     * which goes to the Remote Config helper along with the completed task.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        switch (this.kind) {
            case 1:
                return FirebaseFirestore.b((FirebaseFirestore) this.x, task);
            default:
                return FirebaseRemoteConfig.e((Task) this.x, task);
        }
    }

    @Override // tv.teads.android.exoplayer2.extractor.BinarySearchSeeker.SeekTimestampConverter
    public long timeUsToTargetTime(long timeUs) {
        switch (this.kind) {
            case 3:
                return ((FlacStreamMetadata) this.x).getSampleNumber(timeUs);
            default:
                // Scales by the sample rate and bounds the result to 0 and sampleCount - 1. At
                // 44100 Hz, 2000000 us gives 44100 * 2000000 / 1000000 = 88200, and with 50000
                // samples that is limited to 49999. Integer division drops any fraction.
                SampleSeekMap seekMap = (SampleSeekMap) this.x;
                return MediaUtil.clamp((seekMap.sampleRate * timeUs) / 1000000, 0L, seekMap.sampleCount - 1);
        }
    }
}
