/*
 * Shows one image from a URL in a zoomable view with a close button, as the target of a
 * shared-element enter transition. onCreate inflates the layout into HalfHeightHeaderViews and
 * pads the zoom view by the bottom system inset. It then postpones the enter transition and loads
 * the "oneReaderImageUrl" extra as a bitmap through Glide. The transition starts once the bitmap
 * is set, when the load fails, or at once when no URL was passed.
 */
package com.evdarix.onereader.feature.image

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdarix.onereader.feature.zoom.view.ZoomView
import evdarix.milibrisreader.BaseActivity
import evdarix.milibrisreader.EdgeToEdgeHelper
import evdarix.milibrisreader.HalfHeightHeaderViews
import evdarix.milibrisreader.HeaderSerializer
import evdarix.milibrisreader.R
import evdarix.milibrisreader.ViewLookup

internal class ZoomableImageFullScreenActivity : BaseActivity() {


    /**
     * Set in onCreate after inflation and cleared in onDestroy.
     */
    private var binding: HalfHeightHeaderViews? = null
    /**
     * Null when the extra is missing, in which case no load is made.
     */
    private var imageUrl: String? = null

    companion object {
        const val initialIndex = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeHelper.enable(this)
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }

        layoutInflater
            .inflate(R.layout.or_zoomable_image_activity, null, false)
            .run {
                // Only checked for presence: a layout without the caption view throws here, even
                // though the view is not kept.
                requireChildView<TextView>(R.id.caption_text)
                val closeButton = requireChildView<AppCompatImageView>(R.id.close_button)
                val imageView = requireChildView<ZoomView>(R.id.imageView)
                // The layout root must be a ConstraintLayout, otherwise this cast throws.
                val parentView = this as ConstraintLayout

                HalfHeightHeaderViews(
                    parentView = parentView,
                    closeButton = closeButton,
                    zoomView = imageView
                )
            }
            .run {
                setContentView(parentView)
                // The bottom system inset becomes the zoom view's bottom padding, keeping its
                // content above the navigation bar in edge-to-edge mode.
                HeaderSerializer.applyWindowInsets(parentView) { insets ->
                    zoomView.setPadding(0, 0, 0, insets.bottom)
                }
                this@ZoomableImageFullScreenActivity.binding = this
            }

        intent.extras?.apply {
            imageUrl = getString("oneReaderImageUrl")
        }

        binding?.run {
            // Holds the enter transition until the image is in place; each branch below must call
            // startPostponedEnterTransition or the transition stays held.
            postponeEnterTransition()

            closeButton.setOnClickListener { finish() }

            with(zoomView) {
                // The shared-element name under which the zoom view takes part in the transition.
                transitionName = "oneReaderImageTransition"
            }
            // With no URL the elvis branch starts the transition at once, since nothing will load.
            imageUrl?.let {
                Glide
                    .with(this@ZoomableImageFullScreenActivity)
                    .asBitmap()
                    .listener(object : RequestListener<Bitmap> {
                        // On failure the transition still starts, posted to the view's thread, so
                        // the screen opens without an image.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                            zoomView.post { startPostponedEnterTransition() }
                            // Returning false lets Glide also deliver the result to the request's
                            // target.
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            // submit() loads without a view target, so the bitmap is set and the
                            // transition started through post on the view's UI thread.
                            zoomView.post { zoomView.setImageBitmap(resource); startPostponedEnterTransition() }
                            return false
                        }
                    })
                    .load(it)
                    .submit()
            } ?: startPostponedEnterTransition()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the view references held by binding.
        binding = null
    }

}

// Looks up a child of the inflated layout, failing with the missing view's resource name.
private inline fun <reified T : View> View.requireChildView(id: Int): T =
    ViewLookup.findChild(id, this) as T?
        ?: throw NullPointerException(
            "Missing required view with ID: " + resources.getResourceName(id)
        )
