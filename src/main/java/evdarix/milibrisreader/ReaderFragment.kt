package evdarix.milibrisreader

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.evdarix.onereader.audio.ORAudioPlayerInteractor
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.article.ArticleFragment
import com.evdarix.onereader.feature.base.view.OrFallbackView
import com.evdarix.onereader.feature.base.view.layout.CenterLayoutManager
import com.evdarix.onereader.lifecycle.ForegroundBackgroundLifecycleObserver
import com.evdarix.onereader.utils.animateAlpha
import com.evdarix.onereader.utils.animateBackgroundTintChange
import com.evdarix.onereader.utils.animateBottomMargin
import com.evdarix.onereader.utils.animateTextColorChange
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.reduceDragSensitivityOnce
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.translateToTop
import kotlinx.coroutines.delay

/**
 * Shows the pages in a horizontal list with a bottom sheet below them. Every view
 * reference lives in binding, which only exists between onCreateView and onDestroyView, so methods
 * that touch views return early or no-op while it is null.
 */
class ReaderFragment : BaseReaderFragment() {
    private lateinit var scrollListener: PageScrollListener
    internal var binding: ReaderViewBinding? = null
    // A tap on a page's box goes to the box handler, a tap elsewhere toggles the bars
    private val boxClickHandler = ReceiverInvoker(1, this, ReaderFragment::class.java, "onBoxClicked", "onBoxClicked(Lcom/evdarix/onereader/data/product/Box;)V", 0, 6)
    internal val pageAdapterDelegate = lazy { PagesAdapter(readerSession.productRepository, boxClickHandler) { setBottomSheetExpanded(!isAppBarHidden) } }

    internal val articleListAdapterDelegate = lazy { ArticleListAdapter { openArticle(it) } }
    internal val articleLayoutManager = LinearLayoutManager(context)

    private val snapHelper = RecyclerSnapHelper()
    internal var centerLayoutManager: CenterLayoutManager? = null
    private var isScrollEnabled = true

    private var selectedArticle: IArticle? = null
    private var articleSelected = false
    internal var isAppBarHidden = false

    var coverImageUrl: String? = null
    private var coverBitmap: Bitmap? = null
    var coverAspectRatio: Float? = null

    internal var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var bottomSheetController : BottomSheetController? = null

    /**
     * While this is true, updatePrintButton keeps the print button hidden whatever the other
     * conditions are.
     */
    internal var isPrintPending = false
    internal var isArticlePending = false

    internal var isBottomSheetCollapsing = false
    internal lateinit var layoutManager: LinearLayoutManager

    internal val delayMillis = 1000L
    var viewModel: ReaderViewModel2? = null
    internal val sessionListener = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            updatePrintButton()
            // The article picked while the sheet was up opens once the sheet is hidden.
            if (newState == BottomSheetBehavior.STATE_HIDDEN && articleSelected) selectedArticle?.let { openArticle(it) }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }
    private var assetsRepository: AssetsRepository? = null
    private val miniSummaryAdapterDelegate = lazy { MiniSummaryAdapter(readerSession.productRepository) }

    internal val mainHandler = Handler(Looper.getMainLooper())
    internal val refreshRunnable = DelayedRunnable(this, 1)
    internal var isPaused = true

    companion object

    private val readerLifecycleObserver: ForegroundBackgroundLifecycleObserver by lazy { ForegroundBackgroundLifecycleObserver({ isPaused = false }, { isPaused = true }) }

    fun setBottomSheetExpanded(shouldExpand: Boolean) {
        // With no bound view this returns before anything runs, including the scheduled timer
        // task.
        binding?:return
        isAppBarHidden = shouldExpand
        val toolBar = binding?.orToolbar?.appBar
        toolBar?.translateToTop(isAppBarHidden)
        binding?.let{binding->
            val summaryButton = binding.availableArticlesArrow
            val flatPlanBottomSheet = binding.flatPlan.flatPlan
            val articleSheetButton  = binding.availableArticles
            if (isAppBarHidden) {
                if (viewModel?.articlesAvailable == true && flatPlanBottomSheet.isVisible) {
                    // These tags must already hold Ints, or the cast throws. For example, a margin
                    // of 16 and an edged margin of 24 animate the button to a bottom margin of 40.
                    val startMarginBottom = articleSheetButton.getTag(R.id.tagMarginBottom) as Int
                    val startMarginBottomEdged = articleSheetButton.getTag(R.id.tagMarginBottomEdged) as Int
                    val endMarginBottom = startMarginBottom+startMarginBottomEdged
                    articleSheetButton.animateBottomMargin(endMarginBottom)
                    articleSheetButton.alpha = 1f
                    articleSheetButton.animateBackgroundTintChange(
                        R.color.available_articles_indicator_start_bg_color,
                        R.color.available_articles_indicator_end_bg_color,
                        true
                    )
                    articleSheetButton.animateTextColorChange(
                        R.color.available_articles_indicator_start_text_color,
                        R.color.available_articles_indicator_end_text_color,
                        true
                    )

                    summaryButton.animateAlpha(1f)
                }
                bottomSheetBehavior?.isHideable = true
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            } else {
                if (viewModel?.articlesAvailable == true) {
                    val startMarginBottom = articleSheetButton.getTag(R.id.tagMarginBottom) as Int
                    articleSheetButton.animateBottomMargin(startMarginBottom)
                    articleSheetButton.animateBackgroundTintChange(
                        R.color.available_articles_indicator_start_bg_color,
                        R.color.available_articles_indicator_end_bg_color,
                        false
                    )
                    articleSheetButton.animateTextColorChange(
                        R.color.available_articles_indicator_start_text_color,
                        R.color.available_articles_indicator_end_text_color,
                        false
                    )
                    summaryButton.animateAlpha(0f)
                }
                bottomSheetBehavior?.isHideable = false
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                flatPlanBottomSheet.show()

            }
        }
        // The print button is refreshed on the main looper 100 ms later.
        mainHandler.postDelayed({ updatePrintButton() }, 100L)
    }

    internal val miniSummaryAdapter: MiniSummaryAdapter?
        get() = miniSummaryAdapterDelegate.value as MiniSummaryAdapter?

    fun updatePrintButton() {
        val printEnabled = viewModel?.readerSession?.readerSettings?.isPrintEnabled == true
        val isPrintAvailable = viewModel?.printLiveData?.value == PrintSignal.READY
        val isBottomSheetCollapsed = bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED
        // The button shows only when all four hold. A missing view model or settings counts as
        // print disabled.
        val shouldShowPrintButton = printEnabled && !isPrintPending && isBottomSheetCollapsed && isPrintAvailable
        val printButton = binding?.printButton
        if (shouldShowPrintButton) {
            printButton?.animateAlpha(1f)
            printButton?.visibility = View.VISIBLE
        } else {
            printButton?.animateAlpha(0f, 0L)
            printButton?.visibility = View.GONE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        val flatPlanRecycler = binding?.flatPlan?.flatPlanRecycler
        // Uses position 0 when the mini summary adapter is null.
        flatPlanRecycler?.smoothScrollToPosition(miniSummaryAdapter?.positionOf(null) ?: 0)
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            val context = requireContext()
            // The delayed work is posted only on non-tablet landscape while the sheet is half
            // expanded, and it runs 300 ms later on the main looper.
            if (!isTablet(context) && isLandscape) {
                Handler(Looper.getMainLooper()).postDelayed(DelayedRunnable(this, 2), 300)
            }
        }
        viewModel?.updateConfiguration(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started and stopped with the reader, which sets isPaused
        lifecycle.addObserver(readerLifecycleObserver)
        // If getReaderSession throws, viewModel and assetsRepository stay null. Every later
        // viewModel?. call then does nothing, and updatePrintButton keeps the print button hidden.
        runCatching { readerSession }.getOrNull()?.let{session->
            val context = requireContext()
            val sharedPref = getReaderPreferences(context)
            val defaultDisplayMode = session.readerSettings.let { readerSettings ->
                DisplayMode.defaultFrom(readerSettings)
            }
            val displayModeValue = sharedPref.getString(
                SharedPrefKeys.DISPLAY_CONFIG.key,
                defaultDisplayMode.toString()
            )
            // DisplayMode.valueOf throws IllegalArgumentException if the stored string is not a
            // constant name. AUTO is used only when getString yields null.
            val displayMode = displayModeValue?.let { DisplayMode.valueOf(it) } ?: DisplayMode.AUTO
            val factory = ReaderFactory(session, displayMode)
            val viewModelProvider = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
            val readerViewModel = viewModelProvider.get(ReaderViewModel2::class.java)
            viewModel = readerViewModel
            // The fragment, not its view, owns this observer, so errors keep arriving across view
            // recreation. Repeated equal errors are not delivered twice.
            readerViewModel.errorLiveData.distinctUntilChanged().observe(this, Observer(ReaderUpdateHandler(this, 5)))
            assetsRepository = session.assetsRepository
            viewModel?.updateConfiguration(requireContext().resources.configuration)
        }
    }

    // Binds the layout by hand and throws for the first required view that is missing
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.reader_fragment, container, false)
        // missingId always holds the id being looked up, so each throw names the first view that
        // was not found.
        var missingId = R.id.appBarSpace
        val appBarSpace = ViewBindings.findChildViewById<View>(view, missingId)
        if (appBarSpace != null) {
            missingId = R.id.available_articles
            val availableArticles = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
            if (availableArticles != null) {
                missingId = R.id.available_articles_arrow
                val availableArticlesArrow = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatImageView?
                if (availableArticlesArrow != null) {
                    missingId = R.id.available_only_pdf
                    val availableOnlyPdf = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
                    if (availableOnlyPdf != null) {
                        missingId = R.id.coverImage
                        val coverImage = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatImageView?
                        if (coverImage != null) {
                            missingId = R.id.fallback_view
                            val fallbackView = ViewBindings.findChildViewById<View>(view, missingId) as OrFallbackView?
                            if (fallbackView != null) {
                                missingId = R.id.flat_plan
                                val flatPlanView = ViewBindings.findChildViewById<View>(view, missingId)
                                if (flatPlanView != null) {
                                    val flatPlanLayout = flatPlanView as ConstraintLayout
                                    // Ids inside the flat plan are looked up in flatPlanView and
                                    // tracked separately, so their names are resolved from that
                                    // view.
                                    var flatPlanMissingId = R.id.flat_plan_line
                                    val flatPlanLine = ViewBindings.findChildViewById<View>(flatPlanView, flatPlanMissingId) as ImageView?
                                    if (flatPlanLine != null) {
                                        flatPlanMissingId = R.id.flat_plan_recycler
                                        val flatPlanRecycler = ViewBindings.findChildViewById<View>(flatPlanView, flatPlanMissingId) as RecyclerView?
                                        if (flatPlanRecycler != null) {
                                            flatPlanMissingId = R.id.mini_summary_recycler
                                            val miniSummaryRecycler = ViewBindings.findChildViewById<View>(flatPlanView, flatPlanMissingId) as RecyclerView?
                                            if (miniSummaryRecycler != null) {
                                                flatPlanMissingId = R.id.no_articles_group_ids
                                                val noArticlesGroup = ViewBindings.findChildViewById<View>(flatPlanView, flatPlanMissingId) as Group?
                                                if (noArticlesGroup != null) {
                                                    flatPlanMissingId = R.id.no_articles_image
                                                    // The no-articles image and text are checked for
                                                    // presence only. They are not stored in the binding.
                                                    if (ViewBindings.findChildViewById<View>(flatPlanView, flatPlanMissingId) as ImageView? != null) {
                                                        flatPlanMissingId = R.id.no_articles_text
                                                        if (ViewBindings.findChildViewById<View>(flatPlanView, flatPlanMissingId) as TextView? != null) {
                                                            val flatPlan = FlatPlanBinding(
                                                                flatPlanLayout, flatPlanLayout, flatPlanLine,
                                                                flatPlanRecycler, miniSummaryRecycler, noArticlesGroup
                                                            )
                                                            missingId = R.id.main_constraint
                                                            if (ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? != null) {
                                                                missingId = R.id.or_toolbar
                                                                val toolbarView = ViewBindings.findChildViewById<View>(view, missingId)
                                                                if (toolbarView != null) {
                                                                    val toolbarBinding = OrToolbarBinding.bind(toolbarView)
                                                                    missingId = R.id.pages_recycler_view
                                                                    val pagesRecyclerView = ViewBindings.findChildViewById<View>(view, missingId) as RecyclerView?
                                                                    if (pagesRecyclerView != null) {
                                                                        missingId = R.id.print_button
                                                                        val printButton = ViewBindings.findChildViewById<View>(view, missingId) as FloatingActionButton?
                                                                        if (printButton != null) {
                                                                            // The layout root must be a FrameLayout, or this
                                                                            // cast throws ClassCastException.
                                                                            val root = view as FrameLayout
                                                                            val binding = ReaderViewBinding(
                                                                                root, appBarSpace, availableArticles,
                                                                                availableArticlesArrow, availableOnlyPdf, coverImage,
                                                                                fallbackView, flatPlan, toolbarBinding,
                                                                                pagesRecyclerView, printButton
                                                                            )
                                                                            this.binding = binding
                                                                            // BottomSheetBehavior.from throws
                                                                            // IllegalArgumentException unless the flat plan's
                                                                            // layout params carry a BottomSheetBehavior inside a
                                                                            // CoordinatorLayout.
                                                                            val behavior = BottomSheetBehavior.from<View>(flatPlanLayout)
                                                                            bottomSheetController = BottomSheetController(behavior)
                                                                            bottomSheetBehavior = behavior
                                                                            // The bottom margin of the articles button, before and after the bottom inset (setBottomSheetExpanded)
                                                                            availableArticles.setTag(R.id.tagMarginBottom, (availableArticles.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
                                                                            availableArticles.setTag(R.id.tagMarginBottomEdged, 0)
                                                                            HeaderSerializer.applyWindowInsets(root) { insets ->
                                                                                // The top inset goes to the toolbar, the side ones to its buttons, the
                                                                                // bottom one lifts the buttons above the navigation bar
                                                                                toolbarBinding.root.updatePadding(top = insets.top)
                                                                                toolbarBinding.closeButton.updateLayoutParams<ViewGroup.MarginLayoutParams> { leftMargin = insets.left }
                                                                                toolbarBinding.summaryButton.updateLayoutParams<ViewGroup.MarginLayoutParams> { rightMargin = insets.right }
                                                                                availableOnlyPdf.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = insets.bottom }
                                                                                printButton.updateLayoutParams<ViewGroup.MarginLayoutParams> { rightMargin = insets.right; bottomMargin = insets.bottom }
                                                                                behavior.peekHeight = resources.getDimensionPixelSize(R.dimen.flat_plan_height) + insets.bottom
                                                                                flatPlanRecycler.updatePadding(left = insets.left, right = insets.right)
                                                                                miniSummaryRecycler.updateLayoutParams<ViewGroup.MarginLayoutParams> { leftMargin = insets.left; rightMargin = insets.right }
                                                                                miniSummaryRecycler.updatePadding(bottom = insets.bottom)
                                                                                availableArticles.setTag(R.id.tagMarginBottomEdged, insets.bottom)
                                                                                flatPlanLayout.setTag(R.id.tagPaddingTopEdged, insets.top)
                                                                            }
                                                                            return root
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            throw NullPointerException(
                                                                "Missing required view with ID: " + view.resources.getResourceName(missingId)
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    throw NullPointerException(
                                        "Missing required view with ID: " + flatPlanView.resources.getResourceName(flatPlanMissingId)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lifecycle observer added in onCreate
        lifecycle.removeObserver(readerLifecycleObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs before binding is dropped, because afterwards the pages recycler can no longer
        // be reached.
        binding?.pagesRecyclerView?.clearOnScrollListeners()
        this.binding = null
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(requireActivity().window.decorView.windowToken, 0)
        (requireActivity() as? ORAudioPlayerInteractor)?.updateAudioPlayerDisplayMode(true)
        binding?.let {
            // With a cover URL, the image is loaded at the view's current size. setupViews is
            // called from this method only in the no-cover branch.
            if (!coverImageUrl.isNullOrEmpty()) {
                val coverImage = it.coverImage
                val params = coverImage.layoutParams as ConstraintLayout.LayoutParams
                params.dimensionRatio = coverAspectRatio.toString()
                coverImage.layoutParams = params
                coverImage.transitionName = "oneReaderImageTransition"

                val baseContext = requireActivity().baseContext
                val width = coverImage.width
                val height = coverImage.height

                Glide.with(baseContext)
                    .asBitmap()
                    .load(coverImageUrl)
                    .override(width, height)
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                            coverImage.post { activity?.startPostponedEnterTransition(); setupViews() }
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            coverImage.post { coverBitmap = resource; coverImage.setImageBitmap(resource); activity?.startPostponedEnterTransition(); setupViews() }
                            return false
                        }
                    })
                    .submit()
            } else {
                // The landscape lock is requested only when there is no cover URL. openArticle
                // releases it with SCREEN_ORIENTATION_UNSPECIFIED.
                if (readerSession.readerSettings.isLandscapeOnly) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                activity?.startPostponedEnterTransition()
                setupViews()
            }

            activity?.window?.sharedElementEnterTransition?.addListener(ReaderTransitionListener(this, 1))
        }
        // The loading state is shown on both branches, after the cover or view setup has been
        // started.
        showFallbackLoading()
    }


    fun scrollToPosition(index: Int, isScrollAnimated: Boolean) {
        // Without a bound view the page is not selected either.
        binding?:return
        viewModel?.selectPage(index)
        // Scrolls to the index the view model settled on after selectPage rather than the raw
        // argument, or to 0 if there is no view model.
        binding?.pagesRecyclerView?.scrollToPosition(viewModel?.currentPageIndex()?:0)
        viewModel?.onScrollToPage(viewModel?.currentPageIndex()?:0,isScrollAnimated)
    }

    fun showError(readerError: ReaderError, onRetry: () -> Unit) {
        val binding = binding ?: return
        // Only product errors are shown in the fallback view. Other errors are re-posted, and the
        // observer from onCreate handles them on a later main-thread pass.
        if (readerError is ReaderError.ProductError) {
            binding.coverImage.hide()
            setBottomSheetExpanded(true)
            val title = getString(readerError.titleStringRes)
            val message = getString(readerError.messageStringRes)
            binding.fallbackView.showError(title, message, readerError.drawableRes ?: 0, onRetry) { activity?.finish() }
            return
        }
        viewModel?.errorLiveData?.postValue(readerError)
    }

    fun openArticle(article: IArticle) {
        // An article opens only while the sheet is hidden. Otherwise the sheet is toggled and the
        // article is kept as the pending selection.
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
            // Throws if the host activity is not OneReaderActivity.
            if (activity !is OneReaderActivity) {
                throw Exception("Parent Activity should Be OneReaderActivity")
            }
            val readerActivity = activity as OneReaderActivity
            readerActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            val shouldOpenArticle = readerActivity.readerSession?.readerListener
                ?.shouldOpenArticle(readerActivity, article) ?: true
            if (shouldOpenArticle) {
                val articleFragment = ArticleFragment()
                // The article is shown once the fragment's view exists (initWithArticle needs it).
                articleFragment.viewLifecycleOwnerLiveData.observe(this) { owner ->
                    val settings = readerSession.readerSettings
                    if (owner != null) articleFragment.initWithArticle(article as ArticleNative, settings.isFaceCropEnabled,
                        settings.isArticleTextSelectable, viewModel?.displayMode ?: DisplayMode.defaultFrom(settings),
                        getReaderPreferences(readerActivity).getFloat(SharedPrefKeys.TEXT_SIZE_CONFIG.key, 1f))
                }
                // The article fragment is added on top, so the reader stays underneath and back
                // pops it with the exit animation.
                readerActivity.supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.or_bottom_to_top_enter_animation, 0,
                        0, R.anim.or_top_to_bottom_exit_animation
                    )
                    .add(R.id.oneReaderContainer, articleFragment, ArticleFragment::class.java.name)
                    .addToBackStack(ArticleFragment::class.java.name)
                    .commit()
            }
            // The pending selection is cleared whether or not the listener allowed the article to
            // open.
            selectedArticle = null
            articleSelected = false
            return
        }
        setBottomSheetExpanded(!isAppBarHidden)
        selectedArticle = article
        articleSelected = true
    }


    fun setupViews(){
        binding?.let { viewBinding ->
            with(viewBinding.pagesRecyclerView) {
                reduceDragSensitivityOnce()
                snapHelper.attachToRecyclerView(this)
                // Inside with(recycler), a bare layoutManager is the RecyclerView's property. The
                // qualified name is needed to set the fragment's field, which the next assignment
                // then hands to the recycler.
                this@ReaderFragment.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                scrollListener = PageScrollListener(this@ReaderFragment, 3)
                // A cache size of 0 keeps no off-screen page views beyond the recycler's recycled
                // pool.
                setItemViewCacheSize(0)
                layoutManager = this@ReaderFragment.layoutManager
                adapter = pageAdapterDelegate.value as PagesAdapter
                addOnScrollListener(scrollListener)
            }
        }
        binding?.let { viewBinding ->
            val printButton = viewBinding.printButton
            with(viewBinding.orToolbar) {
                closeButton.setOnClickListener(ReaderClickListener(this@ReaderFragment, 0))
                summaryButton.setOnClickListener(ReaderClickListener(this@ReaderFragment, 1))
            }
            viewBinding.availableArticles.setOnClickListener(ReaderClickListener(this@ReaderFragment, 2))
            printButton.useCompatPadding = true

            // The print click listener and print observer are registered only when the settings
            // enable print.
            this@ReaderFragment.viewModel?.readerSession?.readerSettings?.takeIf {
                it.isPrintEnabled
            }?.let {
                printButton.setOnClickListener(ReaderClickListener(this@ReaderFragment, 3))
                viewModel?.printLiveData?.observe(this@ReaderFragment.viewLifecycleOwner, Observer(ReaderUpdateHandler(this@ReaderFragment,1)))
            }
        }
        binding?.let { viewBinding ->
            viewBinding.orToolbar.root.setOnTouchListener { _, _ -> true }
            viewBinding.flatPlan.miniSummaryRecycler.setOnTouchListener { v, _ -> v.parent.requestDisallowInterceptTouchEvent(true); false }
        }
        binding?.let { viewBinding ->
            with(viewBinding.flatPlan) {
                val manager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                centerLayoutManager = manager
                val summaryRecycler = flatPlanRecycler
                val articlesRecycler = miniSummaryRecycler

                summaryRecycler.layoutManager = manager
                summaryRecycler.itemAnimator = null
                summaryRecycler.adapter = miniSummaryAdapter
                // This header listener receives the current binding. A later view recreation calls
                // setupViews again with the new binding.
                miniSummaryAdapter?.ItemsTypeListener = { position -> scrollToPosition(position, true) }

                articlesRecycler.layoutManager = articleLayoutManager
                articlesRecycler.adapter = articleListAdapterDelegate.value as ArticleListAdapter
            }
        }
        binding?.let { viewBinding ->
            viewBinding.flatPlan.flatPlan.setOnClickListener {}
            viewBinding.appBarSpace.setOnTouchListener { _, _ -> false }
            viewBinding.flatPlan.root.setOnTouchListener { _, _ -> true }
        }

        // Initialization runs after all adapters are attached. The page and article observers are
        // added only afterwards.
        viewModel?.initialize()

        setBottomSheetExpanded(!isAppBarHidden)

        viewModel?.pagesLiveData?.observe(this@ReaderFragment.viewLifecycleOwner, Observer(ReaderUpdateHandler(this,2)))
        // Equal consecutive page numbers are not delivered again.
        viewModel?.articlesLiveData?.distinctUntilChanged()?.observe(viewLifecycleOwner, Observer(ReaderUpdateHandler(this,0)))
    }

    /** Scrolls the article list to the article at [position] (the first of the page being read). */
    fun smoothScrollSummary(position: Int) {
        val scroller = LinearSmoothScroller(requireContext())
        scroller.targetPosition = position
        // A list without that many rows yet is left where it is
        runCatching { articleLayoutManager.startSmoothScroll(scroller) }
    }

    /** Draws the eye to the print button, once the reader shows it: it grows and shrinks back. */
    suspend fun showFloatingActionButtonHighlight(context: Context?) {
        context ?: return
        delay(delayMillis)
        val printButton = binding?.printButton?.takeIf { it.isVisible } ?: return
        printButton.animate().scaleX(1.2f).scaleY(1.2f).withEndAction { printButton.animate().scaleX(1f).scaleY(1f) }
    }

    /**
     * Shows the progress bar and hides the popin. This does nothing when no view is bound.
     */
    fun showFallbackLoading(){
        binding?:return
        val fallbackView = binding?.fallbackView ?: return
        fallbackView.show()
        fallbackView.binding.fallbackPopinView.hide()
        fallbackView.binding.fallbackProgressBar.show()
    }
}
