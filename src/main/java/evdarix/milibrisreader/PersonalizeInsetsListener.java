package evdarix.milibrisreader;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evdarix.onereader.databinding.OrArticlesPersonalizeButtonsBinding;
import com.evdarix.onereader.databinding.OrToolbarBinding;
import com.evdarix.onereader.feature.article.BaseArticleFragment;
import com.evdarix.onereader.feature.search.model.SearchResponse;

import io.flutter.plugins.webviewflutter.ResultCompat;
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi;
import io.fenteno.managers.PLYPresentationManager;
import io.fenteno.models.HeaderButton;
import io.fenteno.models.PLYInternalPresentation;
import io.fenteno.views.ExtensionsKt;
import io.fenteno.views.presentation.PLYPresentationView;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * A single Function1 whose invoke runs one of twenty-one branches chosen by kind, using two
 * captured objects and the call argument. The branches set bookmark button state, insert entities
 * through DAO insert adapters on a given SQL connection, query and update work specs, forward live
 * values, apply window insets to reader screens and map search results to states. Four branches
 * only hand off to helpers. Most branches return the unit value; case 13 returns a list, case 14 a
 * change count, and the helper cases return whatever the helper returns. Any throwable from a
 * branch reaches the caller as the same object.
 */
public final class PersonalizeInsetsListener implements Function1 {

    /**
     * Picks the branch in invoke; first and second are cast to a different type in each branch, so
     * they must match the kind or a ClassCastException follows.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * All three values are fixed at construction, so one instance always runs the same branch.
     */
    public PersonalizeInsetsListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object arg) {
        try {
            int kind = this.kind;
            // Serves as the null result when the search value is a failure.
            Object none = null;
            // Serves as the child index in case 18 and as the plan height in case 19, where it
            // stays 0 if no resources are available.
            int i = 0;
            // Returned by every branch that has no value of its own.
            UnitValue unit = UnitValue.INSTANCE;
            Object second = this.second;
            Object first = this.first;
            switch (kind) {
                case 0:
                    {
                        OrArticlesPersonalizeButtonsBinding binding = (OrArticlesPersonalizeButtonsBinding) first;
                        Fragment fragment = (BaseArticleFragment) second;
                        Boolean saved = (Boolean) arg;
                        PropertyRef[] properties = BaseArticleFragment.M;
                        // A null Boolean counts as not saved, and the label check compares with
                        // TRUE, so null also selects the inactive label.
                        binding.bookmarkButton.setActivated(saved != null ? saved.booleanValue() : false);
                        binding.bookmarkButton.setText(Checks.areEqual(saved, Boolean.TRUE)
                                ? fragment.getString(Strings.or_save_active)
                                : fragment.getString(Strings.or_save));
                        return unit;
                    }
                case 1:
                    {
                        // Cases 1, 7, 8, 11, 12, 15 and 17 share one shape: they reject a null
                        // connection, then insert the captured entity through that DAO's insert
                        // adapter.
                        DependencyDao dao = (DependencyDao) first;
                        Dependency entity = (Dependency) second;
                        SqlConnection connection = (SqlConnection) arg;
                        Checks.checkNotNullParameter(connection, "_connection");
                        dao.insertAdapter.insert(connection, entity);
                        return unit;
                    }
                case 2:
                    // Cases 2, 5, 6 and 10 only cast the captured objects and the argument, then
                    // return the helper's result instead of unit.
                    return ExtensionsKt.a((View) first, (Function1) second, (View) arg);
                case 3:
                    {
                        HandlerDispatcher dispatcher = (HandlerDispatcher) first;
                        PendingRunnable runnable = (PendingRunnable) second;
                        // The throwable is not read; every call removes the runnable from the
                        // handler.
                        Throwable cause = (Throwable) arg;
                        dispatcher.handler.removeCallbacks(runnable);
                        return unit;
                    }
                case 4:
                    {
                        CancellableTask task = (ChildTask) first;
                        EmitterScope scope = (EmitterScope) second;
                        ValueEvent event = (ValueEvent) arg;
                        // The scope is cast to its implementation type before sending, so any
                        // other EmitterScope fails with a ClassCastException after the task has
                        // already been cancelled.
                        task.cancel(null);
                        ((EmitterScopeImpl) scope).send(event);
                        return unit;
                    }
                case 5:
                    return PLYPresentationManager.c((String) first, (String) second, (PLYInternalPresentation) arg);
                case 6:
                    return PLYPresentationView.h((PLYPresentationView) first, (HeaderButton) second, (View) arg);
                case 7:
                    {
                        PreferenceDao dao = (PreferenceDao) first;
                        Preference entity = (Preference) second;
                        SqlConnection connection = (SqlConnection) arg;
                        Checks.checkNotNullParameter(connection, "_connection");
                        dao.insertAdapter.insert(connection, entity);
                        return unit;
                    }
                case 8:
                    {
                        SystemIdInfoDao dao = (SystemIdInfoDao) first;
                        SystemIdInfo entity = (SystemIdInfo) second;
                        SqlConnection connection = (SqlConnection) arg;
                        Checks.checkNotNullParameter(connection, "_connection");
                        dao.insertAdapter.insert(connection, entity);
                        return unit;
                    }
                case 9:
                    {
                        // firstTime starts true, so the first value is always set, even if it
                        // equals the current one. After that a value is set only if it differs
                        // from the current one by null state or by equals. For example, with
                        // current "a", an argument "a" is dropped and an argument "b" is set; two
                        // nulls are dropped.
                        LiveValue liveValue = (MediatedLiveValue) first;
                        BooleanHolder firstTime = (BooleanHolder) second;
                        Object current = liveValue.getValue();
                        // Forward only the first value and later changes.
                        if (firstTime.value || current == null && arg != null || current != null && !current.equals(arg)) {
                            firstTime.value = false;
                            liveValue.setValue(arg);
                        }
                        return unit;
                    }
                case 10:
                    return WebChromeClientProxyApi.WebChromeClientImpl.j((WebChromeClientProxyApi.WebChromeClientImpl) first,
                            (JsPromptResult) second, (ResultCompat) arg);
                case 11:
                    {
                        WorkNameDao dao = (WorkNameDao) first;
                        WorkName entity = (WorkName) second;
                        SqlConnection connection = (SqlConnection) arg;
                        Checks.checkNotNullParameter(connection, "_connection");
                        dao.insertAdapter.insert(connection, entity);
                        return unit;
                    }
                case 12:
                    {
                        WorkProgressDao dao = (WorkProgressDao) first;
                        WorkProgress entity = (WorkProgress) second;
                        SqlConnection connection = (SqlConnection) arg;
                        Checks.checkNotNullParameter(connection, "_connection");
                        dao.insertAdapter.insert(connection, entity);
                        return unit;
                    }
                case 13:
                    {
                        String tag = (String) first;
                        WorkSpecDao dao = (WorkSpecDao) second;
                        SqlConnection connection = (SqlConnection) arg;
                        Checks.checkNotNullParameter(connection, "_connection");
                        // Selects the work specs whose id has a worktag row with the given tag.
                        // Columns are read below by position 0 to 22 in this SELECT order, so
                        // reordering the list changes what each read gets.
                        SqlStatement statement = connection.prepare("SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN\n            (SELECT work_spec_id FROM worktag WHERE tag=?)");
                        ArrayList list;
                        try {
                            statement.bindText(1, tag);
                            // Two maps keyed by work spec id collect one empty list per id, for
                            // the two related collections that are filled before any records are
                            // built.
                            CompactMap firstRelation = new CompactMap(0);
                            CompactMap secondRelation = new CompactMap(0);
                            // The first pass only gathers ids; a repeated id keeps its existing
                            // list because of the containsKey check.
                            while (statement.step()) {
                                String key = statement.getText(0);
                                if (!firstRelation.containsKey(key)) {
                                    firstRelation.put(key, new ArrayList<>());
                                }
                                // The second map is keyed by the same column 0 id, so both maps
                                // end up with the same key set.
                                String otherKey = statement.getText(0);
                                if (!secondRelation.containsKey(otherKey)) {
                                    secondRelation.put(otherKey, new ArrayList<>());
                                }
                            }
                            // reset rewinds the statement, so the second pass reads the same rows
                            // again after the relations are loaded.
                            statement.reset();
                            // Both relations are loaded between the passes, so each row in the
                            // second pass finds its filled lists under its id.
                            dao.loadFirstRelation(connection, firstRelation);
                            dao.loadSecondRelation(connection, secondRelation);
                            // The result list is built only in the second pass, one record per
                            // row, in the order the rows come back.
                            list = new ArrayList<>();
                            while (statement.step()) {
                                String id = statement.getText(0);
                                // State, backoff policy and network type are stored as integers
                                // and converted back through Checks.
                                WorkState state = Checks.intToState((int) statement.getLong(1));
                                byte[] blob = statement.getBlob(2);
                                WorkData empty = WorkData.EMPTY;
                                WorkData output = DataConverters.fromBytes(blob);
                                int runAttemptCount = (int) statement.getLong(3);
                                int generation = (int) statement.getLong(4);
                                // Columns 14 to 22 are read before columns 5 to 13; this changes
                                // only the read order, not which value each column supplies.
                                long initialDelay = statement.getLong(14);
                                long intervalDuration = statement.getLong(15);
                                long flexDuration = statement.getLong(16);
                                BackoffMode backoffPolicy = Checks.intToBackoffPolicy((int) statement.getLong(17));
                                long backoffDelay = statement.getLong(18);
                                long lastEnqueueTime = statement.getLong(19);
                                int periodCount = (int) statement.getLong(20);
                                long nextScheduleOverride = statement.getLong(21);
                                int stopReason = (int) statement.getLong(22);
                                NetworkKind networkType = Checks.intToNetworkType((int) statement.getLong(5));
                                NetworkRequestSpec networkRequest = Checks.toNetworkRequest(statement.getBlob(6));
                                // Constraint flags are stored as integers, and any non-zero value
                                // means true.
                                boolean requiresCharging = (int) statement.getLong(7) != 0;
                                boolean requiresDeviceIdle = (int) statement.getLong(8) != 0;
                                boolean requiresBatteryNotLow = (int) statement.getLong(9) != 0;
                                boolean requiresStorageNotLow = (int) statement.getLong(10) != 0;
                                long triggerContentUpdateDelay = statement.getLong(11);
                                long triggerMaxContentDelay = statement.getLong(12);
                                LinkedHashSet contentUriTriggers = Checks.toContentUriTriggers(statement.getBlob(13));
                                // Columns 5 to 13 (network, device and content-trigger settings)
                                // combine into one constraints value.
                                WorkConstraints constraints = new WorkConstraints(networkRequest, networkType, requiresCharging,
                                        requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow,
                                        triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers);
                                // Each row looks up its lists by its column 0 id, which the first
                                // pass has already added to both maps.
                                Object firstValue = MapUtils.getValue(firstRelation, statement.getText(0));
                                Checks.checkNotNullExpressionValue(firstValue, "getValue(...)");
                                List firstList = (List) firstValue;
                                Object secondValue = MapUtils.getValue(secondRelation, statement.getText(0));
                                Checks.checkNotNullExpressionValue(secondValue, "getValue(...)");
                                List secondList = (List) secondValue;
                                // The constructor's argument order differs from the column order;
                                // for example, generation is read from column 4 but is the
                                // thirteenth argument.
                                list.add(new WorkInfoRecord(id, state, output, initialDelay, intervalDuration, flexDuration,
                                        constraints, runAttemptCount, backoffPolicy, backoffDelay, lastEnqueueTime,
                                        periodCount, generation, nextScheduleOverride, stopReason, firstList, secondList));
                            }
                        } finally {
                            // The statement is closed even when a read or a conversion throws.
                            statement.close();
                        }
                        // A tag with no matching rows gives an empty list, not null.
                        return list;
                    }
                case 14:
                    {
                        WorkState state = (WorkState) first;
                        String id = (String) second;
                        SqlConnection connection = (SqlConnection) arg;
                        Checks.checkNotNullParameter(connection, "_connection");
                        // Sets the stored state of one work spec and returns what
                        // Guards.getTotalChanges reports for the connection after the update runs.
                        SqlStatement statement = connection.prepare("UPDATE workspec SET state=? WHERE id=?");
                        int changes;
                        try {
                            // The state is stored as its integer code, the same form that case 13
                            // converts back with intToState.
                            statement.bindLong(1, Checks.stateToInt(state));
                            statement.bindText(2, id);
                            // step runs the update; the count is then read on the same connection,
                            // before the statement is closed.
                            statement.step();
                            changes = Guards.getTotalChanges(connection);
                        } finally {
                            statement.close();
                        }
                        return changes;
                    }
                case 15:
                    {
                        WorkSpecDao dao = (WorkSpecDao) first;
                        WorkSpec entity = (WorkSpec) second;
                        SqlConnection connection = (SqlConnection) arg;
                        Checks.checkNotNullParameter(connection, "_connection");
                        dao.insertAdapter.insert(connection, entity);
                        return unit;
                    }
                case 16:
                    {
                        WorkData output = (WorkData) first;
                        String id = (String) second;
                        SqlConnection connection = (SqlConnection) arg;
                        Checks.checkNotNullParameter(connection, "_connection");
                        // Stores the output as bytes under the given id; unlike case 14, this case
                        // returns unit rather than a change count.
                        SqlStatement statement = connection.prepare("UPDATE workspec SET output=? WHERE id=?");
                        try {
                            WorkData empty = WorkData.EMPTY;
                            statement.bindBlob(1, DataConverters.toBytes(output));
                            statement.bindText(2, id);
                            statement.step();
                        } finally {
                            statement.close();
                        }
                        return unit;
                    }
                case 17:
                    {
                        WorkTagDao dao = (WorkTagDao) first;
                        WorkTag entity = (WorkTag) second;
                        SqlConnection connection = (SqlConnection) arg;
                        Checks.checkNotNullParameter(connection, "_connection");
                        dao.insertAdapter.insert(connection, entity);
                        return unit;
                    }
                case 18:
                    {
                        InsetsRootBinding binding = (InsetsRootBinding) first;
                        ReaderScreen screen = (ReaderScreen) second;
                        InsetValues insets = (InsetValues) arg;
                        // Insets must be non-null; left and right go to every child, and bottom
                        // goes only to the bottom bar.
                        Checks.checkNotNullParameter(insets, "insets");
                        ViewGroup root = binding.root;
                        Checks.checkNotNullExpressionValue(root, "getRoot(...)");
                        int next;
                        // Each direct child of the root gets the left and right insets as margins;
                        // a null child throws instead of being skipped.
                        for (; i < root.getChildCount(); i = next) {
                            next = i + 1;
                            View child = root.getChildAt(i);
                            if (child == null) {
                                throw new IndexOutOfBoundsException();
                            }
                            ViewSpacing.updateMargins(child, insets.left, insets.right, 0, 0, 12);
                        }
                        // The bottom inset is applied only when both the holder and its view
                        // exist.
                        ViewHolderRef bottomBar = screen.bottomBar;
                        if (bottomBar != null) {
                            View bottomView = (View) bottomBar.view;
                            if (bottomView != null) {
                                int bottom = insets.bottom;
                                // Left, top and right padding are kept, and only the bottom is
                                // replaced, so repeated calls set the value rather than add to it.
                                bottomView.setPadding(bottomView.getPaddingLeft(), bottomView.getPaddingTop(),
                                        bottomView.getPaddingRight(), bottom);
                            }
                        }
                        return unit;
                    }
                case 19:
                    {
                        ReaderViewsBinding views = (ReaderViewsBinding) first;
                        ReaderFragment fragment = (ReaderFragment) second;
                        InsetValues insets = (InsetValues) arg;
                        ReaderFragmentCompanion companion = ReaderFragment.companion;
                        Checks.checkNotNullParameter(insets, "insets");
                        // The bottom inset is kept in a local because it feeds both the value
                        // passed to the behavior and the page label tag.
                        int bottomInset = insets.bottom;
                        OrToolbarBinding toolbar = (OrToolbarBinding) views.toolbarBinding;
                        View pageLabel = (TextView) views.pageLabel;
                        SummaryViewsBinding summary = (SummaryViewsBinding) views.summaryBinding;
                        AppBarLayout root = toolbar.getRoot();
                        Checks.checkNotNullExpressionValue(root, "getRoot(...)");
                        // The toolbar root takes the top inset as padding, while its close and
                        // summary buttons take the left and right insets as margins.
                        ViewSpacing.updatePadding(root, 0, 0, insets.top, 0, 11);
                        AppCompatImageView closeButton = toolbar.closeButton;
                        Checks.checkNotNullExpressionValue(closeButton, "closeButton");
                        ViewSpacing.updateMargins(closeButton, insets.left, 0, 0, 0, 14);
                        AppCompatImageView summaryButton = toolbar.summaryButton;
                        Checks.checkNotNullExpressionValue(summaryButton, "summaryButton");
                        ViewSpacing.updateMargins(summaryButton, 0, insets.right, 0, 0, 13);
                        // The footer label takes the bottom inset as its bottom margin.
                        ViewSpacing.updateMargins((TextView) views.footerLabel, 0, 0, 0, insets.bottom, 7);
                        FloatingActionButton actionButton = (FloatingActionButton) views.actionButton;
                        int bottom = insets.bottom;
                        // The action button takes the right inset and the bottom inset as margins.
                        ViewSpacing.updateMargins(actionButton, 0, insets.right, 0, bottom, 5);
                        BottomSheetBehavior behavior = fragment.bottomSheetBehavior;
                        if (behavior != null) {
                            Context context = fragment.getContext();
                            if (context != null) {
                                Resources resources = context.getResources();
                                if (resources != null) {
                                    // The value passed on is i plus the bottom inset; without a
                                    // context or resources i stays 0, so only the inset is passed.
                                    // For example, a height of 56 px and an inset of 24 pass 80.
                                    i = resources.getDimensionPixelSize(Dimens.flat_plan_height);
                                }
                            }
                            behavior.J(i + bottomInset);
                        }
                        RecyclerView headerList = (RecyclerView) summary.headerList;
                        RecyclerView contentList = (RecyclerView) summary.contentList;
                        // The header list takes the side insets as padding; the content list takes
                        // them as margins, plus the bottom inset as padding.
                        ViewSpacing.updatePadding(headerList, insets.left, insets.right, 0, 0, 12);
                        ViewSpacing.updateMargins(contentList, insets.left, insets.right, 0, 0, 12);
                        ViewSpacing.updatePadding(contentList, 0, 0, 0, insets.bottom, 7);
                        // The raw bottom inset is stored as a tag on the page label, and the top
                        // inset as a tag on the summary container, each under its own id.
                        pageLabel.setTag(Ids.tagMarginBottomEdged, Integer.valueOf(bottomInset));
                        ViewSpacing.updateMargins(pageLabel, 0, 0, 0, insets.bottom, 7);
                        ((ConstraintLayout) summary.container).setTag(Ids.tagPaddingTopEdged, Integer.valueOf(insets.top));
                        return unit;
                    }
                default:
                    {
                        LiveValue searchState = ((SearchViewModel) first).searchState;
                        String query = (String) second;
                        ResultWrapper result = (ResultWrapper) arg;
                        Object value = result.value;
                        // A failure caused by UnknownHostException becomes a network error state;
                        // any other failure becomes a generic error state.
                        Throwable error = ResultWrapper.exceptionOrNull(value);
                        if (error == null) {
                            SearchResponse response = (SearchResponse) value;
                            Object rawValue = result.value;
                            // On success the value is a response; a ResultFailure gives null, and
                            // a null response or null items fall back to the shared empty list.
                            SearchResponse success = (SearchResponse) (!(rawValue instanceof ResultFailure) ? rawValue : none);
                            List items;
                            if (success == null || (items = success.getItems()) == null) {
                                items = EmptyItemList.INSTANCE;
                            }
                            // An empty item list posts a no-results state, otherwise a success
                            // state; every state carries the query.
                            if (items.isEmpty()) {
                                searchState.postValue(new SearchNoResultState(query));
                            } else {
                                searchState.postValue(new SearchSuccessState(query, items));
                            }
                        } else if (error instanceof UnknownHostException) {
                            searchState.postValue(new SearchNetworkErrorState(query));
                        } else {
                            searchState.postValue(new SearchErrorState(query));
                        }
                        return unit;
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged through invoke, which declares none.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
