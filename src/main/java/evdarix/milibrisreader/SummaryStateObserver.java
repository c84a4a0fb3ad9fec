/*
 * Turns each emitted value from one summary-screen stream into list items and view changes on a
 * SummaryFragment. The constructor fixes an id, and invoke switches on it to cast the incoming
 * value, read the fragment's view binding and view model, build ArticleItem or RubricItem objects
 * and submit them to the fragment's articles or rubrics adapter. All branches share fragment
 * state: viewBinding, viewModel, product, pendingRestore and currentArticlesPosition. Each branch
 * returns Unit; an event subtype that no branch knows ends in NoWhenBranchMatchedException.
 */
package evdarix.milibrisreader;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdarix.onereader.data.DisplayMode;
import com.evdarix.onereader.data.article.ArticleImage;
import com.evdarix.onereader.data.article.ArticleImageType;
import com.evdarix.onereader.data.article.IArticle;
import com.evdarix.onereader.data.product.Product;
import com.evdarix.onereader.data.session.ReaderSession;
import com.evdarix.onereader.data.session.ReaderSettings;
import com.evdarix.onereader.databinding.OrToolbarBinding;
import com.evdarix.onereader.feature.search.model.SearchResponseItem;
import com.evdarix.onereader.feature.search.model.SearchResponseItemArticle;
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;

/**
 * Observer callbacks of the summary screen; {@code id} selects search state (0), rubrics (1),
 * product (2) or articles (any other value).
 */
public final class SummaryStateObserver implements Function1 {
    /**
     * Branch selector fixed at construction; invoke reads it on every call, so one instance always
     * handles one kind of value.
     */
    public final int id;
    /**
     * Fragment whose binding, view model, adapters and fields every branch reads and writes; it is
     * held for the lifetime of this observer.
     */
    public final SummaryFragment fragment;

    /**
     * Pairs the fragment with a branch id; i is not checked, and any value besides 0, 1 and 2
     * selects the article-list branch.
     */
    public SummaryStateObserver(SummaryFragment summaryFragment, int i) {
        this.id = i;
        this.fragment = summaryFragment;
    }

    /**
     * Casts obj to the type its branch expects, so a value of another type throws
     * ClassCastException. A null obj reaches case 0 as the "no search" state but fails
     * Checks.checkNotNull in the default branch.
     */
    @Override
    public final Object invoke(Object obj) {
        int i = this.id;
        Unit unit = Unit.INSTANCE;
        SummaryFragment summaryFragment = this.fragment;
        // Shared accumulator for built items. It stays null when nothing was built; each submit
        // then substitutes the empty list, while the default branch skips submitting.
        ArrayList arrayList = null;
        switch (i) {
            case 0:
                // The adapter is resolved lazily only at submit time; this branch uses the same
                // adapter for the restored article list and for search results.
                LazyValue lazyValue = summaryFragment.articlesAdapter;
                SearchState searchState = (SearchState) obj;
                SummaryBinding summaryBinding = summaryFragment.viewBinding;
                // Without a view binding the whole search update is dropped.
                if (summaryBinding != null) {
                    RecyclerView summaryList = (RecyclerView) summaryBinding.summaryList;
                    SummarySearchEmptyView emptyView = (SummarySearchEmptyView) summaryBinding.emptyView;
                    List emptyList = CollectionDefaults.emptyList;
                    // A null state means search is off: hide the toolbar's search view (8 is
                    // View.GONE), clear the empty view and restore the normal article list.
                    if (searchState == null) {
                        OrToolbarBinding orToolbarBinding = (OrToolbarBinding) summaryBinding.toolbarBinding;
                        orToolbarBinding.searchView.setVisibility(8);
                        emptyView.setState(null);
                        SummaryBinding viewBinding = summaryFragment.viewBinding;
                        if (viewBinding != null) {
                            RecyclerView summaryList2 = (RecyclerView) viewBinding.summaryList;
                            ((RecyclerView) viewBinding.resultsList).setVisibility(0);
                            // Both lists become visible (0 is View.VISIBLE), and the summary list
                            // gets back the item animator that the results branch sets to null.
                            summaryList2.setVisibility(0);
                            summaryList2.setItemAnimator((SummaryItemAnimator) summaryFragment.itemAnimator.getValue());
                        }
                        SummaryBinding viewBinding2 = summaryFragment.viewBinding;
                        if (viewBinding2 != null) {
                            SummaryViewModel summaryViewModel = summaryFragment.viewModel;
                            if (summaryViewModel != null) {
                                StateHolder articlesState = summaryViewModel.articles;
                                if (articlesState != null) {
                                    ArrayList articles = (ArrayList) articlesState.getValue();
                                    if (articles != null) {
                                        ArrayList mutableList = CollectionOps.toArrayList(articles);
                                        arrayList = new ArrayList();
                                        // Each article maps through the view model to an item with
                                        // click and long-click handlers; codes 4 and 5 set these
                                        // handlers apart from the other branches' codes.
                                        for (IArticle iArticle : (ArrayList<IArticle>) mutableList) {
                                            SummaryViewModel summaryViewModel2 = summaryFragment.viewModel;
                                            ArticleItem articleItem;
                                            if (summaryViewModel2 != null) {
                                                articleItem = summaryViewModel2.toArticleItem(iArticle);
                                                articleItem.onClick = new ArticleClickHandler(summaryFragment, iArticle, 4);
                                                articleItem.onLongClick = new ArticleClickHandler(summaryFragment, iArticle, 5);
                                            } else {
                                                articleItem = null;
                                            }
                                            if (articleItem != null) {
                                                arrayList.add(articleItem);
                                            }
                                        }
                                    }
                                }
                            }
                            // Clears the pending restore and resets the stored position to 0
                            // before the new list is submitted; the results branch does the same.
                            summaryFragment.pendingRestore = false;
                            summaryFragment.currentArticlesPosition = 0;
                            ((RecyclerView) viewBinding2.resultsList).setVisibility(0);
                            ((RecyclerView) viewBinding2.summaryList).setVisibility(0);
                            // A missing view model or article list submits an empty list, so old
                            // search results do not stay on screen.
                            List items = arrayList != null ? arrayList : emptyList;
                            ((ArticleListAdapter) lazyValue.getValue()).submitList(items, new ArticlesCallbackStub(summaryFragment, 0));
                        }
                    } else if (searchState instanceof LoadingSearchState) {
                        // Loading, idle, retry, error and message states share one pattern: hide
                        // the articles, show the search view and let the empty view render the
                        // matching state object.
                        summaryFragment.hideArticles();
                        summaryFragment.showSearchView();
                        emptyView.setState(LoadingViewState.INSTANCE);
                    } else if (!(searchState instanceof EmptySearchState)) {
                        if (searchState instanceof IdleSearchState) {
                            summaryFragment.hideArticles();
                            summaryFragment.showSearchView();
                            // An idle search is shown with the NO_RESULTS empty-view state.
                            emptyView.setState(NoSearchResults.NO_RESULTS);
                        } else if (searchState instanceof RetrySearchState) {
                            summaryFragment.hideArticles();
                            summaryFragment.showSearchView();
                            emptyView.setState(RetryViewState.INSTANCE);
                        } else if (searchState instanceof ErrorSearchState) {
                            summaryFragment.hideArticles();
                            summaryFragment.showSearchView();
                            emptyView.setState(ErrorViewState.INSTANCE);
                        } else if (searchState instanceof MessageSearchState) {
                            summaryFragment.hideArticles();
                            summaryFragment.showSearchView();
                            // The message text is passed as is into a new MessageViewState.
                            String str = ((MessageSearchState) searchState).message;
                            emptyView.setState(new MessageViewState(str));
                        } else if (searchState instanceof ResultsSearchState) {
                            ((RecyclerView) summaryBinding.resultsList).setVisibility(8);
                            // Results show in the summary list with animations off, while the
                            // separate results list is hidden.
                            summaryList.setItemAnimator(null);
                            summaryList.setVisibility(0);
                            summaryFragment.showSearchView();
                            emptyView.setState(null);
                            SummaryViewModel summaryViewModel3 = summaryFragment.viewModel;
                            StateHolder searchStateHolder;
                            SearchState searchState2;
                            // The state is read back from the view model instead of using the
                            // argument, so items are built only when the holder's current value is
                            // still a ResultsSearchState; otherwise nothing is submitted.
                            if (summaryViewModel3 != null && (searchStateHolder = summaryViewModel3.searchState) != null) {
                                searchState2 = (SearchState) searchStateHolder.getValue();
                            } else {
                                searchState2 = null;
                            }
                            if (searchState2 instanceof ResultsSearchState) {
                                PlaceholderItem placeholderItem;
                                if (summaryFragment.viewModel != null) {
                                    // The trailing placeholder carries the number of search
                                    // results; for example, 3 results give PlaceholderItem(3)
                                    // appended after the article items.
                                    int size = ((ResultsSearchState) searchState2).results.size();
                                    ArticleViewType loadingViewType = ArticleViewType.ARTICLE_LOADING;
                                    placeholderItem = new PlaceholderItem(size);
                                } else {
                                    placeholderItem = null;
                                }
                                SummaryViewModel summaryViewModel4 = summaryFragment.viewModel;
                                // Items come from the view model's current articles, not from the
                                // search results; a result only supplies the title and highlights
                                // of its matching article.
                                ArrayList articles = summaryViewModel4 != null ? summaryViewModel4.getCurrentArticles() : null;
                                if (articles == null) {
                                    arrayList = null;
                                } else {
                                    ArrayList arrayList2 = new ArrayList();
                                    for (IArticle iArticle2 : (ArrayList<IArticle>) articles) {
                                        // Linear search for the first result whose article mid
                                        // equals this article's id. With n articles and m results
                                        // this costs up to n×m comparisons, and an unmatched
                                        // article still becomes an item built from its own fields.
                                        Iterator it = ((ResultsSearchState) searchState2).results.iterator();
                                        Object obj2;
                                        while (true) {
                                            if (it.hasNext()) {
                                                obj2 = it.next();
                                                if (Checks.areEqual(((SearchResponseItem) obj2).getArticle().getMid(), iArticle2.getId())) {
                                                    break;
                                                }
                                            } else {
                                                obj2 = null;
                                                break;
                                            }
                                        }
                                        SearchResponseItem searchResponseItem = (SearchResponseItem) obj2;
                                        SummaryViewModel summaryViewModel5 = summaryFragment.viewModel;
                                        ArticleItem articleItemWithSummaryViewType;
                                        if (summaryViewModel5 != null) {
                                            ReaderSession session = summaryViewModel5.session;
                                            SearchResponseItemArticle responseArticle;
                                            String title;
                                            if (searchResponseItem != null && (responseArticle = searchResponseItem.getArticle()) != null) {
                                                title = responseArticle.getTitle();
                                            } else {
                                                title = null;
                                            }
                                            List highlights;
                                            // A missing response or missing highlights fall back
                                            // to the empty list, which later makes the preview
                                            // come from the article.
                                            if (searchResponseItem == null || (highlights = searchResponseItem.getHighlights()) == null) {
                                                highlights = emptyList;
                                            }
                                            Checks.checkNotNullParameter(iArticle2, "article");
                                            ArticleViewType viewType = ArticleViewType.ARTICLE_BIG_IMAGE;
                                            // Big-image articles get ARTICLE_BIG_IMAGE; all others
                                            // get ARTICLE.
                                            if (!iArticle2.isBigImage()) {
                                                viewType = null;
                                            }
                                            if (viewType == null) {
                                                viewType = ArticleViewType.ARTICLE;
                                            }
                                            // The big summary image only counts for big-image articles; otherwise the small one, then the default one is used
                                            ArticleImage image = (ArticleImage) iArticle2.getImages().get(ArticleImageType.SUMMARY_BIG);
                                            if (image == null || !iArticle2.isBigImage()) {
                                                image = (ArticleImage) iArticle2.getImages().get(ArticleImageType.SUMMARY_SMALL);
                                                if (image == null) {
                                                    image = (ArticleImage) iArticle2.getImages().get(ArticleImageType.DEFAULT);
                                                }
                                            }
                                            // A null or empty result title falls back to the
                                            // article's own title; for example, a result titled ""
                                            // shows the article title.
                                            if (title == null || title.length() == 0) {
                                                title = iArticle2.getTitle();
                                            }
                                            // The first highlight takes precedence over the
                                            // article's preview when the result has any
                                            // highlights.
                                            String preview = !highlights.isEmpty() ? (String) CollectionOps.first(highlights) : iArticle2.getPreview();
                                            String rubric = iArticle2.getRubric();
                                            String readingTime = iArticle2.getReadingTime();
                                            Boolean bookmarked;
                                            // Bookmark state is null when bookmarking is disabled.
                                            // Otherwise a null isBookmarked counts as false, so
                                            // the value is null, false or true.
                                            if (!session.getReaderSettings().getBookmarkEnabled()) {
                                                bookmarked = null;
                                            } else {
                                                Boolean isBookmarked = iArticle2.isBookmarked();
                                                bookmarked = isBookmarked != null ? isBookmarked.booleanValue() : false;
                                            }
                                            boolean faceCropEnabled = session.getReaderSettings().isFaceCropEnabled();
                                            ArticleItemAction itemAction = new ArticleItemAction(25);
                                            // No image source is created when none of the three
                                            // image keys has an entry.
                                            ArticleImageSource imageSource = image != null ? new ArticleImageSource(summaryViewModel5, image, 1) : null;
                                            articleItemWithSummaryViewType = new ArticleItem(viewType, title, preview, rubric, readingTime, bookmarked, faceCropEnabled, itemAction, imageSource);
                                            articleItemWithSummaryViewType.setDisplayMode(summaryViewModel5.displayMode);
                                            // Search-result items use handler codes 0 and 1.
                                            articleItemWithSummaryViewType.onClick = new ArticleClickHandler(summaryFragment, iArticle2, 0);
                                            articleItemWithSummaryViewType.onLongClick = new ArticleClickHandler(summaryFragment, iArticle2, 1);
                                        } else {
                                            articleItemWithSummaryViewType = null;
                                        }
                                        if (articleItemWithSummaryViewType != null) {
                                            arrayList2.add(articleItemWithSummaryViewType);
                                        }
                                    }
                                    arrayList = arrayList2;
                                }
                                // The submitted list is the built items followed by the
                                // placeholder, so the placeholder always comes last.
                                summaryFragment.pendingRestore = false;
                                summaryFragment.currentArticlesPosition = 0;
                                ((ArticleListAdapter) lazyValue.getValue()).submitList(CollectionOps.plus(arrayList != null ? arrayList : emptyList, ListBuilders.listOf(placeholderItem)), new ArticlesCallbackStub(summaryFragment, 0));
                            }
                        } else {
                            // Any other SearchState subtype is rejected.
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        // Empty search: hide the articles, set both lists to GONE and submit an
                        // empty list, so stale results disappear.
                        summaryFragment.hideArticles();
                        summaryFragment.showSearchView();
                        emptyView.setState(null);
                        SummaryBinding viewBinding3 = summaryFragment.viewBinding;
                        if (viewBinding3 != null) {
                            ((RecyclerView) viewBinding3.resultsList).setVisibility(8);
                            ((RecyclerView) viewBinding3.summaryList).setVisibility(8);
                            ((ArticleListAdapter) lazyValue.getValue()).submitList(emptyList, new ArticlesCallbackStub(summaryFragment, 0));
                        }
                    }
                }
                return unit;
            case 1:
                ArticlesEvent articlesEvent = (ArticlesEvent) obj;
                if (articlesEvent instanceof ArticlesLoaded) {
                    ArrayList list = ((ArticlesLoaded) articlesEvent).rubrics;
                    SummaryBinding summaryBinding2 = summaryFragment.viewBinding;
                    // Layout suppression on both lists is lifted when the rubrics arrive.
                    if (summaryBinding2 != null) {
                        ((RecyclerView) summaryBinding2.summaryList).suppressLayout(false);
                        ((RecyclerView) summaryBinding2.resultsList).suppressLayout(false);
                        // Presizes the target list from the rubric count.
                        int collectionSizeOrDefault = CollectionsKtSizes.collectionSizeOrDefault(list, 10);
                        ArrayList<Object> arrayList3 = new ArrayList<>(collectionSizeOrDefault);
                        int i2 = 0;
                        for (Object obj3 : list) {
                            int i3 = i2 + 1;
                            // Index guard: after Integer.MAX_VALUE rubrics the counter would wrap
                            // negative, so this throws instead of passing a negative index.
                            if (i2 < 0) {
                                ListBuilders.throwIndexOverflow();
                                throw null;
                            }
                            String str2 = (String) obj3;
                            SummaryViewModel summaryViewModel6 = summaryFragment.viewModel;
                            RubricItem rubricItem;
                            if (summaryViewModel6 != null) {
                                Checks.checkNotNullParameter(str2, "rubric");
                                // Each rubric's click handler receives its zero-based index; for
                                // example, the third rubric gets 2.
                                rubricItem = new RubricItem(str2);
                                rubricItem.setDisplayMode(summaryViewModel6.displayMode);
                                rubricItem.clickHandler = new RubricClickHandler(summaryFragment, i2);
                            } else {
                                rubricItem = null;
                            }
                            // A null item is added too when there is no view model, so positions
                            // in the submitted list still match the indices given to the handlers.
                            arrayList3.add(rubricItem);
                            i2 = i3;
                        }
                        ((RubricListAdapter) summaryFragment.rubricsAdapter.getValue()).submitList(arrayList3);
                        // After submitting, the first rubric is selected; an empty rubric list
                        // still calls selectRubric(0).
                        summaryFragment.selectRubric(0);
                    }
                } else if (articlesEvent instanceof ArticlesLoading) {
                    // Loading and idle only turn the placeholders on and off; ArticlesIdle is
                    // matched by equality with its singleton.
                    summaryFragment.showPlaceholders(true);
                } else if (Checks.areEqual(articlesEvent, ArticlesIdle.INSTANCE)) {
                    summaryFragment.showPlaceholders(false);
                } else {
                    // Any other articles event throws.
                    throw new NoWhenBranchMatchedException();
                }
                return unit;
            case 2:
                ProductEvent productEvent = (ProductEvent) obj;
                if (productEvent instanceof ProductLoaded) {
                    // The product is stored on the fragment first, because the toolbar code below
                    // reads it back through that field and throws if it is still unset.
                    summaryFragment.product = ((ProductLoaded) productEvent).product;
                    SummaryBinding summaryBinding3 = summaryFragment.viewBinding;
                    if (summaryBinding3 != null) {
                        OrToolbarBinding orToolbarBinding2 = (OrToolbarBinding) summaryBinding3.toolbarBinding;
                        // Without session settings or a view model the toolbar is left untouched,
                        // but the article request further down still runs.
                        ReaderSession readerSession = (ReaderSession) summaryFragment.sessionLazy.getValue();
                        ReaderSettings readerSettings = readerSession != null ? readerSession.getReaderSettings() : null;
                        if (readerSettings != null) {
                            SummaryViewModel summaryViewModel7 = summaryFragment.viewModel;
                            if (summaryViewModel7 != null) {
                                DisplayMode displayMode = summaryViewModel7.displayMode;
                                String string = summaryFragment.getString(StringIds.or_summary);
                                Product product = summaryFragment.product;
                                if (product == null) {
                                    Checks.throwUninitializedPropertyAccessException("product");
                                    throw null;
                                }
                                // The toolbar state combines the summary title string, the product
                                // subtitle and the three logo variants from settings; the third
                                // value is null.
                                SummaryToolbarState summaryToolbarState = new SummaryToolbarState(string, product.getSubtitle(), null, readerSettings.getLogo(), readerSettings.getLogoLight(), readerSettings.getLogoDark());
                                Checks.checkNotNullExpressionValue(orToolbarBinding2, "toolbar");
                                ToolbarStyle.bindToolbar(orToolbarBinding2, summaryToolbarState, displayMode);
                                // The close button gets the default margin as its left and right
                                // padding, with top and bottom set to 0.
                                int dimensionPixelOffset = orToolbarBinding2.getRoot().getContext().getResources().getDimensionPixelOffset(DimensionResources.default_margin);
                                orToolbarBinding2.closeButton.setPadding(dimensionPixelOffset, 0, dimensionPixelOffset, 0);
                                FragmentActivity requireActivity = summaryFragment.requireActivity();
                                Checks.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                                ToolbarStyle.applyToolbarStyle(orToolbarBinding2, summaryToolbarState, displayMode, requireActivity);
                                int color;
                                // The background color follows the display mode: DARK and LIGHT
                                // have their own colors, and any other mode uses the default one.
                                switch (displayMode) {
                                    case DARK:
                                        color = summaryFragment.requireContext().getColor(ArticlesResourceIds.or_summary_background_dark);
                                        break;
                                    case LIGHT:
                                        color = summaryFragment.requireContext().getColor(ArticlesResourceIds.or_summary_background_light);
                                        break;
                                    default:
                                        color = summaryFragment.requireContext().getColor(ArticlesResourceIds.or_summary_background);
                                        break;
                                }
                                ((ConstraintLayout) summaryBinding3.contentLayout).setBackgroundColor(color);
                            }
                        }
                    }
                    // After a product loads, all its articles are requested through the session's
                    // product repository, with two view-model callbacks (codes 2 and 3).
                    SummaryViewModel summaryViewModel8 = summaryFragment.viewModel;
                    if (summaryViewModel8 != null) {
                        summaryViewModel8.session.getProductRepository().getAllArticles(new ViewModelCallback(summaryViewModel8, 2), new ViewModelCallback(summaryViewModel8, 3));
                    }
                } else if (!(productEvent instanceof ProductIdle)) {
                    // ProductIdle is accepted and ignored; any other event throws.
                    throw new NoWhenBranchMatchedException();
                }
                return unit;
            default:
                // A null list fails checkNotNull. An empty list leaves arrayList null, so nothing
                // is submitted and the adapter keeps its current items.
                ArrayList arrayList4 = (ArrayList) obj;
                Checks.checkNotNull(arrayList4);
                if (!arrayList4.isEmpty()) {
                    arrayList = arrayList4;
                }
                if (arrayList != null) {
                    ArrayList arrayList5 = new ArrayList();
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        IArticle iArticle3 = (IArticle) it2.next();
                        SummaryViewModel summaryViewModel9;
                        ArticleItem articleItem2;
                        // Null articles are skipped. Without a view model every article is
                        // skipped, and an empty list is then submitted.
                        if (iArticle3 != null && (summaryViewModel9 = summaryFragment.viewModel) != null) {
                            articleItem2 = summaryViewModel9.toArticleItem(iArticle3);
                            // Codes 2 and 3 mark handlers created from this plain article list.
                            articleItem2.onClick = new ArticleClickHandler(summaryFragment, iArticle3, 2);
                            articleItem2.onLongClick = new ArticleClickHandler(summaryFragment, iArticle3, 3);
                        } else {
                            articleItem2 = null;
                        }
                        if (articleItem2 != null) {
                            arrayList5.add(articleItem2);
                        }
                    }
                    ((ArticleListAdapter) summaryFragment.articlesAdapter.getValue()).submitList(arrayList5, new ArticlesCallbackStub(summaryFragment, 0));
                }
                return unit;
        }
    }
}
