/*
 * Packs many unrelated one-argument callbacks into a single Function1, selected by a fixed branch
 * number given at construction. Each instance pairs that number with one captured object. On each
 * call, invoke casts the captured object and the argument to the types that branch expects and
 * then takes one of several actions: it runs a side effect and returns Unit, returns a computed
 * value, or passes both objects to a helper and returns that helper's result. Instances keep no
 * state between calls, except where a branch writes into the captured object or the argument.
 */
package evdarix.milibrisreader;

import android.content.ContentValues;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.core.CorruptionException;

import com.google.firebase.sessions.FirebaseSessionsComponent;
import com.google.firebase.sessions.SessionDataSerializer;
import com.evdarix.onereader.data.article.TextToPlayState;
import com.evdarix.onereader.databinding.OrArticlesPersonalizeButtonsBinding;
import com.evdarix.onereader.feature.article.ArticleFragment;
import com.evdarix.onereader.feature.tts.TTSForegroundService;
import com.evdarix.onereader.utils.ThreadExtKt;

import io.flutter.plugins.webviewflutter.ResultCompat;
import io.fenteno.ext.PLYPresentation;
import io.fenteno.managers.PLYCampaignManager;
import io.fenteno.models.PLYCampaign;
import io.fenteno.models.PLYSubscriptionData;
import io.fenteno.models.PLYTrigger;
import io.fenteno.fenteno_flutter.PLYProductActivity;
import io.fenteno.fenteno_flutter.FentenoFlutterPlugin;
import io.fenteno.views.debug.DebugFabButton;
import io.fenteno.views.presentation.views.FentenoView;
import io.fenteno.views.subscriptions.PLYSubscriptionsFragment;
import io.fenteno.views.subscriptions.tv.PLYSubscriptionCancellationTvFragment;
import io.fenteno.views.subscriptions.tv.PLYSubscriptionDetailTvFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Single-argument callback that runs one of several behaviours, chosen by
 * caseIndex, against the captured value.
 */
public final class SaveFilter implements Function1 {
    /**
     * Picks the switch branch in invoke. Values 0 to 28 have their own cases, and any other value
     * falls through to the default triple-descriptor branch.
     */
    public final int caseIndex;
    /**
     * Cast to a different type in each branch, so it must match what the chosen caseIndex expects,
     * or invoke throws ClassCastException.
     */
    public final Object capturedValue;

    /**
     * Takes the captured object first and the branch number second, which is the reverse of the
     * field order.
     */
    public SaveFilter(Object capturedValue, int caseIndex) {
        this.caseIndex = caseIndex;
        this.capturedValue = capturedValue;
    }

    @Override
    public final Object invoke(Object obj) {
        // Taken once up front because several branches share them: Unit is the return value of
        // every side-effect branch, and the empty list clears descriptor annotations.
        EmptyItemList emptyList = EmptyItemList.INSTANCE;
        UnitValue unit = UnitValue.INSTANCE;
        Object capturedValue = this.capturedValue;
        switch (this.caseIndex) {
            case 0:
                // Comparing by reference to the owning collection keeps a collection that contains
                // itself from recursing forever in toString; other elements use String.valueOf, so
                // a null element prints as "null".
                return obj == (BaseCollection) capturedValue ? "(this Collection)" : String.valueOf(obj);
            case 1:
                {
                    ArticleFragment articleFragment = (ArticleFragment) capturedValue;
                    List list = (List) obj;
                    // Listeners are attached to every element before the list is submitted, so the
                    // adapter receives items that are already wired to the fragment's methods.
                    for (ArticleElement element : (List<ArticleElement>) list) {
                        element.setOnToggleNavListener(new ReceiverInvoker(1, articleFragment, ArticleFragment.class, "toggleNavViewsVisibility",
                                "toggleNavViewsVisibility(Ljava/lang/Boolean;)V", 0, 0));
                        element.setOnClickListener(new ArticleActionHandler(2, articleFragment, ArticleFragment.class, "onArticleViewClickListener",
                                "onArticleViewClickListener(Landroid/view/View;Ljava/lang/Object;)V", 0, 0));
                    }
                    ((ArticleElementAdapter) articleFragment.adapter.getValue()).submitList(list);
                    return unit;
                }
            case 2:
                {
                    OrArticlesPersonalizeButtonsBinding binding = (OrArticlesPersonalizeButtonsBinding) capturedValue;
                    Boolean enabled = (Boolean) obj;
                    // A null value is treated as false, so the audio button ends up disabled
                    // rather than causing an unboxing error.
                    binding.audioButton.setEnabled(enabled != null ? enabled.booleanValue() : false);
                    return unit;
                }
            case 3:
                {
                    List list = (List) capturedValue;
                    FilterItem filterItem = (FilterItem) obj;
                    // An item passes only if it is in the captured list and is not disabled; for
                    // example, a listed item with disabled set to true yields false.
                    return list.contains(filterItem) && !filterItem.disabled;
                }
            case 4:
                {
                    SerialDescriptorBuilder builder = (SerialDescriptorBuilder) obj;
                    // Replaces any annotations on the descriptor being built with the shared empty
                    // list.
                    builder.annotations = emptyList;
                    return unit;
                }
            case 5:
                {
                    ContentValues values = (ContentValues) obj;
                    String data = values.getAsString("data");
                    // The "time" and "isSent" columns must be present because they are unboxed
                    // directly, whereas "_id" may be absent and stays a nullable Long.
                    long time = values.getAsLong("time").longValue();
                    Long id = values.getAsLong("_id");
                    boolean isSent = values.getAsBoolean("isSent").booleanValue();
                    return new SentRecord(data, time, id, isSent);
                }
            case 6:
                return DebugFabButton.a((DebugFabButton) capturedValue, (Boolean) obj);
            case 7:
                {
                    StateFields stateFields = (StateFields) capturedValue;
                    // Maps the enum ordinal to one of five fields in order: 0 gives stateA, 2
                    // gives stateC and 4 gives stateE. Any ordinal above 4 throws
                    // NoWhenBranchMatchedException.
                    int ordinal = ((StateKind) obj).ordinal();
                    Object state;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    if (ordinal != 4) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    state = stateFields.stateE;
                                } else {
                                    state = stateFields.stateD;
                                }
                            } else {
                                state = stateFields.stateC;
                            }
                        } else {
                            state = stateFields.stateB;
                        }
                    } else {
                        state = stateFields.stateA;
                    }
                    return state;
                }
            case 8:
                {
                    StreamState streamState = (StreamState) capturedValue;
                    // Sets the failure flag on the captured stream state and ignores the argument.
                    streamState.failed = true;
                    return unit;
                }
            case 9:
                {
                    JsonHolder jsonHolder = (JsonHolder) capturedValue;
                    JsonSettings settings = (JsonSettings) obj;
                    // Makes the JSON configuration tolerant: unknown keys and non-strict input are
                    // accepted, default values are written, and invalid values are coerced.
                    settings.ignoreUnknownKeys = true;
                    settings.isLenient = true;
                    settings.encodeDefaults = true;
                    settings.coerceInputValues = true;
                    ModuleBuilder moduleBuilder = new ModuleBuilder();
                    ClassLookupFactory factory = ClassLookup.FACTORY;
                    // Registers contextual serializers for the result type (tied to the captured
                    // holder), for Throwable and for long, plus default polymorphic providers for
                    // two base types, before copying in the holder's own module.
                    moduleBuilder.contextual(factory.getKClass(CallResult.class), new ResultSerializerHolder(jsonHolder, 1));
                    moduleBuilder.contextual(factory.getKClass(Throwable.class), ThrowableSerializer.INSTANCE);
                    moduleBuilder.contextual(factory.getKClass(long.class), LongValueSerializer.INSTANCE);
                    moduleBuilder.polymorphicDefault(factory.getKClass(EventData.class), new DefaultSerializerProvider(8));
                    moduleBuilder.polymorphicDefault(factory.getKClass(PayloadData.class), new DefaultSerializerProvider(9));
                    SerialModuleSource module = jsonHolder.module;
                    // The contents of the holder's module are copied into the same builder, so the
                    // five maps read below contain both the registrations above and the holder's
                    // registrations.
                    module.copyTo(moduleBuilder);
                    HashMap contextualSerializers = (HashMap) moduleBuilder.contextualSerializers;
                    HashMap polymorphicSerializers = (HashMap) moduleBuilder.polymorphicSerializers;
                    HashMap defaultSerializerProviders = (HashMap) moduleBuilder.defaultSerializerProviders;
                    HashMap namedSerializers = (HashMap) moduleBuilder.namedSerializers;
                    HashMap defaultDeserializerProviders = (HashMap) moduleBuilder.defaultDeserializerProviders;
                    // Builds the final module from the builder's five maps and installs it in the
                    // settings; anything registered after this line would not be included.
                    settings.serializersModule = new SerialModule(contextualSerializers, polymorphicSerializers,
                            defaultSerializerProviders, namedSerializers, defaultDeserializerProviders);
                    return unit;
                }
            case 10:
                return FirebaseSessionsComponent.MainModule.Companion.d((SessionDataSerializer) capturedValue,
                        (CorruptionException) obj);
            case 11:
                // Passes the integer to the captured consumer and returns whatever accept returns.
                return ((ConsumerHolder) capturedValue).accept((Integer) obj);
            case 12:
                {
                    ContinuationCanceller continuationCanceller = (ContinuationCanceller) capturedValue;
                    // Cancels with a null cause and ignores the argument.
                    continuationCanceller.cancel(null);
                    return unit;
                }
            case 13:
                {
                    SerialDescriptorBuilder builder = (SerialDescriptorBuilder) obj;
                    builder.annotations = emptyList;
                    return unit;
                }
            case 14:
                return PLYCampaignManager.a((PLYTrigger) capturedValue, (PLYCampaign) obj);
            case 15:
                return PLYProductActivity.h((PLYProductActivity) capturedValue, (Boolean) obj);
            case 16:
                return PLYSubscriptionCancellationTvFragment.D((PLYSubscriptionCancellationTvFragment) capturedValue, (SubscriptionUiState) obj);
            case 17:
                return PLYSubscriptionDetailTvFragment.I((PLYSubscriptionDetailTvFragment) capturedValue, (SubscriptionUiState) obj);
            case 18:
                return PLYSubscriptionsFragment.L((PLYSubscriptionsFragment) capturedValue, (PLYSubscriptionData) obj);
            case 19:
                {
                    PolymorphicTypeSerializer polymorphicSerializer = (PolymorphicTypeSerializer) capturedValue;
                    SerialDescriptorBuilder builder = (SerialDescriptorBuilder) obj;
                    // Describes a pair of a "type" string and a contextual "value". For a base
                    // class whose simple name is Event, the value's serial name becomes
                    // "kotlinx.serialization.Polymorphic<Event>", with no type-parameter
                    // descriptors.
                    builder.element("type", StringValueSerializer.DESCRIPTOR);
                    builder.element("value", SystemPropertyReader.buildSerialDescriptor("kotlinx.serialization.Polymorphic<"
                            + polymorphicSerializer.baseClass.getSimpleName() + ">", DescriptorKind.CONTEXTUAL, new TypeDescriptor[0]));
                    builder.annotations = emptyList;
                    return unit;
                }
            case 20:
                {
                    ScreenFilter screenFilter = (ScreenFilter) capturedValue;
                    String key = (String) obj;
                    // Looks the key up in the static screens map. A key with no entry gives false
                    // without calling the predicate; otherwise the predicate's Boolean decides.
                    ScreenEntry screenEntry = (ScreenEntry) ((Map) ScreenFilter.screens).get(key);
                    return screenEntry != null ? ((Boolean) screenFilter.predicate.invoke(screenEntry)).booleanValue() : false;
                }
            case 21:
                return FentenoFlutterPlugin.i((PLYPresentation) capturedValue, (PLYPresentation) obj);
            case 22:
                return FentenoView.a((FentenoView) capturedValue, (View) obj);
            case 23:
                return ((ResultCompat.Companion) null).a((Function1) capturedValue, (ResultBox) obj);
            case 24:
                {
                    ResultSerializerHolder resultSerializerHolder = (ResultSerializerHolder) capturedValue;
                    SerialDescriptorBuilder builder = (SerialDescriptorBuilder) obj;
                    // Declares three elements in a fixed order: cancelCallback, failure and
                    // success. The success element's descriptor comes from the serializer held by
                    // the captured holder.
                    builder.element("cancelCallback", CancelCallbackSerializer.INSTANCE.descriptor);
                    builder.element("failure", ThrowableSerializer.DESCRIPTOR);
                    builder.element("success", ((DescribedSerializer) resultSerializerHolder.serializer).getDescriptor());
                    return unit;
                }
            case 25:
                {
                    DatabaseOwner databaseOwner = (DatabaseOwner) capturedValue;
                    DatabaseHandle db = (DatabaseHandle) obj;
                    // Stores the database handle passed in on the captured owner, replacing any
                    // earlier value.
                    databaseOwner.database = db;
                    return unit;
                }
            case 26:
                {
                    Function0 function = (Function0) capturedValue;
                    // Ignores the argument and returns the captured function's result.
                    return function.invoke();
                }
            case 27:
                {
                    ArticleBindingHolder articleBindingHolder = (ArticleBindingHolder) capturedValue;
                    EdgeInsets insets = (EdgeInsets) obj;
                    ConstraintLayout root = (ConstraintLayout) articleBindingHolder.root;
                    // The inset's top and bottom go to the root layout's margins, and its left and
                    // right go to the padding of the container and title views.
                    ViewSpacing.updateMargins(root, 0, 0, insets.top, insets.bottom, 3);
                    ViewSpacing.updatePadding((LinearLayout) articleBindingHolder.container, insets.left, insets.right, 0, 0, 12);
                    ViewSpacing.updatePadding((TextView) articleBindingHolder.title, insets.left, insets.right, 0, 0, 12);
                    return unit;
                }
            case 28:
                {
                    TTSForegroundService ttsForegroundService = (TTSForegroundService) capturedValue;
                    TextToPlayState textToPlayState = (TextToPlayState) obj;
                    // Hands the state and the service to a task run through runOnUiThread instead
                    // of using them directly in this callback, then returns Unit.
                    ThreadExtKt.runOnUiThread(new DispatchingTask(17, textToPlayState, ttsForegroundService));
                    return unit;
                }
            default:
                {
                    // Reached for caseIndex 29 and for any value not listed above; it declares
                    // first, second and third elements from the three component serializers, in
                    // that order.
                    TripleTypeSerializer tripleSerializer = (TripleTypeSerializer) capturedValue;
                    SerialDescriptorBuilder builder = (SerialDescriptorBuilder) obj;
                    builder.element("first", tripleSerializer.first.getDescriptor());
                    builder.element("second", tripleSerializer.second.getDescriptor());
                    builder.element("third", tripleSerializer.third.getDescriptor());
                    return unit;
                }
        }
    }

    /**
     * Fixes the branch at 12 so this instance cancels the captured canceller when invoked; the
     * handler argument is not stored.
     */
    public SaveFilter(ContinuationCanceller capturedValue, CancelHandler handler) {
        this.caseIndex = 12;
        this.capturedValue = capturedValue;
    }
}
