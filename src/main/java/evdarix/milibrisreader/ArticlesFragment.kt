/*
 * Shows the articles pager with its toolbar, two page cards and a progress bar, and wires them to
 * an ArticlesViewModel3. onCreateView looks up every required child, fills an ArticlesViewHolder
 * and keeps it in binding until onDestroyView clears it, so the overridden view getters return
 * null outside that span. onViewCreated builds the view model from readerSession, article,
 * articleIds and preferences. It then subscribes to the view model's streams with
 * viewLifecycleOwner, sets up the recycler, buttons and toolbar, and calls start.
 * toggleViewsWithTopAndBottomBar slides and fades both page cards.
 */
package evdarix.milibrisreader

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.R
import com.evdarix.onereader.audio.ORAudioPlayerInteractor
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.databinding.OrArticlesPersonalizeButtonsBinding
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.base.view.OrFallbackView
import com.evdarix.onereader.utils.translateToBottom

class ArticlesFragment : BaseArticleFragment() {

    // region - View elements
    var binding: ArticlesViewHolder? = null

    /**
     * These getters read through binding, so they return null before onCreateView and after
     * onDestroyView.
     */
    override val progressBar: ProgressBar?
        get() = binding?.let { it.progressBar as ProgressBar }

    override val articlesConstraintLayout: ConstraintLayout?
        get() = binding?.let { it.articlesConstraint as ConstraintLayout }

    override val articlesRecycler: RecyclerView?
        get() = binding?.let { it.articlesRecycler as RecyclerView }

    override val toolbar: OrToolbarBinding?
        get() = binding?.let { it.toolbar as OrToolbarBinding }

    /**
     * This fragment has no fallback view, so the getter always returns null.
     */
    override val fallbackView: OrFallbackView?
        get() = null
    // endregion

    // region - Properties / Data
    var articleIds: Any? = null
    var articleIndex = DEFAULT_INDEX
    /**
     * Passed as is to the view model factory in onViewCreated.
     */
    var article: IArticle? = null

    /**
     * Filled from the reader session in onViewCreated, and only when a session exists.
     */
    var assetsRepository: AssetsRepository? = null
    /**
     * Looked up by tag in onViewCreated; it stays null when no fragment is registered under
     * ReaderFragment's class name.
     */
    var hostListener: ReaderFragment? =  null
    /**
     * onStop clears its callback, so the holder no longer calls back into a stopped fragment.
     */
    var audioListener: CallbackHolder? = null
    // endregion

    // region - Fragment lifecycle
    override fun onCreateView(inflater: LayoutInflater, root: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated with attachToRoot false, so the fragment manager attaches it.
        val view = inflater.inflate(R.layout.or_articles_fragment, root, false)

        // Looks up a required child view; the first missing one aborts with its resource name
        fun <T : View> requireChild(id: Int): T =
            ViewFinder.findChildView(id, view) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws at the first missing ID, so the order of these calls decides which
        // resource name the error reports.
        val appBarSpace = requireChild<View>(R.id.appBarSpace)
        val constraintLayout = requireChild<ConstraintLayout>(R.id.articles_constraint)
        val recycler = requireChild<RecyclerView>(R.id.articles_recycler)
        val mainFishEye = requireChild<ImageView>(R.id.main_fish_eye)
        val mainFishEyeCard = requireChild<CardView>(R.id.main_fish_eye_card_view)
        val mainPageIndicator = requireChild<TextView>(R.id.main_pdf_page_indicator)
        requireChild<Group>(R.id.no_articles_group_ids)
        requireChild<ImageView>(R.id.no_articles_image)
        requireChild<TextView>(R.id.no_articles_text)
        val progress = requireChild<ProgressBar>(R.id.progress_bar)
        val secondFishEye = requireChild<ImageView>(R.id.second_fish_eye)
        val secondFishEyeCard = requireChild<CardView>(R.id.second_fish_eye_card_view)
        val secondPageIndicator = requireChild<TextView>(R.id.second_pdf_page_indicator)
        val toolbarBinding = OrToolbarBinding.bind(requireChild<View>(R.id.toolbar))
        // The layout's root must be a ConstraintLayout, or this cast throws.
        val rootLayout = view as ConstraintLayout

        val holder = ArticlesViewHolder(0)
        holder.root = rootLayout
        holder.appBarSpace = appBarSpace
        holder.articlesConstraint = constraintLayout
        holder.articlesRecycler = recycler
        holder.mainFishEye = mainFishEye
        holder.mainFishEyeCardView = mainFishEyeCard
        holder.mainPdfPageIndicator = mainPageIndicator
        holder.progressBar = progress
        holder.secondFishEye = secondFishEye
        holder.secondFishEyeCardView = secondFishEyeCard
        holder.secondPdfPageIndicator = secondPageIndicator
        holder.toolbar = toolbarBinding
        // Keep reference on the binding. It should be cleared at onDestroyView.
        binding = holder
        // toggleViewsWithTopAndBottomBar reads personalizeBinding and returns early while it is
        // null.
        personalizeBinding = OrArticlesPersonalizeButtonsBinding.bind(rootLayout)
        return rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This must run before binding is cleared, because articlesRecycler resolves through
        // binding; it drops the search scroll listener added in onViewCreated.
        articlesRecycler?.clearOnScrollListeners()
        // Clear binding at onDestroyView
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // The orientation is only restored when the fragment is really being removed, not when it
        // is paused for a configuration change or backgrounding.
        if (isRemoving) {
            if (readerSession?.readerSettings?.isLandscapeOnly == true) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Clearing the callback on stop keeps the audio holder from reaching this fragment while
        // it is not visible.
        audioListener?.let {
            it.callback = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The page cards stay above the bottom inset.
        view.onInsetsChanged { insets ->
            binding?.let {
                // The bottom system inset is passed as the bottom margin of both cards, and the
                // margins are reapplied on each insets change.
                HeaderSerializer.applyMargins(it.mainFishEyeCardView, 0, 0, 0, insets.bottom, 7)
                HeaderSerializer.applyMargins(it.secondFishEyeCardView, 0, 0, 0, insets.bottom, 7)
            }
        }

        // Create the ViewModel if not exists
        val preferences = PreferenceHelper.getPreferences(requireContext())
        val session = readerSession
        // Without a session, nothing below runs: there is no view model, no observers, no
        // listeners, and the bars are not shown.
        if (session != null) {
            // articleIds must be null or a List, or the cast throws; the element type is not
            // checked at runtime.
            val factory = ArticlesViewModelFactory(session, article, articleIds as List<String>?, preferences)
            // ViewModelProvider returns the instance already scoped to this fragment when one
            // exists, so the factory's arguments only matter on first creation.
            viewModel = ViewModelProvider(this, factory)[ArticlesViewModel3::class.java]

            // Manage config changes
            viewModel?.onConfigurationChanged(requireContext().resources.configuration)

            (viewModel as ArticlesViewModel3?)?.articlesUpdates?.observe(viewLifecycleOwner, Observer(ArticleFragmentCallback(this, 6)::invoke))
            assetsRepository = session.assetsRepository
            hostListener = parentFragmentManager
                    .findFragmentByTag(ReaderFragment::class.java.name) as ReaderFragment?
            setupRecycler()
            // These setup calls run after viewModel and hostListener are assigned.
            setButtonListeners()
            setupToolbar()
            observeViewModel()
            // Set the search result listener
            binding?.let { localBinding ->
                (viewModel as ArticlesViewModel3?)?.let {
                    // Search wiring only happens when the view model has search results. The
                    // counter gets the result's index, for example 1 of 3 for the second of three
                    // results; a result not in the list gives -1.
                    it.searchResults?.let { searchResults ->
                        it.searchResultUpdates.observe(viewLifecycleOwner) { result ->
                            (localBinding.toolbar as OrToolbarBinding).searchResultCounter.setCounterText(searchResults.indexOf(result), searchResults.size)
                        }

                        // Display the position of the current search result
                        (localBinding.toolbar as OrToolbarBinding).searchResultCounter.setCounterText(
                            searchResults.indexOf(it.currentSearchResult),
                            searchResults.size
                        )
                        // The search result read follows the article the pager settles on.
                        articlesRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            // The current article becomes the search result only once scrolling
                            // settles and only if it is one of the results. The update is pushed
                            // through searchResultUpdates, so the counter observer above
                            // refreshes.
                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                val article = it.currentArticle
                                if (newState == RecyclerView.SCROLL_STATE_IDLE && article in searchResults) {
                                    it.currentSearchResult = article
                                    it.searchResultUpdates.value = article
                                }
                            }
                        })
                    }

                }
            }

            (viewModel as ArticlesViewModel3?)?.articlesState?.let {
                // asLiveData ties collection of the state flow to the view lifecycle, so it stops
                // when the view is destroyed.
                it.asLiveData().observe(viewLifecycleOwner, Observer(ArticleFragmentCallback(this, 7)::invoke))
            }
            (viewModel as ArticlesViewModel3?)?.selectedArticleState?.let {
                // The article shown in the pager's title: the selected one.
                it.asLiveData().observe(viewLifecycleOwner) { article ->
                    binding?.let { holder -> (holder.toolbar as OrToolbarBinding).title.text = article?.title }
                }
            }
            // The page cards tell the issue page of the article read.
            (viewModel as ArticlesViewModel3?)?.pageUpdates?.observe(viewLifecycleOwner) { page ->
                binding?.let { holder -> (holder.mainPdfPageIndicator as TextView).text = page?.toString() }
            }

            (viewModel as ArticlesViewModel3?)?.start()

            // On first setup, the top and bottom bars are shown.
            toggleViewsWithTopAndBottomBar(shouldHide = false)
        }
    }
    // endregion

    override fun toggleViewsWithTopAndBottomBar(shouldHide: Boolean) {
        // Nothing happens when the view is gone or the personalize buttons are not bound.
        val viewHolder = binding ?: return
        val searchToolbar = viewHolder.secondFishEyeCardView as CardView
        val fishTools = viewHolder.mainFishEyeCardView as CardView
        val personalizeBinding = personalizeBinding ?: return
        fishTools.apply {
            // The personalize row's current height is used as the card's translation distance.
            val personalizeHeight = personalizeBinding.personalizeBottomButtons.height.toFloat()
            // An activity that is not an ORAudioPlayerInteractor, or a hidden player, gives an
            // offset of 0.
            val audioPlayerHeight = (requireActivity() as? ORAudioPlayerInteractor)
                ?.let { interactor ->
                    if (interactor.isAudioPlayerDisplayed()) {
                        interactor.audioPlayerExpandedHeight()
                    } else {
                        0
                    }
                }
                ?: 0
            // The start is shifted up by the expanded player height. For example, a 200 px player
            // and 120 px buttons give startValue -200 and translationValue 120.
            translateToBottom(
                shouldHide = shouldHide,
                translationValue = personalizeHeight,
                startValue = -audioPlayerHeight.toFloat()
            )
        }

        searchToolbar.apply {
            // The same measurement is repeated for the second card, so both cards move by the same
            // amounts.
            val personalizeHeight = personalizeBinding.personalizeBottomButtons.height.toFloat()
            val bottomAudioPlayerViewHeight = (requireActivity() as? ORAudioPlayerInteractor)
                ?.let { interactor ->
                    if (interactor.isAudioPlayerDisplayed()) {
                        interactor.audioPlayerExpandedHeight()
                    } else {
                        0
                    }
                }
                ?: 0
            translateToBottom(
                shouldHide = shouldHide,
                translationValue = personalizeHeight,
                startValue = -bottomAudioPlayerViewHeight.toFloat()
            )
        }

        // Both cards also fade to 0 when hidden and back to 1 when shown, together with the
        // translation.
        fishTools.animate()
            .alpha(if (shouldHide) 0f else 1f)
            .start()
        searchToolbar.animate()
            .alpha(if (shouldHide) 0f else 1f)
            .start()
    }

    // region - Set Listeners / Data
    override fun setButtonListeners() {
        // The base listeners are set first, then the main page card gets its own click listener.
        super.setButtonListeners()
        (binding?.mainFishEyeCardView as CardView?)?.setOnClickListener(ArticleToolbarClickListener(this, 1))
    }

    override fun setupToolbar() {
        // The base toolbar is set up before the summary button's listener is attached.
        super.setupToolbar()
        // Summary button
        (binding?.toolbar as OrToolbarBinding?)?.summaryButton?.setOnClickListener(ArticleToolbarClickListener(this, 0))
    }
    // endregion

    companion object {
        /**
         * The starting value of articleIndex.
         */
        const val DEFAULT_INDEX = 0
    }
}
