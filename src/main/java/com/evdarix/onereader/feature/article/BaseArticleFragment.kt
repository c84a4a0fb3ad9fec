/*
 * Runs a horizontally paged article reader: subclasses supply the views and bindings, and this
 * class wires them to an ArticlesViewModel. setupRecycler makes the RecyclerView show one article
 * per page, and when a swipe settles, the visible position goes to onArticleSelected, which makes
 * that article current in the view model. Clicks and LiveData updates are routed through
 * ArticleActionListener and ArticleFragmentCallback, and a collector started in onCreate mirrors
 * the text-to-speech service state in the listen button. Work that uses viewModel or
 * personalizeBinding is skipped while they are null, so they should be assigned before the setup
 * methods run. When the view is torn down, the status bar and bottom inset are reset.
 */
package com.evdarix.onereader.feature.article

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.R
import com.evdarix.onereader.audio.ORAudioPlayerInteractor
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.databinding.OrArticlesPersonalizeButtonsBinding
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.base.view.OrFallbackView
import com.evdarix.onereader.feature.base.view.layout.PreloadLinearLayoutManager
import com.evdarix.onereader.feature.tts.TTSForegroundService
import com.evdarix.onereader.lifecycle.ForegroundBackgroundLifecycleObserver
import com.evdarix.onereader.utils.translateToBottom
import com.evdarix.onereader.utils.translateToTop
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.reduceDragSensitivityOnce
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.updateVisibility
import kotlinx.coroutines.launch
import evdarix.milibrisreader.ArticleActionListener
import evdarix.milibrisreader.ArticleElementDiff
import evdarix.milibrisreader.ArticleFragmentCallback
import evdarix.milibrisreader.ArticlePagesAdapter
import evdarix.milibrisreader.ArticlesFragment
import evdarix.milibrisreader.ArticlesViewModel
import evdarix.milibrisreader.BaseReaderFragment
import evdarix.milibrisreader.onInsetsChanged
import evdarix.milibrisreader.setBottomInset

abstract class BaseArticleFragment : BaseReaderFragment() {

    /**
     * The views used here, the recycler and the toolbar, are reached through safe calls, so a
     * subclass that returns null for one simply skips the setup for that view.
     */
    abstract val articlesConstraintLayout: ConstraintLayout?

    abstract val progressBar: ProgressBar?

    open fun toggleViewsWithTopAndBottomBar(navViewsAreHidden: Boolean) {}

    abstract val articlesRecycler: RecyclerView?

    abstract val fallbackView: OrFallbackView?

    abstract val toolbar: OrToolbarBinding?

    @JvmField
    var viewModel: ArticlesViewModel? = null

    /**
     * Holds the share, listen, bookmark, audio and personalize controls; while it is null,
     * updateTextToPlayViewState returns at once and all button wiring and visibility setup is
     * skipped.
     */
    @JvmField
    var personalizeBinding: OrArticlesPersonalizeButtonsBinding? = null

    /**
     * Assigned in setupRecycler even when there is no recycler; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scrollListener: RecyclerView.OnScrollListener
    @JvmField
    var articleItems: List<Any?> = emptyList()
    var hasPendingAction: Boolean = false

    /**
     * Holds the last state passed to updateTextToPlayViewState, and is STOPPED until the service
     * collector reports a state.
     */
    @JvmField
    var textToPlayState: TextToPlayState = TextToPlayState.STOPPED
    /**
     * This field is the Lazy wrapper, not the adapter: setupRecycler reads value, which builds the
     * adapter on first access and returns the same one afterwards.
     */
    @JvmField
    val articlesAdapter = lazy { ArticlePagesAdapter(ArticleElementDiff()) }
    /**
     * Snaps each drag or fling to a single page, so once scrolling stops one item fills the
     * recycler and findFirstCompletelyVisibleItemPosition can report it.
     */
    private val recyclerHelper = PagerSnapHelper()

    val keepsViewAlive: Boolean = true

    // While the screen is shown, the listener hears that the current article is open; when it
    // goes to the background, that it is closed.
    private val readerLifecycleObserver: ForegroundBackgroundLifecycleObserver = ForegroundBackgroundLifecycleObserver(
        { viewModel?.openCurrentArticle() },
        { viewModel?.let { vm -> vm.currentArticle?.let { vm.session.readerListener?.onArticlesClosed(it) } } }
    ).also { lifecycle.addObserver(it) }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Every configuration change reaches the view model after the fragment's own handling.
        viewModel?.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val scope = lifecycleScope
        // The collection lives in the fragment's lifecycleScope, not the view's, so it runs from
        // creation until the scope is cancelled at destruction, and each emitted state goes to
        // updateTextToPlayViewState.
        scope.launch { TTSForegroundService.completedState.collect { updateTextToPlayViewState(it) } }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reads the lifecycle observer through its delegate
        readerLifecycleObserver
        // Display preferences are saved when the fragment itself is destroyed, not on each view
        // teardown.
        viewModel?.saveDisplayPreferences()
    }

    override fun onDestroyView() {
        // Restores the status bar for the screen shown next: light icons follow the
        // R.bool.light_status_bar resource, and the color returns to the toolbar background.
        val insetsController = WindowCompat.getInsetsController(
            requireActivity().window,
            requireView()
        )

        val isLight = resources.getBoolean(R.bool.light_status_bar)
        insetsController.isAppearanceLightStatusBars = isLight

        requireActivity().window.statusBarColor =
            requireContext().getColor(R.color.or_toolbar_background_color)

        super.onDestroyView()
        // The bottom inset is reset to 0 only when this is an ArticlesFragment; then the host
        // activity, if it implements ORAudioPlayerInteractor, is asked to update its audio player
        // display mode with true.
        if (this is ArticlesFragment) {
            requireActivity().setBottomInset(0)
        }
        (requireActivity() as? ORAudioPlayerInteractor)?.updateAudioPlayerDisplayMode(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The activity's bottom inset follows the personalize bar's height. If the bar is already
        // laid out with no layout pending, its height is final and is used at once. Otherwise a
        // layout change listener applies the height after each layout, for example 0 before
        // measuring and then 56 px once laid out.
        personalizeBinding?.personalizeBottomButtons?.let { bottomPersonalizeButtonsView ->
            if (bottomPersonalizeButtonsView.isLaidOut && !bottomPersonalizeButtonsView.isLayoutRequested) {
                requireActivity().setBottomInset(bottomPersonalizeButtonsView.height)
            } else {
                // This listener is never removed, so each later relayout of the bar sets the inset
                // again.
                bottomPersonalizeButtonsView.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                    requireActivity().setBottomInset(view.height)
                }
            }
        }

        view.onInsetsChanged(ArticleFragmentCallback(this, 0))
    }

    internal fun updateTextToPlayViewState(state: TextToPlayState) {
        // Without personalizeBinding nothing happens, not even the listener call or the
        // textToPlayState update. Otherwise the reader listener hears the state for the current
        // article, if there is one, before the controls change.
        val binding = personalizeBinding ?: return
        viewModel?.let { articlesViewModel ->
            val article = articlesViewModel.currentArticle
            if (article != null) {
                articlesViewModel.session.readerListener?.onTextToPlayStateChanged(article, state)
            }
        }
        textToPlayState = state
        // STARTED hides the spinner and shows the button with the mute icon. LOADING shows only
        // the spinner. STOPPED and COMPLETED restore the listen icon and hide the spinner.
        when (state) {
            TextToPlayState.STARTED -> {
                binding.listenProgressBar.hide()
                binding.listenButton.show()
                binding.listenButton.setIconResource(R.drawable.ic_or_mute)
            }

            TextToPlayState.LOADING -> {
                binding.listenButton.hide()
                binding.listenProgressBar.show()
            }

            TextToPlayState.STOPPED, TextToPlayState.COMPLETED -> {
                binding.listenButton.show()
                binding.listenButton.setIconResource(R.drawable.ic_or_listen)
                binding.listenProgressBar.hide()
            }
        }
    }

    open fun setupToolbar() {
        // Observed with viewLifecycleOwner, so the observer is dropped with the view, and a new
        // view gets a fresh observer when this runs again.
        viewModel?.toolbarState?.observe(viewLifecycleOwner, Observer(ArticleFragmentCallback(this, 3)::invoke))

        toolbar?.apply {
            // All three toolbar clicks use the same listener class, each built with a different
            // index.
            closeButton.setOnClickListener(ArticleActionListener(this@BaseArticleFragment, 0))
            title.setOnClickListener(ArticleActionListener(this@BaseArticleFragment, 1))
            logoImage.setOnClickListener(ArticleActionListener(this@BaseArticleFragment, 2))
        }
    }

    fun setupRecycler() {
        requireContext()
        val manager = PreloadLinearLayoutManager(0, false)
        // The helper is built from the manager's own orientation, so it measures along the same
        // axis the manager lays out.
        manager.orientationHelper = OrientationHelper.createOrientationHelper(manager, manager.orientation)
        scrollListener = object : RecyclerView.OnScrollListener() {
            // The page the pager settles on becomes the current article.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val position = manager.findFirstCompletelyVisibleItemPosition()
                // The position is read on every state change but used only when idle. NO_POSITION,
                // meaning no item is fully visible, selects nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position != RecyclerView.NO_POSITION) {
                    onArticleSelected(position)
                }
            }
        }

        // With no recycler, none of this runs, but scrollListener has still been assigned above.
        articlesRecycler?.let { recycler ->
            recyclerHelper.attachToRecyclerView(recycler)
            recycler.reduceDragSensitivityOnce()
            recycler.layoutManager = manager
            recycler.adapter = articlesAdapter.value
            recycler.addOnScrollListener(scrollListener)
        }

        // Share and listen follow the session's reader settings, and without settings they are
        // left as inflated. observeViewModel later sets listen again using the audio rule, so
        // whichever call comes last wins.
        viewModel?.session?.readerSettings?.let { readerSettings ->
            personalizeBinding?.apply {
                shareConstraint.updateVisibility(readerSettings.shareEnabled)
                listenConstraint.updateVisibility(readerSettings.textToSpeechEnabled)
            }
        }
    }

    open fun setButtonListeners() {
        personalizeBinding?.apply {
            personalizeButton.setOnClickListener(ArticleActionListener(this@BaseArticleFragment, 5))
            shareButton.setOnClickListener(ArticleActionListener(this@BaseArticleFragment, 6))
            listenButton.setOnClickListener(ArticleActionListener(this@BaseArticleFragment, 7))
        }
    }

    fun observeViewModel() {
        // Text size, line spacing and display mode updates each go to an ArticleFragmentCallback
        // for this fragment. They are tied to the view lifecycle, so they stop when the view does.
        viewModel?.textSizeMultiplier?.observe(viewLifecycleOwner, Observer(ArticleFragmentCallback(this, 8)::invoke))
        viewModel?.lineSpacingMultiplier?.observe(viewLifecycleOwner, Observer(ArticleFragmentCallback(this, 1)::invoke))
        viewModel?.displayModeData?.observe(viewLifecycleOwner, Observer(ArticleFragmentCallback(this, 2)::invoke))

        personalizeBinding?.apply {
            val readerSettings = viewModel?.session?.readerSettings
            // Comparing with true turns missing settings into false, unlike share and listen,
            // which keep their inflated state when there are no settings.
            bookmarkConstraint.updateVisibility(readerSettings?.bookmarkEnabled == true)
            viewModel?.bookmarkedState?.observe(
                viewLifecycleOwner,
                Observer<Any?> { bookmarked ->
                    bookmarkButton.setIconResource(if (bookmarked == true) R.drawable.ic_or_bookmark_filled else R.drawable.ic_or_bookmark_empty)
                }
            )
            bookmarkButton.setOnClickListener(ArticleActionListener(this@BaseArticleFragment, 3))
        }

        personalizeBinding?.apply {
            // With audioEnabled and textToSpeechEnabled both true, audio is shown and listen is
            // hidden. With audioEnabled false and textToSpeechEnabled true, listen is shown.
            viewModel?.session?.readerSettings?.let { readerSettings ->
                audioConstraint.updateVisibility(readerSettings.audioEnabled)
                // The listen button is only offered when no audio version is available
                listenConstraint.updateVisibility(
                    !readerSettings.audioEnabled && readerSettings.textToSpeechEnabled
                )
            }

            // Each availability value recomputes the audio button. It needs both the setting and a
            // value equal to true, so a later false hides the button again.
            viewModel?.audioAvailability?.observe(
                viewLifecycleOwner,
                // The audio button is offered for an article that has an audio version.
                Observer<Any?> { hasAudio ->
                    audioConstraint.updateVisibility(viewModel?.session?.readerSettings?.audioEnabled == true && hasAudio == true)
                }
            )
            audioButton.setOnClickListener(ArticleActionListener(this@BaseArticleFragment, 4))
        }
    }

    /** The article at [position] of the pager is now the one read. */
    fun onArticleSelected(position: Int) {
        val viewModel = viewModel ?: return
        // getOrNull makes an out-of-range position return quietly. The cast needs each element to
        // be an IArticle or null, and null also ends the method.
        val article = viewModel.articles.getOrNull(position) as IArticle? ?: return
        // The previous article is read before setCurrentArticle replaces it, so switchArticle gets
        // the old and the new one. For example, a swipe from position 2 to 3 leaves lastIndex at 3
        // and passes both articles. Settling back on the same page passes the same article twice.
        val previous = viewModel.currentArticle
        viewModel.lastIndex = position
        viewModel.setCurrentArticle(article)
        viewModel.switchArticle(previous, article)
    }
}
