package evdarix.milibrisreader

import android.content.res.Configuration
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.session.ReaderSession
import kotlinx.coroutines.flow.MutableStateFlow

/** The product as ReaderUpdateHandler (kind 2) gets it: loaded, or the error that stopped it. */
sealed class ProductState
class ProductLoaded(val product: Product) : ProductState()
class ProductError(val error: ReaderError) : ProductState()

/** The issue's articles (kind 4): placeholders while they load, then the list. */
sealed class ArticlesState
object ArticlesLoading : ArticlesState()
class ArticlesLoaded(val articles: List<IArticle>) : ArticlesState()

/** What the print observer gets (kind 1): a signal for the print button, or the page to print. */
interface PrintEvent

/** READY: the current page can be printed; Refresh and Update ask the print button to update. */
enum class PrintSignal : PrintEvent { READY, Refresh, Update }

/** The page to print: its image, and whether it is wider than high. */
class PrintBitmapEvent(val bitmap: android.graphics.Bitmap, val isLandscape: Boolean) : PrintEvent

/**
 * The issue reader's state (ReaderFragment): the product and its pages, the articles, the page
 * being read and the errors met while loading them from the session's ProductRepository.
 */
class ReaderViewModel2(session: ReaderSession, val displayMode: DisplayMode) : ReaderViewModel(session) {

    val pagesLiveData = MutableLiveData<ProductState>()
    /** The number of the page being read, posted on each page change. */
    val articlesLiveData = MutableLiveData<Int>()
    val summaryLiveData = MutableLiveData<ArticlesState>()
    /** The position, in the article list, of the first article of the page being read. */
    val summaryFlow = MutableStateFlow(0)
    /** How many articles the page being read holds. */
    val availableArticles = MutableStateFlow(0)
    val errorLiveData = MutableLiveData<ReaderError>()
    val printLiveData = MutableLiveData<PrintEvent>()
    /** The product's number of pages, once loaded. */
    val pageCount = MutableLiveData<Int>()

    var productResult: Product? = null
        private set
    /** The articles of the list (adverts left out). */
    var articles: List<IArticle> = emptyList()
        private set
    var hasShownSummary = false
    /** No setting of this reader turns page selection on. */
    val isPageSelectionEnabled = false

    val articlesAvailable get() = articles.isNotEmpty()
    var isLandscape = false
        private set
    private var currentPageIndex = 0

    /** The number of the page being read (1 for the first page of an issue). */
    val currentPage get() = productResult?.pages?.getOrNull(currentPageIndex)?.number ?: 0

    /** Loads the product, then its articles; the articles' failure is posted to errorLiveData. */
    fun initialize() {
        val repository = readerSession?.productRepository ?: return
        repository.getProduct({ product ->
            productResult = product
            currentPageIndex = currentPageIndex.coerceIn(0, (product.pages.size - 1).coerceAtLeast(0))
            pagesLiveData.postValue(ProductLoaded(product))
            pageCount.postValue(product.pages.size)
            if (readerSession.readerSettings.isPrintEnabled) printLiveData.postValue(PrintSignal.READY)
            summaryLiveData.postValue(ArticlesLoading)
            repository.getAllArticles({ all ->
                articles = all.filter { !it.isAdvertisement }
                summaryLiveData.postValue(ArticlesLoaded(all))
                onPageChanged()
            }, { error ->
                summaryLiveData.postValue(ArticlesLoaded(emptyList()))
                errorLiveData.postValue(error)
            })
        }, { error -> pagesLiveData.postValue(ProductError(error)) })
    }

    fun updateConfiguration(configuration: Configuration) {
        isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /** Selects the page at [index], kept within the product's pages. */
    fun selectPage(index: Int) {
        val count = productResult?.pages?.size ?: return
        currentPageIndex = index.coerceIn(0, (count - 1).coerceAtLeast(0))
    }

    fun currentPageIndex(): Int = currentPageIndex

    fun getPosition(): Int = currentPageIndex

    /** The reader scrolled to [index]: the page counts as read for the session's listener. */
    fun onScrollToPage(index: Int, isScrollAnimated: Boolean) {
        currentPageIndex = index
        val page = productResult?.pages?.getOrNull(index) ?: return
        readerSession?.readerListener?.onIssuePageRead(page.number)
        onPageChanged()
    }

    /** The page's articles: their count, the first one's place in the list, and the page's number. */
    private fun onPageChanged() {
        val page = currentPage
        availableArticles.value = articles.count { page in it.firstPage..it.lastPage }
        summaryFlow.value = articles.indexOfFirst { it.lastPage >= page }.coerceAtLeast(0)
        articlesLiveData.postValue(page)
    }

    /** Hands the page being read to the print observer, as its image (the page's LD image). */
    fun print() {
        val page = productResult?.pages?.getOrNull(currentPageIndex) ?: return
        readerSession?.productRepository?.getResourceLDUri(page.number, { uri ->
            BitmapFactory.decodeFile(uri.path)?.let { bitmap ->
                printLiveData.value = PrintBitmapEvent(bitmap, page.width > page.height)
                printLiveData.value = PrintSignal.READY
            }
        }, { error -> errorLiveData.postValue(error) })
    }
}

/** Builds the ReaderViewModel2 of a session and display mode. */
class ReaderFactory(private val session: ReaderSession, private val displayMode: DisplayMode) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ReaderViewModel2(session, displayMode) as T
}
