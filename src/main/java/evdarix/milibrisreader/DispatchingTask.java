/*
 * Bundles many small deferred actions behind one Function0, and kind picks which one runs when
 * invoke is called. Each case casts receiver and argument to the types it expects, so the kind
 * given to the constructor must match the objects passed with it, or invoke fails with a
 * ClassCastException. The actions include decoding an image into a Drawable, removing listeners
 * and shared network callbacks under their locks, building serialization descriptors and
 * alternative-name maps, requesting reader pages, and forwarding errors to listeners. Cases with
 * nothing to compute return one shared constant, and the rest return what they build.
 */
package evdarix.milibrisreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.work.impl.WorkDatabase;

import com.evdarix.onereader.data.article.IArticle;
import com.evdarix.onereader.data.article.TextToPlayState;
import com.evdarix.onereader.data.error.ReaderError;
import com.evdarix.onereader.data.product.Page;
import com.evdarix.onereader.data.product.Product;
import com.evdarix.onereader.data.session.ReaderSession;
import com.evdarix.onereader.feature.tts.TTSForegroundService;
import com.evdarix.onereader.feature.zoom.PdfZoomView;
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer;
import com.evdarix.onereader.feature.zoom.view.ZoomView;
import com.evdarix.onereader.repository.BaseListener;

import io.fenteno.ext.PLYAlertMessage;
import io.fenteno.ext.PLYConnection;
import io.fenteno.ext.PLYDeepLink;
import io.fenteno.ext.PLYDeeplinkManager;
import io.fenteno.ext.PLYPresentation;
import io.fenteno.views.PLYPurchaseFragment;
import io.fenteno.views.debug.DebugBottomSheet;
import io.fenteno.views.presentation.PLYPresentationView;
import io.fenteno.views.presentation.PresentationViewState;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import java.util.regex.Matcher;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.internal.JsonException;

public final class DispatchingTask implements Function0 {
    // Selects which of the bundled actions runs.
    public final int kind;
    /**
     * First operand of the selected action. Its runtime type depends on kind, for example
     * AnimatedImageDecoder for 0 or PdfTileLoader for 18, 20 and 21.
     */
    public final Object receiver;
    /**
     * Second operand. Case 18 checks it for null and then returns null, but most cases cast or
     * dereference it directly.
     */
    public final Object argument;

    public DispatchingTask(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // Only kinds 0 to 28 have their own case. Any other value falls to the default branch and
        // is treated as an audio player failure rather than rejected.
        switch (this.kind) {
            case 0:
                AnimatedImageDecoder imageDecoder = (AnimatedImageDecoder) this.receiver;
                BooleanHolder sampledFlag = (BooleanHolder) this.argument;
                ImageInput imageInput = imageDecoder.source;
                // With frame-delay fixing on, an input is rewrapped through DelayFixingSource only
                // if its header matches one of the two animation signatures at offset 0. Other
                // inputs are decoded as they are.
                if (imageDecoder.fixFrameDelays) {
                    BufferedInput header = imageInput.source();
                    if (header.matchesAt(0L, AnimationSignatures.primary) || header.matchesAt(0L, AnimationSignatures.secondary)) {
                        imageInput = PackageUtils.toImageInput(BrowserPicker.buffered(new DelayFixingSource(imageInput.source())), imageInput.getFileSystem());
                    }
                }
                Drawable drawable;
                try {
                    // A decoder source built directly from the input is preferred. When this
                    // yields null, the bytes are copied into memory below instead.
                    ImageDecoder.Source decoderSource = DecoderSources.toDecoderSource(imageInput, imageDecoder.options, true);
                    if (decoderSource == null) {
                        // Fall back to reading the whole image into a direct buffer.
                        BufferedInput source = imageInput.source();
                        ByteBuffer allocateDirect;
                        try {
                            // Requesting Long.MAX_VALUE buffers the whole stream, so the buffer
                            // size is the full image length. That size, cast to int, then sets the
                            // capacity of the direct buffer.
                            source.request(Long.MAX_VALUE);
                            allocateDirect = ByteBuffer.allocateDirect((int) source.buffer().size);
                            while (!source.buffer().exhausted()) {
                                source.buffer().read(allocateDirect);
                            }
                            ((Buffer) allocateDirect).flip();
                        } catch (Throwable th) {
                            // On failure the source is closed with the original throwable kept,
                            // and then that throwable is rethrown.
                            MathUtils.closeFinally(source, th);
                            throw th;
                        }
                        source.close();
                        // The flipped buffer starts at position 0 and ends after the last copied
                        // byte, so the decoder reads exactly the image bytes.
                        decoderSource = ImageDecoder.createSource(allocateDirect);
                    }
                    drawable = ImageDecoder.decodeDrawable(decoderSource, new HeaderDecodedListener(imageDecoder, sampledFlag, 0));
                } catch (Throwable th2) {
                    // Any failure closes imageInput before rethrowing. sneakyThrow lets checked
                    // exceptions pass through invoke, which declares none.
                    ViewBindings.closeFinally(imageInput, th2);
                    throw sneakyThrow(th2);
                }
                // On success imageInput is closed with no pending throwable, and only then is the
                // drawable returned.
                ViewBindings.closeFinally(imageInput, null);
                return drawable;
            case 1:
                TrackerSubscription subscription = (TrackerSubscription) this.receiver;
                TrackerListener trackerListener = (TrackerListener) this.argument;
                StateTracker stateTracker = subscription.tracker;
                // The listener set changes under the tracker's lock. onLastListenerRemoved runs
                // only when this call actually removed the listener and left the set empty, so a
                // repeated call for the same listener does nothing.
                synchronized (stateTracker.lock) {
                    if (stateTracker.listeners.remove(trackerListener) && stateTracker.listeners.isEmpty()) {
                        stateTracker.onLastListenerRemoved();
                    }
                }
                return fk5.a;
            case 2:
                WorkManagerRepository workManagerRepository = (WorkManagerRepository) this.receiver;
                UUID uuid = (UUID) this.argument;
                WorkDatabase workDatabase = workManagerRepository.workDatabase;
                Checks.checkValueNotNull(workDatabase, "getWorkDatabase(...)");
                workDatabase.o(new DispatchingRunnable(13, workManagerRepository, uuid));
                // Scheduling runs after the database call with the runnable returns. It uses the
                // repository's configuration, database and task executor.
                WorkScheduling.schedule(workManagerRepository.configuration, workDatabase, workManagerRepository.workTaskExecutor);
                return fk5.a;
            case 3:
                // Kinds 3, 4 and 7 to 12 just pass receiver and argument to another method and
                // return its result.
                return LazyHelpers.create(new invoker((ModuleResolver) this.receiver, (nl2) this.argument));
            case 4:
                return DebugBottomSheet.H((DebugBottomSheet) this.receiver, (PLYConnection) this.argument);
            case 5:
                SerializerHolder serializerHolder = (SerializerHolder) this.receiver;
                String typeName = (String) this.argument;
                // A descriptor the holder already has is returned as it is. Otherwise a new one is
                // built with one element per enum constant, named by name() and added with the
                // flag false; constants A and B give elements A and B. The new descriptor is not
                // stored back in the holder.
                SchemaDescriptor cachedDescriptor = (EnumSchemaDescriptor) serializerHolder.descriptor;
                if (cachedDescriptor != null) {
                    return cachedDescriptor;
                }
                EnumSchemaDescriptor enumDescriptor = new EnumSchemaDescriptor(typeName, ((Enum[]) serializerHolder.values).length);
                for (Enum value : (Enum[]) serializerHolder.values) {
                    enumDescriptor.addElement(value.name(), false);
                }
                return enumDescriptor;
            case 6:
                ElementDescriptor elementDescriptor = (ElementDescriptor) this.receiver;
                JsonFormat jsonFormat = (JsonFormat) this.argument;
                // Maps each alternative name to the index of the element that declares it. A
                // LinkedHashMap keeps names in the order they are found, element by element.
                Map namesToIndex = new LinkedHashMap();
                JsonSettings settings = jsonFormat.configuration;
                MathUtils.checkDescriptor(jsonFormat, elementDescriptor);
                int count = elementDescriptor.elementCount();
                for (int index = 0; index < count; index++) {
                    Iterable annotations = (Iterable) elementDescriptor.elementAnnotations(index);
                    ArrayList arrayList = new ArrayList();
                    for (Object annotation : annotations) {
                        if (annotation instanceof AlternativeNames) {
                            arrayList.add(annotation);
                        }
                    }
                    // Elements for which this yields null add no names.
                    AlternativeNames alternativeNames = (AlternativeNames) CollectionUtilsKt.onlyOrNull(arrayList);
                    if (alternativeNames != null) {
                        String[] names = alternativeNames.names();
                        if (names != null) {
                            for (String name : names) {
                                String kindLabel;
                                if (Checks.areEqual(elementDescriptor.kind(), DescriptorKinds.ENUM)) {
                                    kindLabel = "enum value";
                                } else {
                                    kindLabel = "property";
                                }
                                // A name seen before, from this element or an earlier one, throws
                                // a JsonException naming both elements. For example, if elements 0
                                // and 2 both list "id", the second sighting reports element 2
                                // against element 0.
                                if (!namesToIndex.containsKey(name)) {
                                    namesToIndex.put(name, Integer.valueOf(index));
                                } else {
                                    String message = "The suggested name '" + name + "' for " + kindLabel + ' ' + elementDescriptor.elementName(index) + " is already one of the names for " + kindLabel + ' ' + elementDescriptor.elementName(((Number) MapHelpers.getExisting(namesToIndex, name)).intValue()) + " in " + elementDescriptor;
                                    Checks.checkParameterNotNull(message, "message");
                                    throw new JsonException(message);
                                }
                            }
                        }
                    }
                }
                // When no element has alternative names, a shared empty map is returned instead of
                // the new one.
                if (namesToIndex.isEmpty()) {
                    return EmptyMapHolder.EMPTY;
                }
                return namesToIndex;
            case 7:
                return PLYDeeplinkManager.a((PLYDeepLink) this.receiver, (PLYPresentation) this.argument);
            case 8:
                return PLYPresentationView.m((PLYPresentationView) this.receiver, (PLYAlertMessage) this.argument);
            case 9:
                return PLYPresentationView.d((PLYPresentationView) this.receiver, (Function0) this.argument);
            case 10:
                return PLYPresentationView.i((PLYPresentationView) this.receiver, (PresentationViewState.ShowWebCheckoutDialog) this.argument);
            case 11:
                return PLYPurchaseFragment.A((PLYPurchaseFragment) this.receiver, (Function0) this.argument);
            case 12:
                return ReaderSession.a((Context) this.receiver, (ReaderSession) this.argument);
            case 13:
                ResourceNamePattern resourceNamePattern = (ResourceNamePattern) this.receiver;
                CharSequence charSequence = (CharSequence) this.argument;
                Checks.checkParameterNotNull(charSequence, "input");
                Matcher matcher = resourceNamePattern.pattern.matcher(charSequence);
                Checks.checkValueNotNull(matcher, "matcher(...)");
                // Searches the input from index 0 with the resource-name pattern and returns
                // whatever findMatch yields for that matcher.
                return HtmlTextHelper.findMatch(matcher, 0, charSequence);
            case 14:
                String descriptorName = (String) this.receiver;
                SubclassSerializer subclassSerializer = (SubclassSerializer) this.argument;
                // Builds a descriptor with the given name, StructureKinds.DEFAULT and an empty
                // ElementDescriptor array. Its elements come from an ElementBuilder wrapping the
                // subclass serializer.
                return DescriptorFactory.build(descriptorName, StructureKinds.DEFAULT, new ElementDescriptor[0], new ElementBuilder(subclassSerializer, 0));
            case 15:
                ConstraintCallback constraintCallback = (ConstraintCallback) this.receiver;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.argument;
                // The shared callback map changes under its lock. Only when the last constraint
                // callback is removed is the network callback unregistered and the cached state
                // and registered flag reset, so the next registration starts from scratch.
                synchronized (SharedNetworkCallback.lock) {
                    Map map = SharedNetworkCallback.callbacks;
                    map.remove(constraintCallback);
                    if (map.isEmpty()) {
                        LogManager.get().debug(ConstraintLogging.TAG, "NetworkRequestConstraintController unregister shared callback");
                        connectivityManager.unregisterNetworkCallback(SharedNetworkCallback.networkCallback);
                        SharedNetworkCallback.currentState = null;
                        SharedNetworkCallback.isRegistered = false;
                    }
                }
                return fk5.a;
            case 16:
                return ((DatabaseAction) this.receiver).invoke((WorkDatabase) this.argument);
            case 17:
                TextToPlayState textToPlayState = (TextToPlayState) this.receiver;
                TTSForegroundService ttsService = (TTSForegroundService) this.argument;
                // The new state is passed on first. The service then stops itself only for
                // COMPLETED and STOPPED and keeps running for every other state.
                TTSForegroundService.i.h(textToPlayState);
                switch (textToPlayState) {
                    case COMPLETED:
                    case STOPPED:
                        ttsService.stopSelf();
                        break;
                    default:
                        break;
                }
                return fk5.a;
            case 18:
                PdfTileLoader pdfTileLoader = (PdfTileLoader) this.receiver;
                AssetsRepository assetsRepository = (AssetsRepository) this.argument;
                View view = pdfTileLoader.view;
                // A provider is built from the view's context only when both the view and the
                // repository exist; otherwise null is returned.
                if (view != null && assetsRepository != null) {
                    Checks.checkNotNull(view);
                    Context context = view.getContext();
                    Checks.checkValueNotNull(context, "getContext(...)");
                    return new PageBitmapProvider(context, assetsRepository);
                }
                return null;
            case 19:
                PageState pageState = (PageState) this.receiver;
                // A disposed page yields false without calling the supplied function. Otherwise
                // the function's Boolean result is returned.
                return Boolean.valueOf(!pageState.disposed && ((Boolean) ((Function0) this.argument).invoke()).booleanValue());
            case 20:
                PdfTileLoader pdfTileLoader2 = (PdfTileLoader) this.receiver;
                Function0 callback = (Function0) this.argument;
                View view2 = pdfTileLoader2.view;
                // The image loader's memory is cleared only when a view with a context is
                // attached, but callback runs in every case.
                if (view2 != null) {
                    Context context2 = view2.getContext();
                    if (context2 != null) {
                        TileLoaderCompanion companion = PdfTileLoader.companion;
                        ((l13) BitmapPool.provider.obtain(context2, 768).imageLoader.getValue()).clearMemory();
                    }
                }
                callback.invoke();
                return fk5.a;
            case 21:
                PdfTileLoader pdfTileLoader3 = (PdfTileLoader) this.receiver;
                ReaderError readerError = (ReaderError) this.argument;
                // Wraps the error in a PagePDFRenderError together with a fixed message and hands
                // it to onRenderError.
                pdfTileLoader3.onRenderError.invoke(new ReaderError.IssueError.PagePDFRenderError("Cell PDF rendering failed", readerError));
                return fk5.a;
            case 22:
                ZoomPageHolder zoomPageHolder = (ZoomPageHolder) this.receiver;
                ((ZoomView) zoomPageHolder.binding.zoomView).setImageBitmap((Bitmap) this.argument);
                return fk5.a;
            case 23:
                File file = (File) this.receiver;
                ArticleTextListener articleTextListener = (ArticleTextListener) this.argument;
                // The listener gets the file only if it exists on disk and gets null otherwise, so
                // it must handle a null argument.
                if (file.exists()) {
                    articleTextListener.invoke(file);
                } else {
                    articleTextListener.invoke(null);
                }
                return fk5.a;
            case 24:
                ReaderFragment readerFragment = (ReaderFragment) this.receiver;
                ArticleScroller articleScroller = (ArticleScroller) this.argument;
                ReaderCompanion readerCompanion = ReaderFragment.companion;
                // Any failure to start the smooth scroll is swallowed, so the scroll is simply
                // skipped.
                try {
                    readerFragment.articleLayoutManager.startSmoothScroll(articleScroller);
                } catch (Throwable ignored) {
                }
                return fk5.a;
            case 25:
                ((ArticleElementHolder) this.receiver).bind((ArticleElementData) this.argument);
                return fk5.a;
            case 26:
                ReaderViewModel2 readerViewModel2 = (ReaderViewModel2) this.receiver;
                BooleanHolder pageFlag = (BooleanHolder) this.argument;
                ReaderSession readerSession = readerViewModel2.session;
                boolean preloadNext = readerViewModel2.preloadNextPage;
                // With preloading on, the next page is requested only when the current index lies
                // strictly between 0 and the last index. With 5 pages the last index is 4, so
                // indexes 1, 2 and 3 qualify and 0 and 4 do not. pageFlag is set true only in that
                // case.
                if (preloadNext) {
                    Product product = readerViewModel2.productResult;
                    if (product == null) {
                        // throwUninitialized throws, so the throw null after it never runs.
                        Checks.throwUninitialized("productResult");
                        throw null;
                    }
                    int size = product.getPages().size() - 1;
                    int currentIndex = readerViewModel2.currentPageIndex;
                    if (size > currentIndex && currentIndex > 0) {
                        pageFlag.value = true;
                        Product product2 = readerViewModel2.productResult;
                        if (product2 == null) {
                            Checks.throwUninitialized("productResult");
                            throw null;
                        }
                        Page page = (Page) CollectionUtilsKt.getOrNull(readerViewModel2.currentPageIndex + 1, product2.getPages());
                        if (page != null) {
                            ((ReaderHost) readerSession.getAssetsRepository$OneReader_release()).requestPage(page.getNumber(), new BookmarkCallback(readerViewModel2, 1));
                        }
                    }
                }
                Product product3 = readerViewModel2.productResult;
                if (product3 == null) {
                    Checks.throwUninitialized("productResult");
                    throw null;
                }
                // The current page is requested whenever it exists, after any preload request, and
                // pageFlag goes to its callback.
                Page page2 = (Page) CollectionUtilsKt.getOrNull(readerViewModel2.currentPageIndex, product3.getPages());
                if (page2 != null) {
                    ((ReaderHost) readerSession.getAssetsRepository$OneReader_release()).requestPage(page2.getNumber(), new PageAssetsCallback(readerViewModel2, pageFlag, 1));
                }
                return fk5.a;
            case 27:
                ReaderViewModel2 readerViewModel22 = (ReaderViewModel2) this.receiver;
                List list = (List) this.argument;
                ArrayList arrayList2 = new ArrayList();
                // articles keeps only the entries that are not advertisements. ArticlesLoaded is
                // posted with the full list, advertisements included.
                for (Object article : list) {
                    if (!((IArticle) article).isAdvertisement()) {
                        arrayList2.add(article);
                    }
                }
                readerViewModel22.articles = arrayList2;
                readerViewModel22.uiState.postValue(new ArticlesLoaded(list));
                // The pending position is applied and reported only once the model is initialized.
                if (readerViewModel22.isInitialized) {
                    readerViewModel22.applyPosition(readerViewModel22.pendingPosition);
                    readerViewModel22.notifyPosition(readerViewModel22.pendingPosition);
                }
                return fk5.a;
            case 28:
                BoxOverlayController overlayController = (BoxOverlayController) this.receiver;
                List list3 = (List) this.argument;
                PdfZoomView pdfZoomView = (PdfZoomView) overlayController.binding.zoomView;
                Checks.checkParameterNotNull(list3, "boxes");
                // Existing box renderers are first collected into a separate list, and each is
                // then passed to pdfZoomView.e before the new renderer is added.
                Iterable renderers = pdfZoomView.getRenderers();
                ArrayList arrayList3 = new ArrayList();
                for (Object renderer : renderers) {
                    if (renderer instanceof BoxZoomRenderer) {
                        arrayList3.add(renderer);
                    }
                }
                Iterator it2 = arrayList3.iterator();
                while (it2.hasNext()) {
                    pdfZoomView.e((BoxZoomRenderer) it2.next());
                }
                Page page3 = pdfZoomView.n;
                AssetsRepository assetsRepository2 = pdfZoomView.k;
                // Debug boxes default to false when the view has no assets repository.
                boolean debugBoxes = assetsRepository2 != null ? ((ReaderHost) assetsRepository2).config.getDebugBoxes() : false;
                BoxZoomRenderer boxRenderer = new BoxZoomRenderer(list3, page3, debugBoxes, pdfZoomView.getContext().getResources().getDimension(ReaderDimens.or_double_zoom_padding));
                pdfZoomView.j.add(boxRenderer);
                pdfZoomView.postInvalidate();
                // A one-shot timer runs an OverlayTimerTask 100 ms after the new renderer is added
                // and the view invalidated.
                new Timer().schedule(new OverlayTimerTask(overlayController, 2), 100L);
                return fk5.a;
            default:
                AudioPlayerListener audioPlayerListener = (AudioPlayerListener) this.receiver;
                ReaderError readerError2 = (ReaderError) this.argument;
                // The error is dropped when no base listener is attached.
                BaseListener baseListener = audioPlayerListener.baseListener;
                if (baseListener != null) {
                    baseListener.onFailure(readerError2);
                }
                return fk5.a;
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased at runtime, so the cast is never checked and the original throwable
        // is thrown unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
