package evdarix.milibrisreader;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkDatabase;

import com.evdarix.onereader.databinding.OrToolbarBinding;
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView;

import java.util.ArrayList;
import java.util.concurrent.Executors;

// The same fields also hold the objects passed to the other two constructors.
public final class SummaryBinding implements ViewBinding {
    /**
     * The fields are typed Object because each constructor stores different kinds of values in
     * them. Which types a field holds depends on the constructor that built the instance.
     */
    public final Object rootView;

    public final Object loadingView;

    public final Object resultsList;

    public final Object contentLayout;

    public final Object toolbarBinding;

    public final Object emptyView;

    public final Object summaryList;

    public Object extraView;

    /**
     * View constructor. Each field takes the view of the same name, and no argument is
     * null-checked.
     */
    public SummaryBinding(FrameLayout rootView, View loadingView,
                          RecyclerView summaryList,
                          SummarySearchEmptyView emptyView, RecyclerView resultsList,
                          ConstraintLayout contentLayout, OrToolbarBinding toolbarBinding,
                          View extraView) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.summaryList = summaryList;
        this.emptyView = emptyView;
        this.resultsList = resultsList;
        this.contentLayout = contentLayout;
        this.toolbarBinding = toolbarBinding;
        this.extraView = extraView;
    }

    @Override
    public View getRoot() {
        // This cast only works for instances built by the view constructor. The other constructors
        // put an EventProcessor or a WorkConfiguration here, so calling this on them throws
        // ClassCastException.
        return (FrameLayout) rootView;
    }

    public SummaryBinding(TrackerConfiguration configuration, TrackerContext trackerContext,
                          ScreenNameProvider screenNameProvider, EventProcessor processor,
                          EventRepository eventRepository, EventSender sender,
                          ArticleHeaderViews visitorIdProvider, CustomIdProvider customIdProvider,
                          EventProcessor secondaryProcessor, PrivacyModesStorage privacyModesStorage,
                          ContextPropertiesStorage contextPropertiesStorage, UserStorage userStorage) {
        // Every check runs before any field is assigned, so a null checked argument throws before
        // the object holds any state.
        Checks.checkNotNullParameter(screenNameProvider, "screenNameProvider");
        Checks.checkNotNullParameter(eventRepository, "eventRepository");
        Checks.checkNotNullParameter(visitorIdProvider, "visitorIdProvider");
        Checks.checkNotNullParameter(customIdProvider, "customIdProvider");
        Checks.checkNotNullParameter(privacyModesStorage, "privacyModesStorage");
        Checks.checkNotNullParameter(contextPropertiesStorage, "contextPropertiesStorage");
        Checks.checkNotNullParameter(userStorage, "userStorage");
        this.rootView = processor;
        this.loadingView = eventRepository;
        this.summaryList = sender;
        this.emptyView = visitorIdProvider;
        this.resultsList = customIdProvider;
        this.contentLayout = userStorage;
        // Each instance creates its own single-thread scheduled executor.
        this.toolbarBinding = Executors.newSingleThreadScheduledExecutor();
        this.extraView = new TaskCallback(17);
    }

    public SummaryBinding(Context context, WorkConfiguration configuration, WorkTaskExecutor taskExecutor,
                          ForegroundProcessor foregroundProcessor, WorkDatabase workDatabase,
                          WorkSpecification workSpec, ArrayList tags) {
        Checks.checkNotNullParameter(context, "context");
        Checks.checkNotNullParameter(foregroundProcessor, "foregroundProcessor");
        this.rootView = configuration;
        this.loadingView = taskExecutor;
        this.summaryList = foregroundProcessor;
        this.emptyView = workDatabase;
        this.resultsList = workSpec;
        this.contentLayout = tags;
        // The application context is stored instead of the context passed in, so the instance does
        // not keep a shorter-lived context such as an Activity alive.
        Context applicationContext = context.getApplicationContext();
        // Throws if getApplicationContext returns null.
        Checks.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.toolbarBinding = applicationContext;
        this.extraView = new HalfHeightHeaderViews(24);
    }

}
