/*
 * Declares the data source a reader uses for one issue: articles, the product, per-page PDF
 * streams, thumbnail and LD URIs, and page boxes. Results arrive through success or error
 * callbacks rather than return values; only getArticle answers directly. With no overrides, a
 * repository has no issue ID and reports one PDF per page.
 */
package com.evdarix.onereader.repository

import android.net.Uri
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.Product
import java.io.InputStream

interface ProductRepository {

    enum class ReleaseMode { SINGLE_PDF, ONE_PDF_PER_PAGE, MULTI_PDF_MULTI_PAGE }

    val issueID: String?
        get() = null

    val mode: ReleaseMode
        get() = ReleaseMode.ONE_PDF_PER_PAGE

    val isSinglePDF: Boolean
        get() = false

    @Throws(ReaderError.IssueError.PageRenderError::class)
    fun getResourcePDFFileName(pageNumber: Int): String {
        // With issueID "abc" and page 3 this yields "abc_3.pdf#"; without an issueID it yields
        // "file.pdf#3", so the page number moves after the '#'.
        return issueID?.let { "${it}_$pageNumber.pdf#" } ?: "file.pdf#$pageNumber"
    }

    fun getAllArticles(
        onSuccessListener: (articles: List<IArticle>) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    )

    fun getArticle(mid: String): IArticle?

    fun getProduct(
        onSuccessListener: (product: Product) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    )

    /**
     * The success callback passes back the requested page number along with the stream, so a
     * caller handling several pages can match each result to its page.
     */
    @Throws(ReaderError.IssueError.PageRenderError::class)
    fun getResourcePDF(
        pageNumber: Int,
        onSuccessListener: (inputStream: InputStream, pageNumber: Int) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    )

    fun getResourceThumbnailUri(
        pageNumber: Int,
        onSuccessListener: (uri: Uri) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    )

    fun getResourceLDUri(
        pageNumber: Int,
        onSuccessListener: (uri: Uri) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    )

    fun getBoxes(
        pageNumber: Int,
        onSuccessListener: (boxes: List<Box>, pageNumber: Int) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    )
}
