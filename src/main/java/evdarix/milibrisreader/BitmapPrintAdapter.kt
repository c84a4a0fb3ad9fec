/*
 * The print system first calls onLayout with the chosen attributes, which are kept after forcing
 * the orientation. onWrite then draws the bitmap on a single PDF page built from those attributes
 * and writes it to the destination. attributesFor fills in the page size, resolution and margins
 * the print dialog leaves unset.
 */
package evdarix.milibrisreader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument
import java.io.FileOutputStream

/**
 * Chooses whether attributesFor turns the media size to landscape or portrait.
 */
enum class PrintOrientation { PORTRAIT, LANDSCAPE }

/**
 * Prints one bitmap (the reader's page, ReaderUpdateHandler) as a one-page document: the bitmap
 * fills the page's printable area, centred, in the given orientation.
 */
class BitmapPrintAdapter(
    private val context: Context,
    val bitmap: Bitmap,
    private val orientation: PrintOrientation
) : PrintDocumentAdapter() {

    private var attributes: PrintAttributes? = null

    override fun onLayout(oldAttributes: PrintAttributes?, newAttributes: PrintAttributes, cancellationSignal: CancellationSignal?,
                          callback: LayoutResultCallback, extras: Bundle?) {
        attributes = attributesFor(newAttributes)
        val info = PrintDocumentInfo.Builder("page.pdf")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO)
            .setPageCount(1)
            .build()
        // The layout counts as changed only when the new attributes differ from the previous ones.
        callback.onLayoutFinished(info, oldAttributes != newAttributes)
    }

    override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal?,
                         callback: WriteResultCallback) {
        // If onWrite comes before any layout, the defaults of an empty builder are used.
        val document = PrintedPdfDocument(context, attributes ?: attributesFor(PrintAttributes.Builder().build()))
        try {
            val page = document.startPage(0)
            val content = RectF(page.info.contentRect)
            val matrix = Matrix()
            // CENTER scales without distortion to fit the printable rectangle: a 1000 × 2000
            // bitmap in a 500 × 500 area is scaled by 0.25 to 250 × 500 and shifted 125 to the
            // right.
            matrix.setRectToRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), content, Matrix.ScaleToFit.CENTER)
            page.canvas.drawBitmap(bitmap, matrix, null)
            document.finishPage(page)
            // the destination stays open: the print system closes it
            document.writeTo(FileOutputStream(destination.fileDescriptor))
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (error: Exception) {
            // Any failure in drawing or writing is reported with the exception's message; the
            // finally block closes the document either way.
            callback.onWriteFailed(error.message)
        } finally {
            document.close()
        }
    }

    /** The given attributes in the bitmap's orientation (A4, 300 dpi and no margins where none are given). */
    private fun attributesFor(given: PrintAttributes): PrintAttributes {
        val mediaSize = given.mediaSize ?: PrintAttributes.MediaSize.ISO_A4
        return PrintAttributes.Builder()
            .setMediaSize(if (orientation == PrintOrientation.LANDSCAPE) mediaSize.asLandscape() else mediaSize.asPortrait())
            .setResolution(given.resolution ?: PrintAttributes.Resolution("page", "page", 300, 300))
            .setMinMargins(given.minMargins ?: PrintAttributes.Margins.NO_MARGINS)
            .build()
    }
}
