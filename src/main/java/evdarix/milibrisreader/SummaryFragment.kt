/*
 * Runs the full-screen summary dialog: a horizontal rubric list above a vertical article list,
 * plus search when the session has a search provider. onCreate restores the saved article
 * position, finds the ArticlesFragment and ReaderFragment by class-name tag, and builds the view
 * model only when both the session and its assets repository exist. onCreateView binds the layout
 * and fails fast on a missing view. onViewCreated starts the slide-in, requests the product, wires
 * the toolbar and search, and feeds the rubric and article flows into their adapters. The close
 * button, footer and back key all go through onBackPressed, which animates out and then dismisses.
 */
package evdarix.milibrisreader

import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.base.view.layout.CenterLayoutManager
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView
import com.evdarix.onereader.utils.animateEnterAlpha
import com.evdarix.onereader.utils.animateExitAlpha
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.translateFromLeftToRight
import com.evdarix.onereader.utils.translateFromRightToLeft

public class SummaryFragment : BaseDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the ?. calls on it do nothing outside
     * that span.
     */
    var viewBinding: SummaryBinding? = null

    /**
     * Saved in onSaveInstanceState and restored in onCreate; selectRubric resets it to 0 while
     * pendingRestore is set.
     */
    var currentArticlesPosition = 0

    var viewModel: SummaryViewModel? = null
    private var assetsRepository: AssetsRepository? = null
    private var product: Product? = null
    /**
     * Returned by onBackPressed as whether the back event is consumed.
     */
    private var isVisible = true
    /**
     * Set by the first accepted back press, so presses during the exit animation neither restart
     * it nor dismiss twice.
     */
    private var isExiting = false
    /**
     * When true, the next selectRubric resets currentArticlesPosition to 0 and clears this flag.
     */
    var pendingRestore = false
    private var articleFragment: ArticlesFragment? = null
    private var summaryFragment: ReaderFragment? = null
    private var article: IArticle? = null

    private val rubricsAdapter by lazy { RubricsAdapter() }
    /**
     * Lazy because requireContext throws until the fragment is attached; this is first touched in
     * onViewCreated.
     */
    private val rubricsLayoutManager by lazy {
        CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
    }
    private val articlesAdapter by lazy { ArticlesAdapter() }
    private val summaryItemAnimator by lazy { SummaryItemAnimator() }
    private val articlesLayoutManager by lazy { LinearLayoutManager(requireContext()) }

    override fun getTheme(): Int = R.style.ORFullScreenDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // Without the key, the position keeps its default of 0.
            if (it.containsKey(ARG_CURRENT_POSITION)) {
                this.currentArticlesPosition = it.getInt(ARG_CURRENT_POSITION)
            }
        }
        val prefs: SharedPreferences = PreferenceHelper.getPreferences(requireContext())
        assetsRepository = readerSession?.assetsRepository

        // Both lookups return null when no fragment with that tag exists. Whether the articles
        // fragment was found is passed on as isInitialFulfilled.
        articleFragment =
            parentFragmentManager.findFragmentByTag(
                ArticlesFragment::class.java.name,
            ) as ArticlesFragment?
        summaryFragment =
            parentFragmentManager.findFragmentByTag(ReaderFragment::class.java.name) as ReaderFragment?
        readerSession?.let {
            // The view model is built only when the session and the assets repository are both
            // present; otherwise viewModel stays null and most calls below do nothing.
            assetsRepository?.let { assets ->
                val viewModelFactory =
                    SummaryViewModelFactory(
                        session = it,
                        assetsRepository = assets,
                        searchProvider = it.searchProvider,
                        preferences = prefs,
                        isInitialFulfilled = articleFragment != null,
                        noRubricLabel = requireContext().getString(R.string.or_summary_all_rubric),
                    )
                // ViewModelProvider returns the instance already held in this fragment's store if
                // there is one, so the factory is used only the first time.
                viewModel =
                    ViewModelProvider(
                        viewModelStore,
                        viewModelFactory,
                        defaultViewModelCreationExtras,
                    )[SummaryViewModel::class.java]
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view =
            inflater.inflate(
                R.layout.or_summary_fragment,
                container,
                false,
            )
        // Binds the layout's views; the first missing one is reported
        var missingId = R.id.appBarSpace
        // missingId is updated before each lookup, so when one fails it still holds that view's
        // id. Example: if emptyView is absent, the throw below names R.id.emptyView.
        val appBarSpace = ViewBindings.findChildViewById<View>(view, missingId)
        if (appBarSpace != null) {
            missingId = R.id.articles_recycler
            val articlesRecycler = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
            if (articlesRecycler != null) {
                missingId = R.id.emptyView
                val emptyView = ViewBindings.findChildViewById<SummarySearchEmptyView>(view, missingId)
                if (emptyView != null) {
                    missingId = R.id.rubrics_recycler
                    val rubricsRecycler = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                    if (rubricsRecycler != null) {
                        missingId = R.id.summary_constraint
                        val summaryConstraint = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                        if (summaryConstraint != null) {
                            missingId = R.id.toolbar
                            val toolbar = ViewBindings.findChildViewById<View>(view, missingId)
                            if (toolbar != null) {
                                // The included toolbar layout gets its own generated binding for
                                // its child views.
                                val toolbarBinding = OrToolbarBinding.bind(toolbar)
                                missingId = R.id.transparent_background
                                val transparentBackground = ViewBindings.findChildViewById<View>(view, missingId)
                                if (transparentBackground != null) {
                                    // Assumes the layout root is a FrameLayout; any other root
                                    // throws a ClassCastException.
                                    val root = view as FrameLayout
                                    val binding =
                                        SummaryBinding(
                                            root,
                                            appBarSpace,
                                            articlesRecycler,
                                            emptyView,
                                            rubricsRecycler,
                                            summaryConstraint,
                                            toolbarBinding,
                                            transparentBackground,
                                        )
                                    viewBinding = binding
                                    // The top inset sets the height of appBarSpace, keeping
                                    // content below the top edge.
                                    root.onInsetsChanged { insets ->
                                        binding.appBarSpace.updateLayoutParams { height = insets.top }
                                    }
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // When the summary's view goes away, the ArticlesFragment found in onCreate, if any, is
        // asked to load its content.
        articleFragment?.viewModel?.loadContent()
        // Cleared so that no view references are held after the view is destroyed.
        viewBinding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ARG_CURRENT_POSITION, currentArticlesPosition)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding?.apply {
            contentLayout.translateFromRightToLeft()
            footerView.animateEnterAlpha()
        }
        // Product load results and errors both go to the view model; nothing is requested when it
        // is null.
        viewModel?.let { vm ->
            vm.session.productRepository.getProduct(
                { loadedProduct -> vm.onProductLoaded(loadedProduct) },
                { error -> vm.onProductError(error) },
            )
        }

        viewBinding?.apply {
            val toolbar = toolbarBinding as OrToolbarBinding
            // With no search provider, only the search button is hidden; with one, the summary
            // button is hidden and search is wired up.
            if (readerSession?.searchProvider == null) {
                toolbar.searchButton.hide()
            } else {
                toolbar.summaryButton.hide()
                // Falls back to AUTO when there is no view model.
                val color = viewModel?.displayMode ?: DisplayMode.AUTO
                emptyView.displayMode = color
                toolbar.searchView.apply {
                    setDisplayMode(color)
                    // Any non-null search state hides both lists.
                    viewModel?.searchState?.observe(viewLifecycleOwner) { searchState ->
                        if (searchState != null) {
                            hideArticles()
                        }
                    }
                    // A search state that already exists, for example after recreation, puts its
                    // query back into the field.
                    viewModel?.searchState?.value?.let {
                        setSearchedText(it.query())
                    }
                    bindListeners()
                    setOnSummarySearchListener(SummarySearchListener(this@SummaryFragment))
                }
                toolbar.searchButton.apply {
                    show()
                    imageTintList = color.getIconTintList(requireContext())
                    setOnClickListener {
                        showSearchView()
                    }
                }
                emptyView.onRetry = {
                    viewModel?.refresh()
                }
            }
            // The close button and footer share the back path, so every exit uses the same
            // animation and guard.
            toolbar.closeButton.setOnClickListener { onBackPressed() }
            footerView.setOnClickListener { onBackPressed() }

            (summaryList as RecyclerView).apply {
                layoutManager = articlesLayoutManager
                itemAnimator = summaryItemAnimator
                adapter = articlesAdapter
                addOnScrollListener(PageScrollListener(this@SummaryFragment))
                // Touching the article list drops search focus; returning false lets the list
                // still handle the touch.
                setOnTouchListener { _, _ ->
                    toolbar.searchView.clearFocus()
                    false
                }
            }
            (resultsList as RecyclerView).apply {
                layoutManager = rubricsLayoutManager
                adapter = rubricsAdapter
            }
        }

        // Layout suppression from showPlaceholders is lifted before real data is submitted; the
        // articles observer below does the same.
        viewModel?.rubrics?.asLiveData()?.observe(viewLifecycleOwner) { rubrics ->
            (viewBinding?.resultsList as RecyclerView?)?.suppressLayout(false)
            rubricsAdapter.submitList(rubrics)
        }
        viewModel?.articles?.asLiveData()?.observe(viewLifecycleOwner) { articles ->
            (viewBinding?.summaryList as RecyclerView?)?.suppressLayout(false)
            articlesAdapter.submitList(articles)
        }
        // Rubric selection is observed only when no search state exists at view creation, so the
        // rubric index is not followed during a search.
        viewModel?.searchState?.value ?: run {
            viewModel?.selectedRubric?.observe(viewLifecycleOwner) { index ->
                selectRubric(index)
            }
        }

        dialog?.setOnKeyListener(
            object : DialogInterface.OnKeyListener {
                override fun onKey(
                    dialog: DialogInterface?,
                    keyCode: Int,
                    event: KeyEvent?,
                ): Boolean {
                    // Only ACTION_UP is handled, so one back press runs once rather than on both
                    // down and up.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                        return onBackPressed()
                    }
                    return false
                }
            },
        )
    }

    fun onBackPressed(): Boolean {
        // Only the first press starts the exit, and only while the view binding exists.
        if (isVisible && !isExiting) {
            viewBinding?.let {
                isExiting = true
                // dismiss runs after the slide-out completes.
                it.contentLayout.translateFromLeftToRight {
                    dismiss()
                }
                it.footerView.animateExitAlpha()
            }
        }
        return isVisible
    }

    /**
     * The view model gets the new index and refreshes first; the rubric rows are then updated to
     * match.
     */
    fun selectRubric(index: Int) {
        if (pendingRestore) {
            currentArticlesPosition = 0
            pendingRestore = false
        }
        viewModel?.let {
            it.selectedRubricIndex = index
            it.refresh()
        }
        rubricsAdapter.apply {
            (getItem(selectedIndex) as RubricItem).isSelected = false
            notifyItemChanged(selectedIndex)
            (getItem(index) as RubricItem).isSelected = true
            notifyItemChanged(index)
            selectedIndex = index
            (rubricsLayoutManager as CenterLayoutManager).scrollToPositionWithOffset(index, 0)
        }
    }

    fun showPlaceholders(isIncome: Boolean) {
        // Does nothing when the view is gone.
        val summaryBinding = viewBinding ?: return
        val rubricsLayout = (summaryBinding.resultsList as RecyclerView)
        // Layout is suppressed while the placeholders are shown; the list observers resume it.
        rubricsLayout.suppressLayout(true)
        // (0..30) is inclusive, so 31 placeholders are submitted, each tinted with the view
        // model's display mode; with no view model, null is submitted.
        rubricsAdapter.submitList(
            viewModel?.let { vm ->
                (0..30).map { RubricPlaceholderModel(isIncome).also { model -> model.displayMode = vm.displayMode } }
            },
        )

        val summaryLayout = (summaryBinding.summaryList as RecyclerView)
        summaryLayout.suppressLayout(true)
        articlesAdapter.submitList(
            viewModel?.let { vm ->
                (0..30).map { ArticlePlaceholderModel(isIncome).also { model -> model.displayMode = vm.displayMode } }
            },
        )
    }

    /**
     * Hides both lists and removes the article list's item animator.
     */
    fun hideArticles() {
        viewBinding?.let {
            val summaryLayout = (it.summaryList as RecyclerView)
            val rubricsLayout = (it.resultsList as RecyclerView)
            rubricsLayout.visibility = View.GONE
            summaryLayout.visibility = View.GONE
            summaryLayout.itemAnimator = null
        }
    }

    fun showSearchView() {
        val binding = viewBinding ?: return
        (binding.toolbarBinding as OrToolbarBinding).searchView.visibility = View.VISIBLE
    }

    /**
     * The listener's callback reports the new bookmark state to the view model; nothing happens if
     * the view model or the reader listener is null.
     */
    fun toggleBookmark(article: IArticle) {
        viewModel?.let { vm ->
            vm.session.readerListener?.onArticleBookMarkClicked(article, false) { isBookmarked ->
                vm.onBookmarkChanged(article, isBookmarked)
            }
        }
    }

    companion object {
        /**
         * Bundle key shared by onSaveInstanceState and onCreate.
         */
        private const val ARG_CURRENT_POSITION = "currentArticlesPosition"
    }
}
