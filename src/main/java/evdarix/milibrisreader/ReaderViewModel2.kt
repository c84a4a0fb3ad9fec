package evdarix.milibrisreader

import android.content.res.Configuration
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.session.ReaderSession

/** What the print button waits for: READY once the current page can be printed. */
enum class PrintSignal { READY, Refresh, Update }

/**
 * The issue reader's state (ReaderFragment): the product and its pages, the articles, the page
 * being read and the errors met while loading them from the session's ProductRepository.
 */
class ReaderViewModel2(session: ReaderSession, val displayMode: DisplayMode) : ReaderViewModel(session) {

    /** The loaded product; its pages are the reader's pages. */
    val pagesLiveData = MutableLiveData<Product>()
    val articlesLiveData = MutableLiveData<List<IArticle>>()
    val errorLiveData = MutableLiveData<ReaderError>()
    val printLiveData = MutableLiveData<PrintSignal>()
    /** The product's number of pages, once loaded. */
    val pageCount = MutableLiveData<Int>()

    var articlesAvailable = false
        private set
    var isLandscape = false
        private set
    private var currentPage = 0

    /** Loads the product, then its articles; each failure is posted to errorLiveData. */
    fun initialize() {
        val repository = readerSession?.productRepository ?: return
        repository.getProduct({ product ->
            currentPage = currentPage.coerceIn(0, (product.pages.size - 1).coerceAtLeast(0))
            pagesLiveData.postValue(product)
            pageCount.postValue(product.pages.size)
            if (readerSession.readerSettings.isPrintEnabled) printLiveData.postValue(PrintSignal.READY)
        }, { error -> errorLiveData.postValue(error) })
        repository.getAllArticles({ articles ->
            articlesAvailable = articles.isNotEmpty()
            articlesLiveData.postValue(articles)
        }, { error -> errorLiveData.postValue(error) })
    }

    fun updateConfiguration(configuration: Configuration) {
        isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /** Selects the page at [index], kept within the product's pages. */
    fun selectPage(index: Int) {
        val count = pagesLiveData.value?.pages?.size ?: return
        currentPage = index.coerceIn(0, (count - 1).coerceAtLeast(0))
    }

    fun currentPageIndex(): Int = currentPage

    /** The reader scrolled to [index]: the page counts as read for the session's listener. */
    fun onScrollToPage(index: Int, isScrollAnimated: Boolean) {
        currentPage = index
        val page = pagesLiveData.value?.pages?.getOrNull(index) ?: return
        readerSession?.readerListener?.onIssuePageRead(page.number)
    }
}

/** Builds the ReaderViewModel2 of a session and display mode. */
class ReaderFactory(private val session: ReaderSession, private val displayMode: DisplayMode) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ReaderViewModel2(session, displayMode) as T
}
