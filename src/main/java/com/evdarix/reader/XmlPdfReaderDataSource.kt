/*
 * Serves one unpacked issue to the reader through ProductRepository callbacks, using its manifest,
 * its material.xml page and box description and an optional article summary. init must run first:
 * it takes the first manifest product, SAX-parses material.xml into materialParser and loads
 * IssueData only when summary/summary.json exists. Every later call reads that shared state: page
 * images and PDF streams come from parsed pages under the product directory, boxes come from the
 * per-page map and are rebuilt by migrateBox, and articles come from issueData. Most callback
 * methods catch failures and pass them to the error listener as a ReaderError subtype.
 */
package com.evdarix.reader

import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.AudioBox
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.BoxType
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.data.product.IconBox
import com.evdarix.onereader.data.product.InternalLinkBox
import com.evdarix.onereader.data.product.InternalVideoBox
import com.evdarix.onereader.data.product.MailLinkBox
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.product.SlideShowBox
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.ProductRepository
import com.evdarix.onereader.utils.Logger
import evdarix.milibrisreader.AdvertBinding
import evdarix.milibrisreader.AppLogger
import evdarix.milibrisreader.ArticleHeaderViews
import evdarix.milibrisreader.ArticleMapper
import evdarix.milibrisreader.BoxLoader
import evdarix.milibrisreader.CloseButtonParams
import evdarix.milibrisreader.Html5Content
import evdarix.milibrisreader.IssueData
import evdarix.milibrisreader.ManifestArticle
import evdarix.milibrisreader.ManifestArticleFactory
import evdarix.milibrisreader.ManifestProduct
import evdarix.milibrisreader.MaterialPage
import evdarix.milibrisreader.MaterialParser
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.StringReader
import java.net.URLDecoder
import java.util.Calendar
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource
import org.xml.sax.XMLReader

/**
 * readerSettings supplies the subtitle date format and the article mapping settings, and the
 * optional logger is installed into the shared AppLogger by init.
 */
class XmlPdfReaderDataSource(
    val readerSettings: ReaderSettings,
    private val logger: Logger? = null
) : ProductRepository {

    /**
     * Stored as the application context, so the instance never keeps an Activity alive.
     */
    internal lateinit var context: Context
    /**
     * First product of the manifest; its directory is the root for every resource path built
     * below. Reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var product: ManifestProduct
    /**
     * Holds the pages, per-page boxes, title, date, direction and cover data that are filled in
     * while material.xml is parsed in init.
     */
    lateinit var materialParser: MaterialParser
    /**
     * Stays null when the issue has no summary/summary.json, so article lookups return null and
     * the product reports no summary.
     */
    private var issueData: IssueData? = null

    /**
     * Must run before any other member, because it sets product and materialParser. It throws if
     * the manifest yields no product or if material.xml is missing or malformed.
     */
    fun init(context: Context, releasePath: String) {
        // AppLogger.logger is a shared slot, so writes are serialised on AppLogger.instance, the
        // same lock that finalize uses when clearing it.
        logger?.let { appLogger ->
            synchronized(AppLogger.instance) { AppLogger.logger = appLogger }
        }
        val manifestReader = CloseButtonParams(context.applicationContext, 22)
        this.context = context.applicationContext
        this.product = AdvertBinding(manifestReader, "file://$releasePath".toUri())
            .products.toTypedArray().getOrNull(0)
            ?: throw ReaderError.ProductError.ProductCorruptedError("No product found in manifest")
        val saxParser = SAXParserFactory.newInstance().newSAXParser()
        val xmlReader: XMLReader = saxParser.xmlReader
        // External entities resolve to empty content
        xmlReader.setEntityResolver { _, _ -> InputSource(StringReader("")) }
        this.materialParser = MaterialParser()
        // The handler has to be attached before parse, since MaterialParser collects its data from
        // the SAX events.
        xmlReader.contentHandler = materialParser
        // use closes the stream even when parsing throws; the exception still leaves init.
        FileInputStream("${product.directory.path}/material.xml").use { inputStream ->
            xmlReader.parse(InputSource(inputStream))
        }
        val summaryFile = File("${product.directory.path}/summary/summary.json")
        AppLogger.instance.i("e55", summaryFile.absolutePath)
        // A missing summary file is not an error; issueData simply stays null.
        if (summaryFile.exists()) {
            this.issueData = IssueData(product)
        }
    }

    override fun getProduct(
        onSuccessListener: (com.evdarix.onereader.data.product.Product) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        // The product is rebuilt on each call. Any failure, including a missing title, reaches the
        // listener as ProductCorruptedError with the cause attached.
        try {
            val product = buildProduct()
            onSuccessListener(product)
        } catch (error: Throwable) {
            onErrorListener(ReaderError.ProductError.ProductCorruptedError("Product data is invalid", error))
        }
    }

    override val isSinglePDF: Boolean get() {
        return super.isSinglePDF
    }

    override fun getResourceLDUri(
        pageNumber: Int,
        onSuccessListener: (Uri) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        try {
            // findPage throws PageRenderError for an unknown page number, and the catch turns it
            // into PageImageRenderError.
            val file = findPage(pageNumber).ldFile
            val uri = "${product.directory.path}/$file".toUri()
            onSuccessListener(uri)
        } catch (error: Throwable) {
            onErrorListener(
                ReaderError.IssueError.PageImageRenderError(
                    "Resource LD not found for page $pageNumber",
                    error
                )
            )
        }
    }

    override fun getResourceThumbnailUri(
        pageNumber: Int,
        onSuccessListener: (Uri) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        try {
            // Same lookup as the LD image but using the thumbnail file name; errors surface as
            // PageThumbnailRenderError.
            val file = findPage(pageNumber).thumbnailFile
            val uri = "${product.directory.path}/$file".toUri()
            onSuccessListener(uri)
        } catch (error: Throwable) {
            onErrorListener(
                ReaderError.IssueError.PageThumbnailRenderError(
                    "Resource thumbnail not found for page $pageNumber",
                    error
                )
            )
        }
    }

    /**
     * Looks up the summary article by id and maps it with readerSettings. Returns null when there
     * is no summary or no article with that id.
     */
    override fun getArticle(mid: String): IArticle? {
        val milab = getEvdarixArticle(mid) ?: return null
        return ArticleMapper.toArticle(milab, readerSettings)
    }

    override fun getAllArticles(
        onSuccessListener: (List<IArticle>) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        try {
            // issueData?.articles is null when no summary was loaded; what the mapper returns for
            // null is decided there.
            val articles = ArticleMapper.toArticles(
                issueData?.articles,
                readerSettings
            )
            onSuccessListener(articles)
        } catch (error: Throwable) {
            onErrorListener(
                ReaderError.IssueError.ArticlesError(
                    "Articles could not be loaded",
                    error
                )
            )
        }
    }

    override fun getBoxes(
        pageNumber: Int,
        onSuccessListener: (List<Box>, Int) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        try {
            // Pages without an entry in pageBoxes get an empty list, which is still reported as
            // success.
            val boxSources = materialParser.pageBoxes[pageNumber]
            val boxes = if (boxSources != null) {
                // BoxLoader receives migrateBox as its callback for turning each raw box value
                // into a typed Box.
                BoxLoader(product, boxSources) { box, raw ->
                    migrateBox(box, raw)
                }.boxes
            } else {
                emptyList()
            }

            // The page number is passed back alongside the list.
            onSuccessListener(boxes, pageNumber)
        } catch (error: Throwable) {
            onErrorListener(
                ReaderError.IssueError.PageEnrichmentRenderError(
                    "Boxes not found for page $pageNumber",
                    error
                )
            )
        }
    }

    /**
     * Classifies the release by how many distinct PDF files the pages reference, ignoring the part
     * after '#'. With four pages, a.pdf#1 to a.pdf#4 give one file (SINGLE_PDF), p1.pdf to p4.pdf
     * give four (ONE_PDF_PER_PAGE), and a.pdf#1, a.pdf#2, b.pdf#1, b.pdf#2 give two
     * (MULTI_PDF_MULTI_PAGE).
     */
    override val mode: ProductRepository.ReleaseMode get() {
        val pageCount = materialParser.pages.size
        // Pages without a resource are left out of fileNames but still counted in pageCount.
        val fileNames = materialParser.pages.mapNotNull { page ->
            page.resource?.fileName?.split("#")?.firstOrNull()
        }
        val uniqueFileCount = fileNames.toSet().size

        return when {
            // Checked first, so a one-page issue is always SINGLE_PDF. With no pages at all, both
            // counts are zero and ONE_PDF_PER_PAGE is returned.
            uniqueFileCount == 1 -> ProductRepository.ReleaseMode.SINGLE_PDF
            uniqueFileCount == pageCount -> ProductRepository.ReleaseMode.ONE_PDF_PER_PAGE
            else -> ProductRepository.ReleaseMode.MULTI_PDF_MULTI_PAGE
        }
    }

    override val issueID: String? get() {
        return super.issueID
    }

    override fun getResourcePDF(
        pageNumber: Int,
        onSuccessListener: (InputStream, Int) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        val page = findPage(pageNumber)
        val fileName = page.resource?.fileName
        val pdfFilePath = "${product.directory.path}/$fileName"

        try {
            // The existence check uses the plain disk path even for embedded resources, so the
            // file must be present on disk in both cases.
            if (!File(pdfFilePath).exists()) {
                throw FileNotFoundException("File not found: $pdfFilePath")
            }

            val resource = page.resource
            // Embedded resources are read through product.openEntry by file name; all others are
            // opened directly from disk.
            val inputStream = if (resource != null && resource.embedded) {
                product.openEntry(resource.fileName)
            } else {
                FileInputStream(File(pdfFilePath))
            }

            // The stream is not closed here; the listener takes it over. A page with no resource
            // reports index 1.
            onSuccessListener(inputStream!!, page.resource?.index ?: 1)
        } catch (error: Throwable) {
            onErrorListener(
                ReaderError.IssueError.PagePDFRenderError(
                    "Resource PDF not found for page $pageNumber",
                    error
                )
            )
        }
    }

    /**
     * Joins the resource file name and page index with '#', so a.pdf with index 3 gives a.pdf#3,
     * the same form that mode splits on. A page lookup failure is thrown to the caller.
     */
    override fun getResourcePDFFileName(pageNumber: Int): String {
        val resource = findPage(pageNumber).resource
        return resource?.fileName + "#" + resource?.index
    }

    fun finalize() {
        // Clears the shared logger under the same lock init uses. As a Kotlin finalize, it runs
        // when the garbage collector finalizes the instance.
        synchronized(AppLogger.instance) {
            AppLogger.logger = null
        }
    }

    /**
     * Assembles the reader Product from the parsed material data. Only the title is required; the
     * other fields fall back to defaults or null.
     */
    private fun buildProduct(): com.evdarix.onereader.data.product.Product {
        val title = materialParser.title
            ?: throw ReaderError.ProductError.ProductCorruptedError("No title found in product")
        val calendar = Calendar.getInstance()
        val issueYear = materialParser.year
        val issueMonth = materialParser.month
        val issueDay = materialParser.day
        // A subtitle is produced only when year, month and day are all present; the first missing
        // one is logged and the subtitle becomes null.
        val subtitle = when {
            issueYear == null -> {
                AppLogger.instance.e(TAG, "Issue year is null")
                null
            }
            issueMonth == null -> {
                AppLogger.instance.d(TAG, "Issue month is null")
                null
            }
            issueDay == null -> {
                AppLogger.instance.d(TAG, "Issue day is null")
                null
            }
            else -> {
                // Calendar months are zero-based, so a month of 5 becomes index 4 (May).
                calendar.set(issueYear.toInt(), issueMonth.toInt() - 1, issueDay.toInt())
                readerSettings.subtitleDateFormatter.format(calendar.time)
            }
        }
        // Left-to-right is the default when material.xml gives no direction.
        val direction = materialParser.direction ?: PageDirection.LEFT_TO_RIGHT
        val pages = materialParser.pages.map { page ->
            val width = page.width
            val height = page.height
            // The second argument is the page aspect ratio, width / height.
            Page(page.number, width / height, width, height)
        }
        // True only when a summary was loaded and it contains at least one article.
        val summary = issueData?.articles?.isNotEmpty() == true
        val coverPage = materialParser.coverPage
            ?.takeIf { pageNumber -> materialParser.pages.any { it.number == pageNumber } }

        return Product(title, subtitle, direction, pages = pages, hasSummary = summary, coverPage = coverPage)
    }

    /**
     * Returns the first summary article whose id equals mid, or null without a summary.
     */
    fun getEvdarixArticle(mid: String): ManifestArticle? {
        return issueData?.articles?.firstOrNull { it.id == mid }
    }

    /**
     * Title, first page and last page must all match; the first article meeting all three wins.
     */
    fun getEvdarixArticle(article: IArticle): ManifestArticle? {
        return issueData?.articles?.find {
            it.title == article.title &&
                article.firstPage == it.firstPage &&
                article.lastPage == it.lastPage
        }
    }

    /**
     * Searches by page number, not by list index. Throws PageRenderError when absent, and the
     * callers wrap that in their own error type.
     */
    private fun findPage(pageNumber: Int): MaterialPage {
        return materialParser.pages.find { it.number == pageNumber }
            ?: throw ReaderError.IssueError.PageRenderError("Page $pageNumber not found")
    }

    /**
     * Turns a generic box and its raw value from BoxLoader into a typed box. Returns null when the
     * value has the wrong type for the box type or when the article is hidden; unhandled types
     * pass through unchanged. Media, HTML, slideshow and icon paths drop the value's first six
     * characters and resolve under the product directory, so a shorter value throws
     * StringIndexOutOfBoundsException.
     */
    internal fun migrateBox(box: Box, value: Any?): Box? {
        return when (box.type) {
            BoxType.ARTICLE -> {
                val articleId = value as? String ?: return null
                // Built only to supply its readerSettings to the mapper.
                val articleFactory = ManifestArticleFactory(readerSettings, issueData)
                // For example, "../articles/ab12" becomes "ab12" before normalizeId is applied
                // with an empty second argument.
                val normalizedId = ManifestArticleFactory.normalizeId(articleId.replace("../articles/", ""), "")
                val evdarixArticle = issueData?.articles?.find { it.id == normalizedId }

                if (evdarixArticle?.hidden == true) {
                    null
                } else {
                    val articles = evdarixArticle?.let { article ->
                        ArticleMapper.toArticles(listOf(article), articleFactory.readerSettings)
                    }
                    val article = articles?.firstOrNull()

                    // An id with no matching article, or an issue with no summary, keeps the
                    // original box unchanged.
                    if (article == null) {
                        box
                    } else {
                        ArticleBox(
                            box.x, box.y, box.width, box.height, box.type, box.icon,
                            article
                        )
                    }
                }
            }

            BoxType.INTERNAL_LINK -> {
                // Non-numeric text makes toInt throw NumberFormatException; only a value that is
                // not a String yields null.
                val pageNumber = (value as? String)?.toInt() ?: return null
                InternalLinkBox(
                    box.x, box.y, box.width, box.height,
                    box.type, box.icon, pageNumber
                )
            }

            BoxType.MAIL_LINK -> {
                val rawLink = value as? String ?: return null
                // For example, "MAILTO:a,b?cc=c&subject=Hi%20there&bcc=d" loses its prefix
                // case-insensitively and splits on '&' into "a,b?cc=c", "subject=Hi%20there" and
                // "bcc=d".
                val splitLink = Regex("(?i)mailto:").replaceFirst(rawLink, "")
                    .split("&").toTypedArray()
                val to: Array<String>?
                val cc: Array<String>?
                var bcc: Array<String>? = null
                var subject: String? = null
                var body: String? = null

                // Only when there is at least one '&' is the first part split at '?' into
                // recipients and a cc list; the example gives the recipients a and b and the cc c.
                if (splitLink.size >= 2) {
                    val split = splitLink[0].split("?").toTypedArray()
                    to = if (split.isEmpty()) null else split[0].split(",").toTypedArray()

                    cc = if (split.size > 1) {
                        // Only the first "cc=" is removed.
                        split[1] = Regex("cc=").replaceFirst(split[1], "")
                        split[1].split(",").toTypedArray()
                    } else {
                        null
                    }

                    for (i in 1 until splitLink.size) {
                        val keyValuePair = splitLink[i].split("=").toTypedArray()
                        // Pairs that do not split into exactly two parts are skipped, including
                        // values that contain '='.
                        if (keyValuePair.size != 2) {
                            continue
                        }

                        val key = keyValuePair[0]
                        // Values are URL-decoded, so Hi%20there becomes "Hi there" and '+' becomes
                        // a space. Keys match case-sensitively, and unknown keys are ignored.
                        val value = URLDecoder.decode(keyValuePair[1], "UTF-8")
                        when (key) {
                            "subject" -> subject = value
                            "body" -> body = value
                            "bcc" -> bcc = value.split(",").toTypedArray()
                        }
                    }
                } else {
                    // With no '&', the whole remainder is split on commas into recipients, and no
                    // cc, bcc, subject or body is read.
                    to = splitLink[0].split(",").toTypedArray()
                    cc = null
                }

                MailLinkBox(
                    box.x, box.y, box.width, box.height, box.type, box.icon,
                    to, cc, bcc, subject, body
                )
            }

            BoxType.LINK -> {
                // The link text is passed through unchanged.
                val link = value as? String ?: return null
                ExternalLinkBox(box.x, box.y, box.width, box.height, box.type, box.icon, link)
            }

            BoxType.VIDEO -> {
                val videoPath = value as? String ?: return null
                // Joined without a scheme, like the page image URIs.
                val videoUri = "${product.directory.path}/${videoPath.substring(6)}".toUri()
                InternalVideoBox(box.x, box.y, box.width, box.height, box.type, box.icon, videoUri)
            }

            BoxType.AUDIO -> {
                val audioPath = value as? String ?: return null
                val audioUri = "${product.directory.path}/${audioPath.substring(6)}".toUri()
                AudioBox(box.x, box.y, box.width, box.height, box.type, box.icon, audioUri)
            }

            BoxType.HTML -> {
                val html5Content = value as? Html5Content ?: return null
                // first and second are cast to String without checks, so a value of another type
                // throws ClassCastException.
                val zipPath = "${product.directory.path}/${(html5Content.first as String).substring(6)}"
                HTMLBox(
                    box.x, box.y, box.width, box.height, box.type, box.icon,
                    zipPath, html5Content.second as String
                )
            }

            BoxType.SLIDESHOW -> {
                val slideshowPath = value as? String ?: return null
                val slideshowUri = "file://${product.directory.path}/${slideshowPath.substring(6)}".toUri()
                // ArticleHeaderViews reads the slideshow file, and its items, title and subtitle
                // are cast for SlideShowBox.
                val headerViews = ArticleHeaderViews(slideshowUri.toFile())
                SlideShowBox(
                    box.x, box.y, box.width, box.height, box.type, box.icon,
                    headerViews.items as ArrayList<*>,
                    headerViews.title as String?,
                    headerViews.subtitle as String?
                )
            }

            BoxType.ICON -> {
                // Unlike the other types, a missing or non-String value still yields an IconBox,
                // just with a null icon URI.
                val iconPath = value as? String
                val iconUri = iconPath?.let {
                    "${product.directory.path}/${it.substring(6)}".toUri()
                }
                IconBox(box.x, box.y, box.width, box.height, box.type, iconUri)
            }

            else -> box
        }
    }

    companion object {
        /**
         * Tag for the AppLogger messages written by buildProduct.
         */
        private const val TAG = "com.evdarix.reader.XmlPdfReaderDataSource"
    }
}
