package evdarix.milibrisreader

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.session.ReaderSession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The in-reader articles screen's view model (ArticlesFragment): the articles of [articleIds] (all
 * the when null), opened at [origin], the article it was opened from.
 */
class ArticlesViewModel3(
    session: ReaderSession,
    val origin: IArticle?,
    private val articleIds: List<String>?,
    preferences: SharedPreferences
) : ArticlesViewModel(session, preferences) {

    /** The search results read one after the other, when the screen was opened from a search. */
    var searchResults: List<IArticle>? = null
    var currentSearchResult: IArticle? = null
    val searchResultUpdates = MutableLiveData<IArticle?>()

    /** The reader errors to tell of. */
    val articlesUpdates = MutableLiveData<ReaderError?>()

    val articlesState: Flow<List<ArticleElementData>> = pageModels.asFlow().map { it as List<ArticleElementData> }
    val selectedArticleState: Flow<IArticle?> = toolbarState.asFlow().map { currentArticle }
    val pageUpdates: LiveData<Int?> = currentPage as LiveData<Int?>

    fun start() = showContent()

    override fun readable(articles: List<IArticle>): List<IArticle> {
        val kept = articleIds?.let { ids -> articles.filter { it.id in ids } } ?: articles
        origin?.let { article -> kept.indexOfFirst { it.id == article.id }.takeIf { it >= 0 }?.let { lastIndex = it } }
        return kept
    }

    override fun onArticlesError(error: ReaderError) {
        articlesUpdates.postValue(error)
    }
}

/** Makes an ArticlesFragment's view model. */
class ArticlesViewModelFactory(
    private val session: ReaderSession,
    private val article: IArticle?,
    private val articleIds: List<String>?,
    private val preferences: SharedPreferences
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ArticlesViewModel3(session, article, articleIds, preferences) as T
}
