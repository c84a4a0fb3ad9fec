package evdarix.milibrisreader

import android.content.SharedPreferences
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.utils.AppLogHolder
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The summary's state (SummaryFragment): the rubrics, the articles of the selected rubric
 * and the search in the issue, which the session's SearchProvider answers.
 */
class SummaryViewModel(
    val session: ReaderSession,
    val assetsRepository: AssetsRepository,
    private val searchProvider: SearchProvider?,
    preferences: SharedPreferences,
    val isInitialFulfilled: Boolean,
    private val noRubricLabel: String,
) : ViewModel() {

    /** The reader's theme: the one the reader stored, else the settings' default. */
    val displayMode: DisplayMode = preferences.getString(SharedPrefKeys.DISPLAY_CONFIG.key, null)
        ?.let { stored -> DisplayMode.values().firstOrNull { it.name == stored } }
        ?: DisplayMode.defaultFrom(session.readerSettings)

    val searchState = MutableLiveData<SearchState?>()
    /** The rubric rows; the first one ("all") stands for every article. Emitted once loaded. */
    val rubrics = MutableSharedFlow<List<ArticleElementData>>(replay = 1)
    /** The article rows of the selected rubric. */
    val articles = MutableSharedFlow<List<ArticleElementData>>(replay = 1)
    val selectedRubric = MutableLiveData<Int>()
    var selectedRubricIndex = 0

    private var allArticles: List<IArticle> = emptyList()
    private var rubricNames: List<String> = emptyList()
    private val bookmarks = HashMap<String, Boolean>()

    fun onProductLoaded(product: Product) {
        session.productRepository.getAllArticles({ loaded ->
            allArticles = loaded
            rubricNames = listOf(noRubricLabel) + loaded.mapNotNull { (it as? ArticleNative)?.rubric }.distinct()
            rubrics.tryEmit(rubricNames.map { name -> RubricItem(name).also { it.displayMode = displayMode } })
            selectedRubricIndex = selectedRubricIndex.coerceIn(0, rubricNames.size - 1)
            selectedRubric.value = selectedRubricIndex
            refresh()
        }, { error -> onProductError(error) })
    }

    fun onProductError(error: ReaderError) {
        AppLogHolder.e("SummaryViewModel", "The summary could not be loaded", error)
        rubrics.tryEmit(emptyList())
        articles.tryEmit(emptyList())
    }

    /** Lists the articles of the selected rubric again (all of them for the first rubric). */
    fun refresh() {
        val rubric = rubricNames.getOrNull(selectedRubricIndex)
        val shown = if (selectedRubricIndex == 0 || rubric == null) allArticles
            else allArticles.filter { (it as? ArticleNative)?.rubric == rubric }
        articles.tryEmit(shown.map { toArticleItem(it) })
    }

    fun reload() {
        session.productRepository.getProduct({ onProductLoaded(it) }, { onProductError(it) })
    }

    fun onBookmarkChanged(article: IArticle, isBookmarked: Boolean) {
        bookmarks[article.id] = isBookmarked
        refresh()
    }

    /**
     * Searches the issue for the query. A blank query ends the search. Only the answer to the
     * latest query is kept.
     */
    fun search(query: String) {
        val provider = searchProvider ?: return
        if (query.isBlank()) {
            searchState.value = null
            return
        }
        searchState.value = LoadingSearchState(query)
        provider.search(query) { result ->
            val state = when (result) {
                is SearchResult.Success ->
                    if (result.response.items.isEmpty()) IdleSearchState(query) else ResultsSearchState(query, result.response.items)
                is SearchResult.Failure -> ErrorSearchState(query, result.error)
            }
            if (searchState.value?.query() == query) searchState.postValue(state)
        }
    }

    /** The rows of the current search's results, each under the result's title and first highlight, then their count. */
    fun getSearchResultItems(): List<ArticleElementData> {
        val state = searchState.value as? ResultsSearchState ?: return emptyList()
        val items = state.results.mapNotNull { result ->
            val article = allArticles.firstOrNull { it.id == result.article.mid } ?: session.productRepository.getArticle(result.article.mid)
            article?.let { toArticleItem(it, result.article.title, result.highlights.firstOrNull()) }
        }
        return items + PlaceholderItems(state.results.size).also { it.displayMode = displayMode }
    }

    fun toArticleItem(article: IArticle, title: String? = null, preview: String? = null): ArticleItem {
        val native = article as? ArticleNative
        // The big summary image first, then the small one, then the article's own image
        val image = article.images[ArticleImageType.SUMMARY_BIG] ?: article.images[ArticleImageType.SUMMARY_SMALL]
            ?: article.images[ArticleImageType.DEFAULT]
        val imageLoader: ((android.content.Context, ImageRequestHandle) -> Unit)? = image?.let {
            { context, handle ->
                val target = handle.request.holder.itemView.findViewById<ImageView>(R.id.or_imageview_main)
                Glide.with(context).load(image.content.localUrl ?: image.content.url)
                    .placeholder(handle.request.placeholderRes)
                    .transform(handle.request.transformation, handle.request.roundedCornersTransform)
                    .into(target)
            }
        }
        return ArticleItem(
            article = article,
            viewType = SummaryElementType.ARTICLE,
            title = title?.takeIf { it.isNotEmpty() } ?: article.title,
            subtitle = preview ?: native?.subtitle,
            rubric = native?.rubric,
            readingTime = native?.readingTime,
            bookmarked = if (session.readerSettings.bookmarkEnabled) bookmarks[article.id] ?: false else null,
            useLargeTransform = session.readerSettings.isFaceCropEnabled,
            imageLoader = imageLoader,
        ).also { it.displayMode = displayMode }
    }
}

/** Builds the SummaryViewModel of a session. */
class SummaryViewModelFactory(
    private val session: ReaderSession,
    private val assetsRepository: AssetsRepository,
    private val searchProvider: SearchProvider?,
    private val preferences: SharedPreferences,
    private val isInitialFulfilled: Boolean,
    private val noRubricLabel: String,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SummaryViewModel(session, assetsRepository, searchProvider, preferences, isInitialFulfilled, noRubricLabel) as T
}
