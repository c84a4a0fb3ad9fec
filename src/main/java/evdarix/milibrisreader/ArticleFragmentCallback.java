/*
 * Routes each observed value to one kind of update on a BaseArticleFragment, chosen by the branch
 * number fixed at construction. The updates are window insets, line spacing, display mode, toolbar
 * state, bottom inset offsets, error toasts, the loaded article list and, for any other branch,
 * text size. Each branch casts the incoming Object to the type it expects, so a callback must only
 * be fed values of its branch's type or a ClassCastException follows. Many steps fetch a view or
 * binding and skip it when null, so a partly built layout gets whatever updates apply. Every
 * branch returns Unit.
 */
package evdarix.milibrisreader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.Insets;
import androidx.lifecycle.MutableLiveData;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.evdarix.onereader.audio.ORAudioPlayerInteractor;
import com.evdarix.onereader.data.DisplayMode;
import com.evdarix.onereader.data.error.ReaderError;
import com.evdarix.onereader.data.session.ReaderSession;
import com.evdarix.onereader.data.session.ReaderSettings;
import com.evdarix.onereader.databinding.OrArticlesPersonalizeButtonsBinding;
import com.evdarix.onereader.databinding.OrToolbarBinding;
import com.evdarix.onereader.feature.article.BaseArticleFragment;
import com.evdarix.onereader.utils.ViewExtKt;

import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ArticleFragmentCallback implements Function1<Object, Unit> {
    /**
     * Selects the case of invoke that runs: 0 to 7 each have their own branch, and any other value
     * falls through to the text-size update.
     */
    public final int branch;
    /**
     * Every branch reads its views, bindings, adapter and view model from this fragment.
     */
    public final BaseArticleFragment fragment;

    public ArticleFragmentCallback(BaseArticleFragment baseArticleFragment, int i) {
        this.branch = i;
        this.fragment = baseArticleFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object obj) {
        int i = this.branch;
        BaseArticleFragment fragment = this.fragment;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0: {
                // Branch 0 spreads system insets over the chrome: the toolbar root gets the top
                // inset, the close button the left, the summary button the right, the article list
                // both sides, and the bottom button row both sides plus the bottom. Each target is
                // fetched fresh and skipped if null.
                Insets insets = (Insets) obj;
                // A null insets value throws here, before any view is touched.
                Intrinsics.checkNotNullParameter(insets, "insets");
                OrToolbarBinding toolbar = fragment.getToolbar();
                if (toolbar != null) {
                    AppBarLayout root = toolbar.getRoot();
                    if (root != null) {
                        HeaderSerializer.applyPadding(root, 0, 0, insets.top, 0, 11);
                    }
                }
                OrToolbarBinding closeToolbar = fragment.getToolbar();
                if (closeToolbar != null) {
                    AppCompatImageView closeButton = closeToolbar.closeButton;
                    if (closeButton != null) {
                        HeaderSerializer.applyMargins(closeButton, insets.left, 0, 0, 0, 14);
                    }
                }
                OrToolbarBinding summaryToolbar = fragment.getToolbar();
                if (summaryToolbar != null) {
                    AppCompatImageView summaryButton = summaryToolbar.summaryButton;
                    if (summaryButton != null) {
                        HeaderSerializer.applyMargins(summaryButton, 0, insets.right, 0, 0, 13);
                    }
                }
                RecyclerView articlesRecycler = fragment.getArticlesRecycler();
                if (articlesRecycler != null) {
                    HeaderSerializer.applyMargins(articlesRecycler, insets.left, insets.right, 0, 0, 12);
                }
                OrArticlesPersonalizeButtonsBinding personalizeBinding = fragment.personalizeBinding;
                if (personalizeBinding != null) {
                    LinearLayout bottomButtons = personalizeBinding.personalizeBottomButtons;
                    if (bottomButtons != null) {
                        HeaderSerializer.applyPadding(bottomButtons, insets.left, insets.right, 0, insets.bottom, 4);
                    }
                }
                return unit;
            }
            case 1: {
                // Branch 1 writes a line-spacing multiplier into every page state in the adapter's
                // current list and then fires that state's update hook. A state whose hook is null
                // only stores the value.
                Double it = (Double) obj;
                // getCurrentList is the list last submitted to the adapter, so a list submitted
                // later by branch 7 does not get this value.
                Iterable currentList = ((ArticlePagesAdapter) fragment.articlesAdapter.getValue()).getCurrentList();
                Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                for (ReaderViewState element : (Iterable<ReaderViewState>) currentList) {
                    element.setLineSpacingMultiplier(it);
                    Function0<Unit> alertModelUpdated = element.getAlertModelUpdated();
                    if (alertModelUpdated != null) {
                        alertModelUpdated.invoke();
                    }
                }
                return unit;
            }
            case 2: {
                // Branch 2 re-themes the reader for a new DisplayMode in a fixed order: the host's
                // audio player, the toolbar, the bottom buttons, the summary background, then
                // every page state.
                DisplayMode mode = (DisplayMode) obj;
                FragmentActivity requireActivity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                // Only DARK counts as dark for the audio player; AUTO and LIGHT both pass false.
                boolean isDark = mode == DisplayMode.DARK;
                // The host is only told when it implements ORAudioPlayerInteractor; any other
                // activity skips this step.
                if (requireActivity instanceof ORAudioPlayerInteractor) {
                    ((ORAudioPlayerInteractor) requireActivity).updateAudioPlayerDisplayMode(isDark);
                }
                ReaderSession readerSession = fragment.getReaderSession();
                if (readerSession != null) {
                    ReaderSettings readerSettings = readerSession.getReaderSettings();
                    if (readerSettings != null) {
                        // Only the three logo fields come from the session settings; the first
                        // three constructor arguments are null.
                        SummaryToolbarState summaryToolbarState = new SummaryToolbarState(null, null, null, readerSettings.getLogo(), readerSettings.getLogoLight(), readerSettings.getLogoDark());
                        OrToolbarBinding toolbar = fragment.getToolbar();
                        if (toolbar != null) {
                            // The null check on mode sits inside each sub-block, so a null mode
                            // only throws once a binding that needs it exists. With no session,
                            // toolbar or button binding, the first failure comes at the summary
                            // background step.
                            Intrinsics.checkNotNull(mode);
                            FragmentActivity toolbarActivity = fragment.requireActivity();
                            Intrinsics.checkNotNullExpressionValue(toolbarActivity, "requireActivity(...)");
                            ToolbarStyle.applyToolbarStyle(toolbar, summaryToolbarState, mode, toolbarActivity);
                        }
                    }
                }
                OrArticlesPersonalizeButtonsBinding personalizeBinding = fragment.personalizeBinding;
                if (personalizeBinding != null) {
                    Intrinsics.checkNotNull(mode);
                    Context context = personalizeBinding.getRoot().getContext();
                    int backgroundRes;
                    // AUTO maps to the base resource and LIGHT and DARK to their suffixed
                    // variants. The default throw is reached only for a constant not listed here.
                    switch (mode) {
                        case AUTO:
                            backgroundRes = ArticlesResourceIds.or_articles_bottom_button_background;
                            break;
                        case LIGHT:
                            backgroundRes = ArticlesResourceIds.or_articles_bottom_button_background_light;
                            break;
                        case DARK:
                            backgroundRes = ArticlesResourceIds.or_articles_bottom_button_background_dark;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    // The row's background is a tint list built from one resolved colour, so every
                    // state of the row shows the same colour.
                    ColorStateList valueOf = ColorStateList.valueOf(context.getColor(backgroundRes));
                    personalizeBinding.personalizeBottomButtons.setBackgroundTintList(valueOf);
                    int tintRes;
                    switch (mode) {
                        case AUTO:
                            tintRes = ArticlesResourceIds.or_articles_bottom_button_tint;
                            break;
                        case LIGHT:
                            tintRes = ArticlesResourceIds.or_articles_bottom_button_tint_light;
                            break;
                        case DARK:
                            tintRes = ArticlesResourceIds.or_articles_bottom_button_tint_dark;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    // The same tint resource colours the icon, text and foreground of all five
                    // buttons and, below, the listen progress spinner, so they change together.
                    for (MaterialButton materialButton : (List<MaterialButton>) CollectionsKt.listOf(new MaterialButton[]{personalizeBinding.personalizeButton, personalizeBinding.bookmarkButton, personalizeBinding.shareButton, personalizeBinding.listenButton, personalizeBinding.audioButton})) {
                        materialButton.setIconTintResource(tintRes);
                        materialButton.setTextColor(ColorStateLists.getColorStateList(context, tintRes));
                        materialButton.setForegroundTintList(ColorStateLists.getColorStateList(context, tintRes));
                    }
                    personalizeBinding.listenProgressBar.setIndeterminateTintList(ColorStateLists.getColorStateList(context, tintRes));
                }
                // The summary layout's background follows the same three-way mapping, resolved
                // through the fragment's context rather than the button binding's.
                View articlesConstraintLayout = fragment.getArticlesConstraintLayout();
                if (articlesConstraintLayout != null) {
                    Context requireContext = fragment.requireContext();
                    Intrinsics.checkNotNull(mode);
                    int summaryBackgroundRes;
                    switch (mode) {
                        case AUTO:
                            summaryBackgroundRes = ArticlesResourceIds.or_summary_background;
                            break;
                        case LIGHT:
                            summaryBackgroundRes = ArticlesResourceIds.or_summary_background_light;
                            break;
                        case DARK:
                            summaryBackgroundRes = ArticlesResourceIds.or_summary_background_dark;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    articlesConstraintLayout.setBackgroundColor(requireContext.getColor(summaryBackgroundRes));
                }
                // Page states are updated after the chrome, and each one's update hook fires so a
                // bound page can redraw in the new mode.
                Iterable currentList = ((ArticlePagesAdapter) fragment.articlesAdapter.getValue()).getCurrentList();
                Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                Iterator iterator = currentList.iterator();
                while (iterator.hasNext()) {
                    ReaderViewState element = (ReaderViewState) iterator.next();
                    Intrinsics.checkNotNull(mode);
                    element.setDisplayMode(mode);
                    Function0<Unit> alertModelUpdated = element.getAlertModelUpdated();
                    if (alertModelUpdated != null) {
                        alertModelUpdated.invoke();
                    }
                }
                return unit;
            }
            case 3: {
                // Branch 3 rebinds the toolbar from a new SummaryToolbarState, but only when the
                // view model, its session and the session settings all exist; otherwise the state
                // is dropped.
                SummaryToolbarState toolbarState = (SummaryToolbarState) obj;
                ArticlesViewModel articlesViewModel2 = fragment.viewModel;
                ReaderSession session;
                ReaderSettings readerSettings;
                if (articlesViewModel2 != null && (session = articlesViewModel2.session) != null && (readerSettings = session.getReaderSettings()) != null) {
                    ArticlesViewModel currentViewModel = fragment.viewModel;
                    MutableLiveData displayModeData;
                    DisplayMode displayMode;
                    // The mode is taken from the view model's live data when it holds a value;
                    // otherwise the default derived from the settings is used, so bindToolbar
                    // never receives a null mode.
                    if (currentViewModel == null || (displayModeData = currentViewModel.displayModeData) == null || (displayMode = (DisplayMode) displayModeData.getValue()) == null) {
                        displayMode = DisplayMode.Companion.defaultFrom(readerSettings);
                    }
                    // A null toolbar state leaves the toolbar as it is.
                    if (toolbarState != null) {
                        OrToolbarBinding toolbar = fragment.getToolbar();
                        if (toolbar != null) {
                            ToolbarStyle.bindToolbar(toolbar, toolbarState, displayMode);
                        }
                    }
                }
                return unit;
            }
            case 4: {
                // Branch 4 turns an offset into the activity's bottom inset: the offset is
                // truncated to int, negated and added to the bottom button row's height, or to 0
                // when that row is missing. For example, 12.7 with a 96-pixel row gives -12 + 96 =
                // 84.
                float floatValue = ((Float) obj).floatValue();
                // requireActivity throws if the fragment is not attached, so this branch must only
                // fire while it is.
                FragmentActivity requireActivity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                OrArticlesPersonalizeButtonsBinding personalizeBinding = fragment.personalizeBinding;
                LinearLayout bottomButtons;
                BottomInsetKt.setBottomInset(requireActivity, -((int) floatValue) + ((personalizeBinding == null || (bottomButtons = personalizeBinding.personalizeBottomButtons) == null) ? 0 : bottomButtons.getHeight()));
                return unit;
            }
            case 5: {
                // Branch 5 computes the bottom inset exactly as branch 4 does: the row height
                // minus the truncated offset.
                float floatValue = ((Float) obj).floatValue();
                FragmentActivity requireActivity = fragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                OrArticlesPersonalizeButtonsBinding personalizeBinding = fragment.personalizeBinding;
                LinearLayout bottomButtons;
                BottomInsetKt.setBottomInset(requireActivity, -((int) floatValue) + ((personalizeBinding == null || (bottomButtons = personalizeBinding.personalizeBottomButtons) == null) ? 0 : bottomButtons.getHeight()));
                return unit;
            }
            case 6: {
                // Branch 6 shows an error as a short toast built with the application context.
                // Nothing is shown when the fragment has no context, the error is null, it has no
                // message resource, or the resolved string is blank.
                ReaderError readerError = (ReaderError) obj;
                Context context = fragment.getContext();
                if (context != null) {
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext != null) {
                        Number messageStringRes;
                        String string;
                        String message = null;
                        if (readerError != null && (messageStringRes = readerError.getMessageStringRes()) != null && (string = applicationContext.getString(messageStringRes.intValue())) != null && !StringsKt.isBlank(string)) {
                            message = string;
                        }
                        if (message != null) {
                            // The 0 passed here is Toast.LENGTH_SHORT.
                            Toast.makeText(applicationContext, message, 0).show();
                        }
                    }
                }
                return unit;
            }
            case 7: {
                // Branch 7 takes a freshly loaded page list. It hides the loading spinner, wires
                // each page's callbacks back to the fragment, stores the list on the fragment,
                // submits it to the adapter, and finally shows the bottom buttons.
                List<ReaderViewState> list = (List) obj;
                ProgressBar progressBar = fragment.getProgressBar();
                if (progressBar != null) {
                    ViewExtKt.hide(progressBar);
                }
                for (ReaderViewState element : list) {
                    // The visibility check is a lambda, so getHasPendingAction is read each time a
                    // page asks, not once now.
                    element.setNavVisible(() -> !fragment.getHasPendingAction());
                    // The two wrappers call the fragment's toggleNavViewsVisibility and
                    // onArticleViewClickListener, as the cast to Function1 and Function2 shows one
                    // and two arguments. Nav toggles and page clicks therefore reach the fragment.
                    element.setOnToggleNavListener((Function1) new ReceiverInvoker(1, fragment, BaseArticleFragment.class, "toggleNavViewsVisibility", "toggleNavViewsVisibility(Ljava/lang/Boolean;)V", 0, 1));
                    element.setOnClickListener((Function2) new ArticleActionHandler(2, fragment, BaseArticleFragment.class, "onArticleViewClickListener", "onArticleViewClickListener(Landroid/view/View;Ljava/lang/Object;)V", 0, 1));
                }
                // The fragment's field and the adapter receive the same list instance, since
                // submitList is passed the field just assigned.
                fragment.articleItems = list;
                ((ArticlePagesAdapter) fragment.articlesAdapter.getValue()).submitList((List) fragment.articleItems, () -> {
                    // The pager opens at the current article.
                    RecyclerView recycler = fragment.getArticlesRecycler();
                    // The scroll runs in the commit callback, so it happens after the adapter has
                    // taken the new list. It is skipped when the recycler or the view model is
                    // missing.
                    if (recycler != null && fragment.viewModel != null) {
                        recycler.scrollToPosition(fragment.viewModel.lastIndex);
                    }
                });
                OrArticlesPersonalizeButtonsBinding personalizeBinding = fragment.personalizeBinding;
                View root;
                if (personalizeBinding != null && (root = personalizeBinding.getRoot()) != null) {
                    ViewExtKt.show(root);
                }
                return unit;
            }
            default: {
                // Any other branch applies a text-size multiplier to the page states, the same way
                // branch 1 applies line spacing.
                Double it = (Double) obj;
                Iterable currentList = ((ArticlePagesAdapter) fragment.articlesAdapter.getValue()).getCurrentList();
                Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
                for (ReaderViewState element : (Iterable<ReaderViewState>) currentList) {
                    element.setTextSizeMultiplier(it);
                    Function0<Unit> alertModelUpdated = element.getAlertModelUpdated();
                    if (alertModelUpdated != null) {
                        alertModelUpdated.invoke();
                    }
                }
                return unit;
            }
        }
    }
}
