/*
 * PdfRenderListener takes the outcome of rendering one PDF page and updates that page's state. It
 * then invokes postRender on both the success and failure paths, so follow-up rendering continues
 * either way. Notifications to the tile loader are posted to the UI thread.
 */
package evdarix.milibrisreader

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import com.evdarix.onereader.utils.AppLogHolder
import com.evdarix.onereader.utils.runOnUiThread

class PdfRenderListener(
    val page: PageState,
    val pdfTileLoader: PdfTileLoader,
    val postRender: DispatchingTask
) : BaseListener {

    override fun onFailure(readerError: ReaderError) {

        // loading is cleared before postRender runs, and on failure the page's drawable is left
        // unchanged.
        page.loading = false
        postRender.invoke()
        AppLogHolder.logger.v(
            "v46",
            "Error while rendering PDF #${page.pageNumber}; $page",
            readerError
        )
        // The error is forwarded to the tile loader on the UI thread.
        runOnUiThread(
            DispatchingTask(
                21,
                pdfTileLoader,
                readerError,
            )
        )
    }

    override fun onSuccessListener(o: Any?) {
        // The result must be a Bitmap, and it is wrapped with the view's resources.
        val drawable = BitmapDrawable (
            pdfTileLoader.pdfView!!.resources,
            o as Bitmap
        )
        page.drawable = drawable
        page.loading = false
        runOnUiThread(pdfTileLoader::onTileLoaded)
        AppLogHolder.logger.v("v46", "Success while rendering PDF #${page.pageNumber}; $page")
        // postRender runs only after the drawable is set and the tile callback has been posted.
        postRender.invoke()
    }
}
