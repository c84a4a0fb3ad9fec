package evdarix.milibrisreader

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.databinding.OrToolbarBinding

/**
 * The search of the summary (SummaryFragment): its search view's queries go to the summary's view
 * model, and each search state is shown: the results in the article list followed by their
 * count, the empty view while searching, when nothing is found or when the search failed, and
 * the summary again once the search is cleared.
 */
class SummarySearchListener(private val fragment: SummaryFragment) : OnSummarySearchListener {

    init {
        // Registered after the summary's own observer, which hides both lists for any search
        fragment.viewModel?.searchState?.observe(fragment.viewLifecycleOwner) { state -> show(state) }
    }

    override fun onSearchStarted(query: String) {
        fragment.viewModel?.searchState?.postValue(LoadingSearchState(query))
    }

    override fun onSearch(query: String) {
        fragment.viewModel?.search(query)
    }

    private fun show(state: SearchState?) {
        val binding = fragment.viewBinding ?: return
        val viewModel = fragment.viewModel ?: return
        val summaryList = binding.summaryList as RecyclerView
        val rubricsList = binding.resultsList as RecyclerView
        val adapter = summaryList.adapter as ArticlesAdapter? ?: return
        val emptyView = binding.emptyView
        when (state) {
            null -> {
                // The search is closed: the summary shows the selected rubric's articles again
                (binding.toolbarBinding as OrToolbarBinding).searchView.visibility = View.GONE
                emptyView.state = null
                rubricsList.visibility = View.VISIBLE
                summaryList.visibility = View.VISIBLE
                summaryList.itemAnimator = SummaryItemAnimator()
                fragment.pendingRestore = false
                fragment.currentArticlesPosition = 0
                viewModel.refresh()
            }
            is LoadingSearchState -> {
                fragment.hideArticles()
                fragment.showSearchView()
                emptyView.state = if (state.query().isBlank()) null else LoadingViewState
            }
            is IdleSearchState -> {
                fragment.hideArticles()
                fragment.showSearchView()
                emptyView.state = NoSearchResults.NO_RESULTS
            }
            is ErrorSearchState -> {
                fragment.hideArticles()
                fragment.showSearchView()
                emptyView.state = ErrorViewState
            }
            is ResultsSearchState -> {
                // The results replace the summary's articles, without item animations
                rubricsList.visibility = View.GONE
                summaryList.itemAnimator = null
                summaryList.visibility = View.VISIBLE
                fragment.showSearchView()
                emptyView.state = null
                fragment.pendingRestore = false
                fragment.currentArticlesPosition = 0
                adapter.submitList(viewModel.getSearchResultItems())
            }
        }
    }
}
