/*
 * Builds the reader's article list screen. onCreateView inflates the layout, checks that each
 * required child view exists and wraps the kept ones in a ReaderBinding, and the overridden view
 * properties read from that binding for the base class. onViewCreated then applies window insets,
 * creates the ArticlesViewModel for the current session and reader position, sets up the recycler,
 * buttons and toolbar, and observes the loading state and page models. Clearing binding in
 * onDestroyView makes every view property return null until the next onCreateView.
 */
package evdarix.milibrisreader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.R
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.databinding.OrArticlesPersonalizeButtonsBinding
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.base.view.OrFallbackView
import com.evdarix.onereader.utils.updateVisibility

class ArticlesReaderFragment : BaseArticleFragment() {

    /**
     * Passed to SessionViewModelFactory in onViewCreated, so it must be set before the view is
     * created to affect which view model data is used; it defaults to 0.
     */
    @JvmField
    var readerPosition = 0

    /**
     * Non-null only between a successful onCreateView and onDestroyView.
     */
    @JvmField
    var binding: ReaderBinding? = null

    /**
     * Like the overrides below, this yields null whenever binding is null, instead of throwing.
     */
    override val articlesRecycler: RecyclerView? get() = binding?.articlesRecycler as RecyclerView?

    override val articlesConstraintLayout: ConstraintLayout? get() =
        binding?.articlesConstraint as ConstraintLayout?

    override val toolbar: OrToolbarBinding? get() = binding?.toolbar as OrToolbarBinding?

    override val progressBar: ProgressBar? get() = binding?.progressBar as ProgressBar?

    override val fallbackView: OrFallbackView? get() = binding?.fallbackView as OrFallbackView?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.or_articles_reader_fragment, container, false)

        // Every required child is looked up in turn; the id of the first missing one is reported.
        var id = R.id.appBarSpace
        val appBarSpace: View? = ViewFinder.findChildView(id, view)
        if (appBarSpace != null) {
            id = R.id.articles_constraint
            val articlesConstraint = ViewFinder.findChildView(id, view) as ConstraintLayout?
            if (articlesConstraint != null) {
                id = R.id.articles_recycler
                val articlesRecycler = ViewFinder.findChildView(id, view) as RecyclerView?
                if (articlesRecycler != null) {
                    id = R.id.fallback_view
                    val fallbackView = ViewFinder.findChildView(id, view) as OrFallbackView?
                    if (fallbackView != null) {
                        // The group, image and text views are only checked for presence and are
                        // not kept in the binding.
                        id = R.id.no_articles_group_ids
                        if ((ViewFinder.findChildView(id, view) as Group?) != null) {
                            id = R.id.no_articles_image
                            if ((ViewFinder.findChildView(id, view) as ImageView?) != null) {
                                id = R.id.no_articles_text
                                if ((ViewFinder.findChildView(id, view) as TextView?) != null) {
                                    id = R.id.progress_bar
                                    val progressBar = ViewFinder.findChildView(id, view) as ProgressBar?
                                    if (progressBar != null) {
                                        id = R.id.toolbar
                                        val toolbarView: View? = ViewFinder.findChildView(id, view)
                                        if (toolbarView != null) {
                                            // The toolbar is an included layout, so it gets its
                                            // own binding from the found view.
                                            val toolbar = OrToolbarBinding.bind(toolbarView)
                                            // Assumes the layout's root is a ConstraintLayout; any
                                            // other root type throws a ClassCastException here.
                                            val root = view as ConstraintLayout
                                            this.binding = ReaderBinding(
                                                root, appBarSpace, articlesConstraint, articlesRecycler,
                                                fallbackView, progressBar, toolbar, 8
                                            )
                                            // Bound from the root rather than from a looked-up
                                            // child.
                                            this.personalizeBinding = OrArticlesPersonalizeButtonsBinding.bind(root)
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last ID tried, which is the first missing one. For example, if
        // articles_recycler is absent, the message names R.id.articles_recycler.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep destroyed views alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler's top padding is the inset minus the fallback banner height. For example,
        // an inset of 80 and a banner height of 30 give a padding of 50, while the fallback decor
        // takes the full 80.
        HeaderSerializer.applyWindowInsets(view) { insets ->
            articlesRecycler?.updatePadding(top = insets.top - fallbackView!!.topBannerHeight)
            fallbackView?.topDecorHeight = insets.top
            viewModel?.updateTopPadding(insets.top)
        }

        val context = requireContext()
        val prefByKey = PreferenceHelper.getPreferences(context)
        // With no reader session, none of the view model, recycler, button or toolbar setup below
        // runs.
        readerSession?.let { session: ReaderSession ->
            viewModel =
                ViewModelProvider(
                    viewModelStore,
                    SessionViewModelFactory(session, readerPosition, prefByKey),
                    defaultViewModelCreationExtras
                )[ArticlesViewModel::class.java]
            // Sends the current configuration to the new view model before any setup uses it.
            viewModel?.onConfigurationChanged(requireContext().resources.configuration)
            viewModel?.articlesData?.observe(viewLifecycleOwner) {
            }
            val assetsRepository = session.assetsRepository
            val readerFragment =
                parentFragmentManager.findFragmentByTag(ReaderFragment::class.java.name) as ReaderFragment?

            setupRecycler()
            setButtonListeners()
            setupToolbar()
            observeViewModel()
            viewModel?.loadingState?.observe(viewLifecycleOwner) {
                // Only an exact true shows the bar; false or null hides it.
                progressBar?.updateVisibility(it == true)
            }

            viewModel?.pageModels?.observe(viewLifecycleOwner) {
                // Each emission of page models creates a new callback and passes it the list.
                ArticleFragmentCallback(this, 7).invoke(it)
            }
            // Called last, once all the observers above are registered.
            viewModel?.showContent()
        }
    }

    companion object {

        const val ZERO = 0
    }

}
