/*
 * Shows one or two PDF pages in a zoomable view whose drawing is done by a list of renderers.
 * configureScales sets zoom limits from the screen size, shows a placeholder sized like the page
 * or spread, and asks the assets repository for the page images. showLdBitmaps swaps in a two-page
 * drawable, notifies renderListener and calls rebuildRenderers to install a fresh tile loader and
 * background renderer. destroy removes the renderers, and destroys the ones that support it, only
 * once per configureScales call, because configureScales clears the destroyed flag again.
 */
package com.evdarix.onereader.feature.zoom

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.feature.zoom.renderer.BoxZoomRenderer
import com.evdarix.onereader.feature.zoom.view.ZoomView
import com.evdarix.onereader.utils.AppLogHolder
import kotlin.math.pow
import kotlin.math.roundToInt
import evdarix.milibrisreader.AssetsRepository
import evdarix.milibrisreader.AssetsRepositoryImpl
import evdarix.milibrisreader.BackgroundRenderer
import evdarix.milibrisreader.CurrentZoomCallback
import evdarix.milibrisreader.Destroyable
import evdarix.milibrisreader.DoublePageDrawable
import evdarix.milibrisreader.ImageRequestHandle
import evdarix.milibrisreader.PageImageCallback
import evdarix.milibrisreader.PdfTileLoader
import evdarix.milibrisreader.PlaceholderDrawable
import evdarix.milibrisreader.R
import evdarix.milibrisreader.ReaderHost

class PdfZoomView(
    context: Context,
    attrs: AttributeSet
) : ZoomView(context, attrs, 0), Destroyable {

    private val baseSteps = 3
    private var stepCount = baseSteps

    /**
     * configureScales casts this to AssetsRepositoryImpl. When a first page is set, it must also
     * be non-null.
     */
    var assetsRepository: AssetsRepository? = null

    var longPressEnabled = false

    var firstPage: Page? = null
    var secondPage: Page? = null

    var firstPageLoader: ImageRequestHandle? = null
    var secondPageLoader: ImageRequestHandle? = null

    /**
     * Read only through the getters below, which hide bitmaps that have been recycled.
     */
    var firstBitmap: Bitmap? = null
    var secondBitmap: Bitmap? = null

    /**
     * Returns null for a recycled bitmap, so showLdBitmaps treats it like one that is not loaded.
     */
    private val mFirstLdBitmap: Bitmap?
        get() = firstBitmap?.takeIf { !it.isRecycled }

    private val mSecondLdBitmap: Bitmap?
        get() = secondBitmap?.takeIf { !it.isRecycled }

    /**
     * Guards destroy so renderers are torn down once; configureScales sets it back to false.
     */
    var destroyed = false

    var renderListener: ReaderHost? = null
    var zoomAnimator: ObjectAnimator? = null
    /**
     * Saved by setTilesEnabled so tile loaders created later in rebuildRenderers start with the
     * same enabled state.
     */
    var currentZoomView = true

    override fun destroy() {
        val first = firstPage
        val second = secondPage

        if (second != null) {
            AppLogHolder.logger.d(
                "PdfZoomView",
                "destroy #${first?.number}/#${second.number}; $destroyed"
            )
        } else {
            AppLogHolder.logger.d(
                "PdfZoomView",
                "destroy #${first?.number}; $destroyed"
            )
        }

        // The log line is written on every call, but teardown runs only on the first call after
        // configureScales.
        if (!destroyed) {
            destroyed = true
            // The list is copied because removeRenderer changes it during the loop. Every renderer
            // is removed, but only Destroyable ones get destroy called.
            ArrayList(renderers).forEach { renderer ->
                (renderer as? Destroyable)?.destroy()
                removeRenderer(renderer)
            }
        }
    }

    fun withBoxZoomRenderer(action: (BoxZoomRenderer, CurrentZoomCallback) -> Unit) {
        // Only the first BoxZoomRenderer is used; if there is none, the action is never called.
        val first = renderers.firstOrNull { it is BoxZoomRenderer }
        if (first != null) {
            action(first as BoxZoomRenderer, CurrentZoomCallback(this, 1))
        }
    }

    fun setTilesEnabled(value: Boolean) {
        currentZoomView = value
        // Only tile loaders whose state actually changes are touched, so a second call with the
        // same value does nothing.
        ArrayList(renderers).forEach { renderer ->
            if (renderer is PdfTileLoader && renderer.enabled != value) {
                renderer.enabled = value
                if (!value) {
                    // Recycle every loaded tile when tiles get disabled
                    val tiles = renderer.tiles
                    var index = 0
                    // tiles is walked by index with keyAt, visiting each page key once and
                    // recycling every tile under it.
                    while (index < tiles.size()) {
                        val pageTiles = tiles.get(tiles.keyAt(index))
                        index++
                        for (tile in pageTiles) {
                            renderer.recycleTile(tile)
                        }
                    }
                }
                // postInvalidate schedules a redraw and can be called from a non-UI thread.
                renderer.view?.postInvalidate()
            }
        }
    }

    fun rebuildRenderers() {
        // Old tile loaders and background renderers are removed first, so repeated calls leave one
        // of each. filterIsInstance returns a new list, so removing renderers inside forEach does
        // not disturb the loop.
        renderers.filterIsInstance(PdfTileLoader::class.java).forEach(::removeRenderer)
        renderers.filterIsInstance(BackgroundRenderer::class.java).forEach(::removeRenderer)

        // A screen whose smallest width is above 600dp gets 4 loader threads, otherwise 5. For
        // example, a 720dp tablet gets 4 and a 411dp phone gets 5.
        val threadCount =
            if (context.resources.configuration.smallestScreenWidthDp > 600) {
                4
            } else {
                5
            }

        val tileLoader = PdfTileLoader(
            threadCount,
            currentZoomView,
            assetsRepository,
            CurrentZoomCallback(this, 0)
        )
        renderers.add(tileLoader)

        val resolvedBackgroundColor = context.getColor(R.color.or_background_color)
        renderers.add(BackgroundRenderer(resolvedBackgroundColor))
    }

    fun configureScales() {
        destroyed = false

        width.toFloat()
        height.toFloat()

        minimumScale = 1f
        scaleType = ImageView.ScaleType.FIT_CENTER

        // Above 600dp the maximum scale is 2^2 = 4 and the medium scale is (4 - 1) * 0.5 = 1.5.
        // Otherwise they are 2^3 = 8 and (8 - 1) * 0.5 = 3.5.
        if (context.resources.configuration.smallestScreenWidthDp > 600) {
            maximumScale = 2.0.pow(2.0).toFloat()
            mediumScale = (2.0.pow(2.0) - 1).toFloat() * 0.5f
        } else {
            maximumScale = 2.0.pow(3.0).toFloat()
            mediumScale = (2.0.pow(3.0) - 1).toFloat() * 0.5f
        }

        if (firstPage != null || secondPage != null) {
            val baseColor = context.getColor(R.color.or_page_view_holder_color)

            when {
                firstPage != null && secondPage != null -> {
                    var firstBitmapWidth = firstPage!!.width.toFloat()
                    var firstBitmapHeight = firstPage!!.height.toFloat()
                    var secondBitmapWidth = secondPage!!.width.toFloat()
                    val secondBitmapHeight = secondPage!!.height.toFloat()

                    // The shorter page's size is scaled up to the taller page's height. First
                    // 600x800 and second 500x1000 give ratio 1.25, so the first becomes 750x1000
                    // and the placeholder is 1250x1000. First 600x1000 and second 500x800 widen
                    // the second to 625, so the placeholder is 1225x1000; its height always comes
                    // from the first page.
                    when {
                        firstBitmapHeight < secondBitmapHeight -> {
                            val ratio = secondBitmapHeight / firstBitmapHeight
                            firstBitmapWidth *= ratio
                            firstBitmapHeight *= ratio
                        }
                        firstBitmapHeight > secondBitmapHeight -> {
                            val ratio = firstBitmapHeight / secondBitmapHeight
                            secondBitmapWidth *= ratio
                        }
                    }

                    setImageDrawable(
                        PlaceholderDrawable(
                            baseColor,
                            (firstBitmapWidth + secondBitmapWidth).roundToInt(),
                            firstBitmapHeight.roundToInt()
                        )
                    )
                }

                firstPage == null -> {
                    setImageDrawable(
                        PlaceholderDrawable(
                            baseColor,
                            secondPage!!.width.toFloat().roundToInt(),
                            secondPage!!.height.toFloat().roundToInt()
                        )
                    )
                }

                // A lone first page numbered 1 matches no branch, so no placeholder is set for it.
                firstPage?.number != 1 -> {
                    setImageDrawable(
                        PlaceholderDrawable(
                            baseColor,
                            firstPage!!.width.toFloat().roundToInt(),
                            firstPage!!.height.toFloat().roundToInt()
                        )
                    )
                }
            }

            // The handles are kept in firstPageLoader and secondPageLoader. The first request
            // needs a non-null repository; the second request is skipped when the repository is
            // null.
            firstPage?.let {
                val handle = ImageRequestHandle(PageImageCallback(this, 5))
                firstPageLoader = handle
                (assetsRepository!! as AssetsRepositoryImpl).requestPageImage(context, it.number, handle)
            }

            secondPage?.let {
                val handle = ImageRequestHandle(ReaderHost(this, 3))
                secondPageLoader = handle
                assetsRepository?.let { repository ->
                    (repository as AssetsRepositoryImpl).requestPageImage(context, it.number, handle)
                }
            }
        }
    }

    companion object {
        @JvmField
        val defaultMode = 0

        @JvmStatic
        fun firstLdBitmapOf(view: PdfZoomView): Bitmap? = view.mFirstLdBitmap

        @JvmStatic
        fun secondLdBitmapOf(view: PdfZoomView): Bitmap? = view.mSecondLdBitmap

        // Shows both low definition bitmaps side by side once loaded and notifies the listener
        @JvmStatic
        fun showLdBitmaps(view: PdfZoomView) {
            // If either bitmap is missing or recycled, the current drawable stays. The listener is
            // still notified and the renderers are still rebuilt on every call.
            if (view.mFirstLdBitmap != null && view.mSecondLdBitmap != null) {
                view.setImageDrawable(DoublePageDrawable(view.mFirstLdBitmap!!, view.mSecondLdBitmap!!))
            }
            view.renderListener?.onSuccessListener(Unit)
            view.rebuildRenderers()
            view.postInvalidate()
        }
    }
}
