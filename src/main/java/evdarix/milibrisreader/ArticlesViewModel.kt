package evdarix.milibrisreader

import android.content.SharedPreferences
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.session.ReaderSession

/**
 * The articles pager's view model (OneReaderArticlesActivity): the issue's articles, as the
 * session's product repository gives them, one page each, read from the article at lastIndex.
 */
open class ArticlesViewModel(session: ReaderSession, preferences: SharedPreferences) :
    PersonalizeViewModel(session, preferences) {

    /** The top inset (status bar) the pages keep clear of. */
    var topPadding = 0

    fun updateTopPadding(top: Int) {
        topPadding = top
    }

    /** The toolbar shows the issue's title and the reader's logos. */
    override fun createToolbarState(): SummaryToolbarState {
        val settings = session.readerSettings
        return SummaryToolbarState(currentArticle?.issue?.title, null, null, settings.logo, settings.logoLight, settings.logoDark)
    }

    /** Each native article ends with a row leading to the next one. */
    override fun isNextArticleEnabled() = true

    /** (Re)reads the articles: their pages, and the article at lastIndex as the current one. */
    override fun loadContent() {
        loadingState.value = true
        session.productRepository.getAllArticles({ all ->
            val loaded = readable(all)
            loadingState.postValue(false)
            articlesData.postValue(loaded)
            setArticles(loaded)
            val current = loaded.getOrNull(lastIndex)
            if (current?.id != currentArticle?.id) setCurrentArticle(current)
        }, { error ->
            loadingState.postValue(false)
            onArticlesError(error)
        })
    }

    /** The articles read here, of all the issue's. */
    open fun readable(articles: List<IArticle>): List<IArticle> = articles

    open fun onArticlesError(error: ReaderError) {}

    /** The first showing: the articles are read (the screen tells the listener it opens once started). */
    override fun showContent() = loadContent()
}
