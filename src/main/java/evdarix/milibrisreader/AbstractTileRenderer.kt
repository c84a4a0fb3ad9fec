/*
 * Builds, on the first draw, a fixed grid of square tiles for each zoom level from 1 to maxLevel
 * that covers the view plus its content borders, then on every enabled draw chooses a level from
 * the image matrix scale. It maps the viewport into content coordinates, asks subclasses to load
 * visible tiles that lack content, draws the ones that have it, and has subclasses release tiles
 * that are off screen or on unused levels. The grid, viewport, view size and borders are fields
 * set once when zoomView is still null, and every later draw reads them. After destroy, draw stops
 * doing tile work.
 */
package evdarix.milibrisreader

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.SparseArray
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.feature.zoom.PdfZoomView
import com.evdarix.onereader.feature.zoom.view.ZoomView
import kotlin.math.roundToInt

abstract class AbstractTileRenderer(
    val maxLevel: Int,
    var enabled: Boolean,
) : ZoomRenderer, Destroyable {
    /**
     * Stays null until the first draw; it being null is what triggers the one-time grid setup.
     */
    var zoomView: ZoomView? = null
    /**
     * Viewport in content coordinates, rewritten on every enabled draw and tested against each
     * tile's bounds.
     */
    var visibleRect: RectF? = null
    /**
     * Keyed 1..maxLevel, each list filled once, so the later get calls in draw find a list for
     * every level.
     */
    val tilesByLevel = SparseArray<List<PageState>>()

    /**
     * Attacher borders rounded to whole pixels; they offset every tile's bounds.
     */
    var contentLeft = 0
    var contentTop = 0
    var contentRight = 0
    var contentBottom = 0

    /**
     * Stays -1 until the first draw, when the view's size is captured and never refreshed.
     */
    var viewWidth = -1
    var viewHeight = -1

    /**
     * Called for tiles that intersect the viewport but are recycled, and for tiles that leave the
     * viewport or sit on an undrawn level while holding a drawable or a pending request.
     */
    abstract fun releaseTile(tileState: PageState)

    /**
     * Called for a visible tile with no usable bitmap; that tile is skipped in this draw and is
     * drawn only once its drawable holds content.
     */
    abstract fun loadTile(tileState: PageState)

    override fun draw(
        view: ZoomView,
        canvas: Canvas,
        tilesOnly: Boolean,
    ) {
        // Runs once, because zoomView is set below; the view must be a PdfZoomView or this throws.
        if (zoomView == null) {
            val renderer = this as PdfTiledZoomRenderer
            if (view !is PdfZoomView) {
                throw IllegalStateException("PdfTiledZoomRenderer should only be used with PdfZoomView.")
            } else {
                renderer.pdfZoomView = view
                zoomView = view
                visibleRect = RectF()
                viewWidth = view.width
                viewHeight = view.height

                contentLeft = view.attacher!!.borderLeft.roundToInt()
                contentTop = view.attacher!!.borderTop.roundToInt()
                contentRight = view.attacher!!.borderRight.roundToInt()
                contentBottom = view.attacher!!.borderBottom.roundToInt()

                // The grid extends past the view's right and bottom by the border sizes.
                val w = viewWidth + contentRight
                val h = viewHeight + contentBottom

                (1..maxLevel).forEach { level ->
                    val tiles = mutableListOf<PageState>()
                    // In two-page mode the pages are scaled to one height and fitted side by side.
                    // For example, pages of 600x800 and 600x1000 in a 1080x1920 view make the
                    // first page 750x1000, and min(1080/1350, 1920/1000) = 0.8 gives 600.
                    val pdfView = renderer.pdfZoomView
                    // width of the first page when both pages are fitted side by side into the view
                    val fittedWidth =
                        if (pdfView != null && pdfView.n != null) {
                            var firstPageWidth = pdfView.firstPage!!.width.toFloat()
                            var firstPageHeight = pdfView.firstPage!!.height.toFloat()
                            pdfView.secondPage
                            var secondPageWidth = pdfView.secondPage!!.width.toFloat()
                            val secondPageHeight = pdfView.secondPage!!.height.toFloat()
                            if (firstPageHeight < secondPageHeight) {
                                val ratio = secondPageHeight / firstPageHeight
                                firstPageWidth *= ratio
                                firstPageHeight *= ratio
                            } else if (firstPageHeight > secondPageHeight) {
                                secondPageWidth *= firstPageHeight / secondPageHeight
                            }
                            Math.min(
                                viewWidth / (secondPageWidth + firstPageWidth),
                                viewHeight / firstPageHeight,
                            ) * firstPageWidth
                        } else {
                            0f
                        }
                    // the tile grid starts at or left of the view's left edge
                    var startX = fittedWidth.roundToInt().toFloat()
                    // Stepping back by 768 puts a column edge exactly at fittedWidth (600 gives
                    // -168, so an edge falls at 600); with fittedWidth 0 the grid starts at 0.
                    while (startX > 0f) {
                        startX -= 768f
                    }
                    // multiplier is 2^(level-1), so tiles are 768, 384 and 192 wide at levels 1, 2
                    // and 3, and 768 stays a whole multiple of each size.
                    val multiplier: Int = (1 until level).fold(1) { m, _ -> m * 2 }
                    val tileSize = 768 * 1f / multiplier
                    var y: Float = 0f
                    // Rows and columns begin while their start is inside w or h, so the last ones
                    // may run past the edge.
                    while (y < h) {
                        var x = startX
                        while (x < w) {
                            val bounds = RectF((contentLeft + x) * 1f, (contentTop + y) * 1f, (contentLeft + x + tileSize) * 1f, (contentTop + y + tileSize) * 1f)
                            val currentPage: Page? = renderer.getPageForTile(RectF(bounds.left, bounds.top, bounds.right, bounds.bottom))
                            val currentPdfView = renderer.pdfZoomView
                            // Two-page mode only: the tile's page on the first side points to
                            // number+1, otherwise number-1; a tile with no page gets 0 as its page
                            // and -1 or 1 as its neighbour.
                            val nextPage =
                                if (currentPdfView != null && currentPdfView.n != null) {
                                    if (currentPage === currentPdfView.firstPage) {
                                        (currentPage?.number ?: 0) + 1
                                    } else {
                                        (currentPage?.number ?: 0) - 1
                                    }
                                } else {
                                    null
                                }
                            tiles.add(
                                PageState(
                                    level = level,
                                    positionCenterX = bounds.left,
                                    positionCenterY = bounds.top,
                                    width = bounds.right,
                                    height = bounds.bottom,
                                    pageNumber = currentPage?.number ?: 0,
                                    nextPageNumber = nextPage,
                                ),
                            )
                            x += tileSize
                        }
                        y += tileSize
                    }
                    tilesByLevel.put(level, tiles)
                }
            }
        }
        // When disabled, draw does only the first-call setup and no tile work.
        if (enabled) {
            val matrix = view.attacher!!.imageMatrix
            val tmp = FloatArray(9)
            matrix.getValues(tmp)
            val scale = tmp[Matrix.MSCALE_X]
            val x = tmp[Matrix.MTRANS_X]
            val y = tmp[Matrix.MTRANS_Y]
            // each further level is meant for twice the zoom of the one before
            var zoom = (scale * 1.33f).roundToInt()
            var level = 1
            while (zoom > 1) {
                zoom /= 2
                level++
            }
            // Dividing the negated translation by scale turns screen offsets into content
            // coordinates; when the canvas matches the view, left is -x/scale and the width is
            // viewWidth/scale.
            visibleRect?.set(
                ((-x) * viewWidth * 1f) / (canvas.width * scale),
                ((-y) * viewHeight * 1f) / (canvas.height * scale),
                (((-x) * viewWidth * 1f) / (canvas.width * scale)) + (viewWidth * 1f / scale),
                (((-y) * viewHeight * 1f) / (canvas.height * scale)) + (viewHeight * 1f / scale),
            )

            (1..maxLevel).forEach { currentLevel ->
                if (currentLevel == level || currentLevel == level - 1) {
                    // Levels run in ascending order, so the coarser level-1 tiles are drawn first
                    // and the current level paints over them.
                    tilesByLevel.get(currentLevel).forEach { state ->
                        if (RectF.intersects(state.bounds(), visibleRect!!)) {
                            val drawable = state.drawable
                            val context = view.context
                            val hasContent =
                                if (drawable != null && drawable.bitmap.isRecycled) {
                                    // A recycled bitmap is handled by the check before drawing.
                                    true
                                } else if (drawable != null) {
                                    // The tile's bitmap is compared with a bitmap from the pool of
                                    // the same width, which goes straight back to the pool; a
                                    // bitmap equal to the pooled one counts as empty, so the tile
                                    // is loaded.
                                    val bitmapPool = BitmapPool.obtain(context, drawable.bitmap.width)
                                    val poolBitmap = bitmapPool.acquire()
                                    val sameAs = poolBitmap.sameAs(drawable.bitmap)
                                    bitmapPool.release(poolBitmap)
                                    !sameAs
                                } else {
                                    false
                                }
                            if (!hasContent) {
                                loadTile(state)
                                return@forEach
                            }
                            // Maps content bounds to screen: with left 768, scale 2 and x -500,
                            // the left edge lands at 1036.
                            state.drawable!!.setBounds(
                                (state.bounds().left * scale / 1f + x).roundToInt(),
                                (state.bounds().top * scale / 1f + y).roundToInt(),
                                (state.bounds().right * scale / 1f + x).roundToInt(),
                                (state.bounds().bottom * scale / 1f + y).roundToInt(),
                            )
                            // With tilesOnly the bounds are still updated and loading still
                            // starts, but nothing is painted.
                            if (!tilesOnly) {
                                if (!(state.drawable as BitmapDrawable).bitmap.isRecycled) {
                                    state.drawable!!.draw(canvas)
                                } else {
                                    releaseTile(state)
                                }
                            }
                        } else if (state.drawable != null || state.requested) {
                            // A tile outside the viewport keeps nothing: its bitmap or pending
                            // request is released.
                            releaseTile(state)
                        }
                    }
                } else {
                    // Levels outside the current pair are not drawn. Tiles there that hold a
                    // drawable or a request are released.
                    tilesByLevel.get(currentLevel).forEach { state ->
                        if (state.drawable != null || state.requested) {
                            releaseTile(state)
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves the grid in place; it only turns off further loading, drawing and releasing.
     */
    override fun destroy() {
        enabled = false
    }
}
