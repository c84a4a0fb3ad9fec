/*
 * Routes reader state changes to the matching update on a shared ReaderFragment, with an integer
 * selector, fixed at construction, choosing which kind of value each instance handles. Instances
 * are wrapped in LiveData Observers, as the product and articles handlers below do for selectors 3
 * and 4. Page changes move the toolbar progress and mini summary selection, print events start an
 * OS print job or refresh the print button, and a loaded product sets up the toolbar, layout
 * direction, adapters and bottom sheet, possibly opening a tutorial. Article counts and article
 * list states drive the summary hint and article list, and errors raise a toast. Every handler
 * reads and writes the fragment's binding, viewModel and flags, and most skip view work when the
 * binding is null.
 */
package evdarix.milibrisreader

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.animation.AlphaAnimation
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.utils.animateAlpha
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.setProgressWithAnimation
import com.evdarix.onereader.utils.show



import kotlinx.coroutines.launch

/**
 * One instance serves one stream, because the selector never changes after construction; the
 * fragment reference is the only state, so several instances for the same fragment can coexist.
 */
class ReaderUpdateHandler(
    val fragment: ReaderFragment,
    val selector: Int
): Function1<Any?, Unit> {

    /**
     * Casts p1 unchecked for the chosen selector, so a value of another type throws
     * ClassCastException. Each inner call resolves to a private overload by the cast's static type
     * rather than back into this method; for example, selector 3 with Int? reaches the article
     * count overload. Selector 5 and any other value outside 0 to 4 take the error branch.
     */
    override fun invoke(p1: Any?) {
        when (selector) {
            0 -> {
                // pageUpdate
                onPageChanged(p1 as Int?)
            }
            1 -> {
                // printUpdate
                invoke(p1 as PrintEvent)
            }
            2 -> {
                // productUpdate
                invoke(p1 as ProductState)
            }
            3 -> {
                // availableArticlesUpdate
                invoke(p1 as Int?)
            }
            4 -> {
                // articlesStateUpdate
                invoke(p1 as ArticlesState)
            }
            else -> {
                // errorUpdate
                invoke(p1 as ReaderError?)
            }
        }
    }

    /**
     * Clears the pending print flag, reshows the article counter when the count is above zero,
     * queues the saved scroll, advances the progress bar and, only when the mini summary reports a
     * new position, restarts the refresh timer and moves the mini summary selection.
     */
    private fun onPageChanged(position: Int?) {
        // get the binding
        val binding = fragment.binding
        val refreshRunnable = fragment.refreshRunnable
        val mainHandler = fragment.mainHandler
        if (binding != null) {
            fragment.isPrintPending = false
            // A null count is read as 0, so the counter views are left as they are rather than
            // hidden.
            val articles = fragment.viewModel?.availableArticles?.value ?: 0
            if (articles > 0) {
                binding.availableArticles.show()
                binding.availableArticlesArrow.show()
            }
            // The scroll runs 100 ms later on the main looper.
            val scrollPosition = fragment.viewModel?.getPosition() ?: 0
            // scroll to the saved position after a short delay
            mainHandler.postDelayed(ScrollPositionTask(fragment, scrollPosition), 100)
            val currentPage = fragment.viewModel?.currentPage ?: 0
            binding.orToolbar.readingProgress.setProgressWithAnimation(currentPage)
            val currentMiniSummaryPosition =
                fragment.miniSummaryAdapter?.positionOf(position)
            // Both lookups use the adapter state from before selectPage below, so the comparison
            // reflects the page change itself.
            val oldPosition = fragment.miniSummaryAdapter?.positionOf(null)
            if (currentMiniSummaryPosition != oldPosition) {
                binding.availableOnlyPdf.animateAlpha(0f)
                // Removing the pending refreshRunnable first keeps at most one queued copy, so
                // each page change restarts the full delayMillis wait.
                mainHandler.removeCallbacks(refreshRunnable)
                fragment.isPaused = false
                mainHandler.postDelayed(
                    refreshRunnable,
                    fragment.delayMillis
                )
                fragment.miniSummaryAdapter?.selectPage(position!!)
                // positionOf(null) is called again after selectPage, so the scroll target is what
                // the adapter reports after the new selection, not oldPosition.
                binding.flatPlan.flatPlanRecycler.smoothScrollToPosition(fragment.miniSummaryAdapter?.positionOf(null) ?: 0)
            }
        }
    }

    private fun invoke(event: PrintEvent) {
        when (event) {
            is PrintBitmapEvent -> {
                // call the OS print service
                val printBitmap = event.bitmap
                // isLandscape maps to PrintOrientation.LANDSCAPE, and false maps to PORTRAIT.
                val printBitmapOrientation = event.isLandscape
                val mPrintManager =
                    fragment.requireActivity().getSystemService(Context.PRINT_SERVICE) as PrintManager?
                val jobName = "My Bitmap"
                val printAdapter = BitmapPrintAdapter(
                    fragment.requireContext(),
                    printBitmap,
                    if (printBitmapOrientation) PrintOrientation.LANDSCAPE else PrintOrientation.PORTRAIT
                )
                // Submits the job with default PrintAttributes, so the system print dialog
                // supplies paper and quality choices.
                mPrintManager!!.print(jobName, printAdapter, PrintAttributes.Builder().build())
            }
            // Refresh and Update take the same action and differ only as separate signals.
            PrintSignal.Refresh -> {
                fragment.updatePrintButton()
            }
            PrintSignal.Update -> {
                fragment.updatePrintButton()
            }
        }
    }

    /**
     * On ProductLoaded, builds the view setup only when the binding exists, but the tutorial and
     * highlight checks further down run even without a binding. On ProductError, the error screen
     * is shown instead.
     */
    private fun invoke(state: ProductState) {
        val fragment = fragment
        val pageAdapterDelegate = fragment.pageAdapterDelegate

        when (state) {
            is ProductLoaded -> {
                val product = state.product

                val sessionListener = fragment.sessionListener
                val readerSettings = fragment.viewModel?.readerSession?.readerSettings

                fragment.binding?.let { binding ->
                    val pages = binding.pagesRecyclerView
                    val toolbar = binding.orToolbar

                    binding.fallbackView.hide()

                    val hasArticles = product.hasArticles

                    fragment.binding?.let { binding ->
                        val summaryHint = binding.availableOnlyPdf
                        val dispatcher = binding.flatPlan

                        val toolbar = binding.orToolbar

                        // Evaluates to false when readerSession or its settings are null, which
                        // hides the summary entry regardless of hasArticles.
                        val summaryEnabled = fragment.readerSession
                            ?.readerSettings
                            ?.isSummaryEnabled == true

                        toolbar.setSummaryVisibility(summaryEnabled, hasArticles)

                        if (hasArticles) {
                            dispatcher.miniSummaryRecycler.show()
                            dispatcher.noArticlesGroupIds.hide()

                            // Observers are bound to viewLifecycleOwner, so they stop with the
                            // view. Each ProductLoaded with articles registers a further set on
                            // the same sources.
                            fragment.viewModel?.summaryLiveData?.observe(
                                fragment.viewLifecycleOwner,
                                Observer(ReaderUpdateHandler(fragment, 4))
                            )

                            fragment.viewModel?.summaryFlow?.asLiveData()?.observe(
                                fragment.viewLifecycleOwner,
                                Observer(fragment::smoothScrollSummary)
                            )

                            fragment.viewModel?.availableArticles?.asLiveData()
                                ?.observe(fragment.viewLifecycleOwner, Observer(ReaderUpdateHandler(fragment, 3)))
                        } else {

                            fragment.bottomSheetBehavior?.isFitToContents = true
                            fragment.bottomSheetBehavior?.isDraggable = false

                            summaryHint?.let {
                                // A null hasShownSummary fails the == false test and hides the
                                // hint. Otherwise the hint shows once and the flag stops it
                                // reappearing on later loads.
                                if (fragment.viewModel?.hasShownSummary == false) {
                                    summaryHint.show()
                                    fragment.viewModel?.hasShownSummary = true
                                } else {
                                    summaryHint.hide()
                                }
                            }

                            binding.availableArticlesArrow.hide()
                            binding.availableArticles.hide()
                            dispatcher.flatPlanLine.hide()
                        }

                    }

                    // With no reader settings, title, subtitle and logo setup are skipped and the
                    // toolbar keeps its previous texts.
                    readerSettings?.let {
                        val displayMode = fragment.viewModel?.displayMode!!

                        // setup title
                        toolbar.title.text = product.title
                        toolbar.subtitle.text = product.subtitle ?: ""

                        // setup the toolbar logo
                        val logo = when (displayMode) {
                            DisplayMode.AUTO -> readerSettings.logo
                            DisplayMode.LIGHT -> readerSettings.logo
                            DisplayMode.DARK -> readerSettings.logo
                        }

                        // A resource logo takes precedence and hides the title text. Otherwise a
                        // non-empty product.logoImage is loaded through Glide, and a null or empty
                        // value hides the logo view.
                        if (logo != null) {
                            toolbar.logoImage.setImageResource(logo)
                            toolbar.logoImage.show()
                            toolbar.title.hide()
                        } else {
                            product.logoImage?.takeIf { it.isNotEmpty() }?.let {
                                Glide.with(toolbar.root.context)
                                    .load(it)
                                    .listener(ToolbarRequestListener(toolbar, 1))
                                    .into(toolbar.logoImage)
                            } ?: run {
                                // hide logo if none is configured
                                toolbar.logoImage.hide()
                            }
                        }
                    }

                    // show reading progress bar with max value equal to pages count
                    toolbar.readingProgress.show()
                    // Rotating by 180 degrees makes the bar fill from the other side for
                    // right-to-left products. With 40 pages the max is 40, and progress is the
                    // current page index.
                    toolbar.readingProgress.rotation =
                        if (product.direction == PageDirection.RIGHT_TO_LEFT) 180f else 0f
                    toolbar.readingProgress.max = product.pages.size

                    // setup LTR/RTL reading mode
                    fragment.layoutManager.reverseLayout =
                        product.direction == PageDirection.RIGHT_TO_LEFT
                    // Both layout managers are reversed so that the page list and the centered
                    // list follow the same reading direction.
                    fragment.centerLayoutManager?.reverseLayout =
                        product.direction == PageDirection.RIGHT_TO_LEFT
                    pages.layoutManager = fragment.layoutManager
                    fragment.layoutManager.isItemPrefetchEnabled = false
                    fragment.layoutManager.recycleChildrenOnDetach = true

                    pageAdapterDelegate.value?.selectionEnabled = fragment.viewModel?.isPageSelectionEnabled == true
                    pageAdapterDelegate.value?.direction = product.direction

                    // No productResult gives false. A product without articles always allows long
                    // press. With articles, the reader setting decides, defaulting to true when
                    // any part of the settings path is null.
                    pageAdapterDelegate.value?.longPressEnabled = fragment.viewModel?.productResult?.let {
                        if (it.hasArticles) {
                            fragment.viewModel?.readerSession?.readerSettings?.shouldEnableLongPressOnArticles ?: true
                        } else {
                            true
                        }
                    } ?: false

                    // setup adapter
                    pageAdapterDelegate.let { adapter ->
                        adapter.value?.submitList(
                            product.pages.map {
                                // Every page gets the same isSelectable flag, taken from the view
                                // model when the list is built.
                                PageItem(
                                    page = it,
                                    isSelectable = fragment.viewModel?.isPageSelectionEnabled == true
                                )
                            },
                        )
                    }

                    // hide the initial cover
                    val fadeOut = AlphaAnimation(1f, 0f)
                    fadeOut.duration = 300
                    // fillAfter keeps the cover at alpha 0 after the 300 ms fade, instead of
                    // snapping back to visible.
                    fadeOut.fillAfter = true
                    fadeOut.start()
                    binding.coverImage.animation = fadeOut

                    // setup mini summary
                    fragment.miniSummaryAdapter?.selectPage(fragment.viewModel?.currentPage ?: 0)

                    toolbar.readingProgress.setProgressWithAnimation(fragment.viewModel?.currentPage ?: 0)

                    fragment.miniSummaryAdapter?.direction = product.direction
                    // The mini summary receives the raw pages, while the page list receives
                    // PageItem wrappers.
                    fragment.miniSummaryAdapter?.submitList(product.pages)
                    val miniSummaryPosition = fragment.miniSummaryAdapter?.positionOf(null)
                    binding.flatPlan.flatPlanRecycler.scrollToPosition(miniSummaryPosition ?: 0)

                    // add listener to bottom sheet
                    fragment.bottomSheetBehavior?.removeBottomSheetCallback(sessionListener)
                    // BottomSheetBehavior uses halfExpandedRatio only when isFitToContents is
                    // false. The ratio must lie strictly between 0 and 1, so phones in landscape
                    // get 0.00001 as a near-zero half height, and other cases get half the parent.
                    fragment.bottomSheetBehavior?.isFitToContents = false
                    fragment.bottomSheetBehavior?.halfExpandedRatio = (if (!isTablet(fragment.requireContext()) && fragment.viewModel?.isLandscape == true) 0.00001f else 0.5f)

                    // addBottomSheetCallback adds the listener only when it is not there yet
                    fragment.bottomSheetBehavior?.addBottomSheetCallback(sessionListener)

                    // Scrolls immediately to the saved position, separately from the 100 ms
                    // delayed scroll queued in onPageChanged.
                    pages.scrollToPosition(fragment.viewModel?.getPosition() ?: 0)
                }

                // Show the tutorials once if the SDK enables them and they have not been displayed yet
                if ((fragment.readerSession?.readerSettings?.showReaderTutorials == true &&
                    fragment.readerSession?.readerListener?.canOpenTutorials() == true &&
                    !fragment.isBottomSheetCollapsing) &&
                   !getReaderPreferences(fragment.requireContext()).getBoolean(SharedPrefKeys.TUTORIAL_DISPLAYED.key, false) ) {

                        // Setting isBottomSheetCollapsing before the commit makes the highlight
                        // check below skip while the tutorial opens. The transaction allows state
                        // loss and is tagged on the back stack by the tutorial class name. The
                        // TUTORIAL_DISPLAYED preference is only read here.
                        fragment.apply {
                            isBottomSheetCollapsing = true
                            parentFragmentManager.commit(allowStateLoss = true) {
                                add(R.id.oneReaderContainer, TutorialFragment(), TutorialFragment::class.java.name)
                                addToBackStack(TutorialFragment::class.java.name)
                            }
                        }

                }

                // Runs in the fragment's lifecycleScope, so the highlight coroutine is cancelled
                // with the fragment rather than with its view.
                if (!fragment.isBottomSheetCollapsing && !fragment.isArticlePending) {
                    fragment.lifecycleScope.launch {
                        fragment.showFloatingActionButtonHighlight(
                            context = fragment.context,
                        )
                    }
                }
            }
            is ProductError -> {
                // Hands the error to the fragment's error display with a FragmentCallback whose
                // selector is 3.
                fragment.showError(state.error, FragmentCallback(fragment, 3))
            }
        }
    }

    /**
     * A null count is not 0 and reaches articleCount!!, which throws. A count of 1 or less uses the singular
     * string; above 1 uses the plural.
     */
    private fun invoke(articleCount: Int?) {
        val binding = fragment.binding

        if (binding != null) {
            val availableArticlesArrow = binding.availableArticlesArrow
            val availableArticles = binding.availableArticles
            // Zero hides both counter views. Any other value sets the text and shows both, with an
            // alpha fade on the text in some sheet states.
            if (articleCount != 0) {
                availableArticles.text = fragment.requireContext().getString(
                    if (articleCount!! > 1) R.string.or_articles_plural else R.string.or_article_singular,
                    articleCount,
                )
                availableArticles.show()
                availableArticlesArrow.show()

                // The text fades in only while the sheet is settling, hidden or collapsed, and
                // stays at its current alpha in other states.
                if (fragment.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_SETTLING
                    || fragment.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN
                    || fragment.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    availableArticles.animateAlpha(1f)
                }

                // For example, an expanded sheet with the flat plan visible returns here, so the
                // text is updated but the arrow gets no fade.
                if (fragment.bottomSheetBehavior?.state != BottomSheetBehavior.STATE_HIDDEN
                    && binding.flatPlan.flatPlan.isVisible) {
                    return
                }

                availableArticlesArrow.animateAlpha(1f)
            } else {
                availableArticles.hide()
                availableArticlesArrow.hide()
            }
        }
    }

    /**
     * While loading, the article list holds 30 null placeholders and the mini summary recycler's
     * layout is frozen until ArticlesLoaded arrives.
     */
    private fun invoke(state: ArticlesState) {

        val adapter = fragment.articleListAdapterDelegate

        fragment.binding?.let { binding ->
            val dispatcher = binding.flatPlan.miniSummaryRecycler
            when (state) {
                is ArticlesLoading -> {
                    // placeholders while the articles are loading
                    adapter.value?.submitList(arrayOfNulls<IArticle>(30).toList())

                    dispatcher.suppressLayout(true)
                }
                is ArticlesLoaded -> {
                    dispatcher.suppressLayout(false)

                    val articles = state.articles

                    // An empty list gets the same treatment as a product without articles: a
                    // fixed, non-draggable sheet, hidden hints and summary visibility with
                    // hasArticles false.
                    if (articles.isEmpty()) {

                        fragment.binding?.let { binding ->
                            fragment.bottomSheetBehavior?.isFitToContents = true
                            fragment.bottomSheetBehavior?.isDraggable = false
                            binding.availableOnlyPdf.hide()
                            binding.availableArticlesArrow.hide()
                            binding.availableArticles.hide()
                            binding.flatPlan.flatPlanLine.hide()
                            binding.orToolbar.setSummaryVisibility(
                                fragment.readerSession?.let {
                                    it.readerSettings?.isSummaryEnabled == true
                                } ?: false,
                                false
                            )
                        }
                    } else {
                        // Advertisements are dropped before display, and a FragmentRunnable with
                        // selector 0 is passed as the second argument to submitList.
                        adapter.value?.submitList(
                            articles.filter { !it.isAdvertisement },
                            FragmentRunnable(fragment, 0),
                        )
                        // Registers another count observer each time a non-empty list arrives.
                        fragment.viewModel?.availableArticles?.asLiveData()?.observe(
                            fragment.viewLifecycleOwner,
                            Observer(ReaderUpdateHandler(fragment, 3)),
                        )
                    }
                }
            }
        }
    }

    private fun invoke(error: ReaderError?) {
        val context = fragment.context
        // Returns at once when the fragment has no context. The application context lets the toast
        // outlive the activity.
        val ctx = context?.applicationContext ?: return

        // A null error, a missing string resource or a blank message shows nothing.
        error?.messageStringRes?.let { stringRes ->
            val message = ctx.getString(stringRes)
            if (!message.isNullOrBlank()) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
