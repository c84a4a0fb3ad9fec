/*
 * Queues page tiles for background rendering into pooled bitmaps and releases them again.
 * loadTileDrawable marks a tile as loading, cancels its earlier task on the shared renderer, picks
 * a task mode, force-cancels pending tasks with a lower mode and submits a new task to the
 * renderer's executor. renderTile works out which page of a one- or two-page spread the tile
 * covers, the zoomed render size and the tile origin, takes a bitmap from BitmapPool and asks the
 * lazily made document handle to render. unloadTileDrawable cancels the tile's task, hands its
 * bitmap back to the pool and clears the loading flag.
 */
package evdarix.milibrisreader

import android.graphics.Bitmap
import android.graphics.RectF
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.utils.AppLogHolder
import com.evdarix.onereader.utils.runOnBGThread
import kotlin.math.roundToInt

class PdfTileLoader(
    index: Int,
    isEnabled: Boolean,
    assetsRepository: AssetsRepository,
    val renderCallbacks :RenderCallbacks
) : AbstractTileRenderer(index,isEnabled) {

    /**
     * Must be set before a tile that holds a drawable is unloaded, because unloadTileDrawable
     * dereferences it with !! to reach the bitmap pool; renderTile just returns while it is null.
     */
    var pdfView: PdfZoomView? = null

    val levels = 3

    override fun getMaxLevel(): Int {
        return this.levels
    }

    override fun loadTileDrawable(pageState: PageState) {
        val pageIndex = pageState.index
        // The loading flag stops a tile from being queued twice; unloadTileDrawable clears it, as
        // does a render that finds nothing to draw.
        if (pageState.loading.not()) {
            pageState.loading = true
            AppLogHolder.logger.v(
                "v46",
                "loadTileDrawable #${pageIndex}; ${pageState.bounds()}"
            )
            /* Queue the tile for rendering */
            val renderer = rendererPool.get()
            val callbacks = TaskCallbacks(0, this, pageState)
            // Any task already queued for this same tile is cancelled before a new one is
            // submitted.
            renderer.cancel(pageState)

            /* Pending tasks with a lower task mode than this tile's one get force-cancelled */
            val existingTasks = renderer.pending
            // Mode used when nothing is pending.
            var taskMode = 1
            if (existingTasks.isNotEmpty()) {
                val fullTaskMode =
                    existingTasks.firstOrNull { existingTask -> existingTask.tile.index == pageIndex }
                val slotTaskMode = existingTasks.firstOrNull { existingTask ->
                    listOf(existingTask.tile.index, existingTask.tile.slot).contains(pageIndex)
                }
                // A pending task for the same page index lends its mode, otherwise one whose slot
                // matches; with neither, the tile gets one above the highest pending mode.
                // Example: pending modes 2 and 5 with no match give 6, so both are force-cancelled
                // below.
                taskMode = when {
                    fullTaskMode == null && slotTaskMode != null -> slotTaskMode.task.taskMode
                    fullTaskMode == null && slotTaskMode == null -> existingTasks.maxOf { it.task.taskMode } + 1
                    else -> fullTaskMode!!.task.taskMode
                }

                // Only strictly lower modes are cancelled, so tasks sharing this tile's mode keep
                // running.
                existingTasks.filter { it.task.taskMode < taskMode }.forEach { task ->
                    AppLogHolder.logger.v("jg6", "Cancelled: ${task.tile}; Forced")
                    /* Force-cancel this existing rendering task */
                    renderer.cancel(task.tile)
                }
            }

            /* Submit for rendering */
            val task = ParallelExecution.Task(
                taskMode,
                pageState,
                DispatchedTask(pageState, renderer, callbacks, pageState, 4)
            )
            val future = renderer.executor.submit(task, pageState) as ParallelExecution.FTask<ParallelExecution.Task>
            // The future is added to the renderer's pending list so that later calls see its task
            // mode.
            existingTasks.add(future)
        }
    }

    override fun unloadTileDrawable(tile: PageState) {
        AppLogHolder.logger.v("v46", "unloadTileDrawable #${tile.index}; ${tile.bounds()}")
        // A failed cancel is only logged, so the bitmap is still released below.
        try {
            rendererPool
                .get()
                .cancel(tile)

        } catch (f: Throwable) {
            AppLogHolder.logger.e("v46", "Failed cancelling rendering for ${tile}", f)
        }

        tile.drawable?.let { drawable ->
            val texture = drawable.bitmap
            // The drawable is cleared before its bitmap goes back to the pool, so the tile no
            // longer points at a bitmap that may be reused.
            tile.drawable = null
            BitmapPool
                .obtain(pdfView!!.context, 768)
                .put(texture)
        }

        // Clearing the flag lets loadTileDrawable queue this tile again.
        tile.loading = false
    }

    fun getPageForTile(pageBounds: RectF): Page? {
        if (pdfView == null) return null
        var pageForTile: Page?
        pageForTile = this.pdfView!!.firstPage
        var leftPagePercentage: Float
        val leftPageWidth: Float
        var leftPageHeight: Float
        var rightPageWidth: Float
        val rightPageHeight: Float
        // For a spread, the shorter page is scaled up to the taller one's height, and both are
        // fitted side by side into the view. Example: 600x800 and 600x1000 pages make the left
        // page 750x1000; in a 1500x1000 view the scale is min(1500/1350, 1000/1000) = 1, so the
        // left page is 750 wide.
        if (this.pdfView!!.secondPage != null) {
            leftPagePercentage = this.pdfView!!.firstPage!!.width
            leftPageHeight = this.pdfView!!.firstPage!!.height
            this.pdfView!!.secondPage
            val volume = this.pdfView!!.secondPage!!.width
            val brightness = this.pdfView!!.secondPage!!.height
            rightPageWidth = volume
            if (leftPageHeight < brightness) {
                val deltaVolume = brightness / leftPageHeight
                leftPagePercentage *= deltaVolume
                leftPageHeight *= deltaVolume
            } else if (leftPageHeight > brightness) {
                rightPageWidth *= leftPageHeight / brightness
            }
            leftPageWidth =
                Math.min(
                    this.viewWidth / (leftPagePercentage + rightPageWidth),
                    this.viewHeight / leftPageHeight
                ) * leftPagePercentage
            // The tile's horizontal centre decides the page. With a 750-wide left page,
            // contentLeft 0 and a tile spanning 800 to 1000, the centre is 900, which is past 750,
            // so the second page is used.
            rightPageHeight = 0.5f * (pageBounds.left + pageBounds.right)
            if (rightPageHeight > this.contentLeft + leftPageWidth) {
                pageForTile = this.pdfView!!.secondPage
            }
        }
        return pageForTile
    }

    /**
     *  Render individual tile, this is where actual conversion to the Bitmap and rendering will take place
     */
    fun renderTile(pageState: PageState, enlarge: DispatchingTask, largerQuality: DispatchingTask) {
        if (pdfView == null) return

        val page = getPageForTile(pageState.bounds())
        // Each level doubles the zoom: level 1 or below gives 1, and level 3 gives 4.
        val zoom = (1 shl (pageState.level - 1).coerceAtLeast(0)).toFloat()
        val originTop: Int
        val originLeft: Int
        val pdfHeight: Int
        val pdfWidth: Int
        if (pdfView!!.secondPage != null) {
            val firstPageWidth = pdfView!!.firstPage!!.width
            var firstPageHeight = pdfView!!.firstPage!!.height
            pdfView!!.secondPage
            val secondPageWidth = pdfView!!.secondPage!!.width
            val secondPageHeight = pdfView!!.secondPage!!.height
            var w1 = firstPageWidth
            var h1 = firstPageHeight
            var w2 = secondPageWidth
            var h2 = secondPageHeight
            if (h1 < h2) {
                val delta = h2 / h1
                w1 *= delta
                h1 *= delta
            } else if (h1 > h2) {
                w2 *= h1 / h2
            }
            // Same spread fitting as getPageForTile, so both agree on where the first page ends.
            val scale = Math.min(viewWidth / (w1 + w2), viewHeight / h1)
            val rescaledWidth1 = w1 * scale
            val rescaledWidth2 = w2 * scale
            if (page == pdfView!!.firstPage) {
                // Render size for the first page is the view without the second page's displayed
                // width, plus contentRight, times zoom.
                pdfWidth = ((viewWidth - rescaledWidth2 + contentRight) * zoom).roundToInt()
                pdfHeight = ((viewHeight + contentBottom) * zoom).roundToInt()
                originLeft =
                    (
                        (pageState.bounds().left - this.contentLeft) * zoom
                    ).roundToInt()
                originTop =
                    ((pageState.bounds().top - this.contentTop) * zoom).roundToInt()
            } else {
                pdfWidth = ((viewWidth - rescaledWidth1 + contentRight) * zoom).roundToInt()
                pdfHeight = ((viewHeight + contentBottom) * zoom).roundToInt()
                // The first page's displayed width is subtracted so the origin is measured from
                // the second page's left edge. Example: tile left 900, contentLeft 0, first width
                // 750, zoom 2 gives (900 - 750) * 2 = 300.
                originLeft =
                    (
                        (pageState.bounds().left - contentLeft - rescaledWidth1) * zoom
                    ).roundToInt()
                originTop =
                    ((pageState.bounds().top - contentTop) * zoom).roundToInt()
            }
        } else {
            // A single page is rendered at the whole view size plus the right and bottom content
            // offsets, times zoom.
            pdfWidth = ((viewWidth + contentRight) * zoom).roundToInt()
            pdfHeight = ((viewHeight + contentBottom) * zoom).roundToInt()
            originLeft =
                ((pageState.bounds().left - contentLeft) * zoom).roundToInt()
            originTop = ((pageState.bounds().top - contentTop) * zoom).roundToInt()
        }

        /* First we need to get a Bitmap from a pool */
        val reusableBitmap: Bitmap = try {
            BitmapPool
                .obtain(pdfView!!.context, 768)
                .take()
        } catch (pex: Throwable) {
            /* If we failed obtaining a reusable bitmap, hand the tile over to a background thread */
            runOnBGThread(DispatchedTask(pageState, this, enlarge, largerQuality, 1))
            return
        }

        // With no page or no document handle, the bitmap goes back to the pool and loading is
        // cleared so the tile can be queued again.
        if (page == null || tileRenderer.value == null) {
            BitmapPool
                .obtain(pdfView!!.context, 768)
                .put(reusableBitmap)
            pageState.loading = false
            largerQuality.invoke()
            return
        }
        page?.let { _ ->
            val callbacks = PdfRenderListener(pageState, this, largerQuality)
            val value = tileRenderer.value
            /* Now render the actual tile */
            if (value != null) {
                // Any render exception is logged and reported through the listener as a
                // PagePDFRenderError.
                try {
                    value.repository.renderPage(
                      pageIndex=  page.number ,pageRenderRequest= PageRenderRequest(
                          page = value,
                          pageWidth = pdfWidth,
                          pageHeight = pdfHeight,
                          originLeft = originLeft,
                          originTop = originTop,
                          bitmap = reusableBitmap,
                          enlarge =  enlarge,
                          callbacks = callbacks
                      )
                    )

                } catch (ex: Throwable) {
                    AppLogHolder.logger.e("ma6", ex.toString(), ex)
                    callbacks.onFailure(
                        ReaderError.IssueError.PagePDFRenderError(
                            "Encrypted PDF render failed",
                            ex
                        )
                    )
                }
            }
        }
    }

    /**
     * Kotlin's lazy builds the handle once, on first access, using its default synchronized mode;
     * a null result stays cached.
     */
    val tileRenderer: Lazy<PdfDocumentHandle?> =
        lazy(DispatchingTask(18, this, assetsRepository))

    companion object {
        // Kept in the companion object, so every loader shares this renderer; @JvmField exposes it
        // as a static field.
        @JvmField
        val rendererPool = ThreadLocalRenderer(12)
    }
}
