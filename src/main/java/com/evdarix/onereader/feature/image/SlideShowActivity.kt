/*
 * Shows a full-screen, horizontally paged set of slideshow images with a title, a close button and
 * a caption for the current image. onCreate inflates the layout, wraps its views in an
 * ArticleBindingHolder stored in binding, then reads the image list and title from the intent
 * extras. It then builds the SlideShowAdapter and wires the RecyclerView with a snap helper, an
 * indicator decoration and a scroll listener that receives this activity. showCaption reads both
 * binding and imageList, so it only has effect after onCreate has set binding and before onDestroy
 * clears it.
 */
package com.evdarix.onereader.feature.image

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.product.SlideShowImage
import evdarix.milibrisreader.ArticleBindingHolder
import evdarix.milibrisreader.BaseActivity
import evdarix.milibrisreader.EdgeToEdgeHelper
import evdarix.milibrisreader.HeaderSerializer
import evdarix.milibrisreader.IndicatorDecoration
import evdarix.milibrisreader.PageScrollListener
import evdarix.milibrisreader.R
import evdarix.milibrisreader.RecyclerSnapHelper
import evdarix.milibrisreader.SlideShowAdapter
import evdarix.milibrisreader.ViewLookup

internal class SlideShowActivity : BaseActivity() {

    /**
     * Set from the "titleKey" extra; null when that extra is absent, which leaves the title view
     * empty.
     */
    private var title: String? = null
    /**
     * Replaced in onCreate by the "slideShowImageListKey" extra; stays empty when the extras or
     * the list are missing, so the adapter and showCaption see zero images.
     */
    private var imageList: ArrayList<SlideShowImage> = arrayListOf()
    private var adapter: SlideShowAdapter? = null
    private var binding: ArticleBindingHolder? = null
    private val snapHelper = RecyclerSnapHelper()

    companion object {
        // Index of the image whose caption is shown when the screen opens; 0 is the first image.
        const val startPosition = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, ahead of any content being set.
        EdgeToEdgeHelper.enable(this)
        super.onCreate(savedInstanceState)

        // From Android Q the system can draw a contrast scrim behind the navigation bar; turning
        // it off keeps the bar transparent over the images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }

        layoutInflater
            .inflate(R.layout.or_slideshow_activity, null, false)
            .run {
                val captionText = requireChildView<TextView>(R.id.caption_text)
                val closeButton = requireChildView<AppCompatImageView>(R.id.close_button)
                val imagesRecycler = requireChildView<RecyclerView>(R.id.images_recycler)
                val titleTextView = requireChildView<TextView>(R.id.title)
                val toolbar = requireChildView<LinearLayout>(R.id.toolbar)
                // The layout root must be a ConstraintLayout, otherwise this cast throws.
                val parentView = this as ConstraintLayout

                ArticleBindingHolder(
                    parentView = parentView,
                    captionText = captionText,
                    closeButton = closeButton,
                    imagesRecycler = imagesRecycler,
                    title = titleTextView,
                    toolbar = toolbar
                )
            }
            .run {
                setContentView(parentView)
                // The bottom system inset becomes the toolbar's bottom padding, so in edge-to-edge
                // mode the toolbar sits above the navigation bar.
                HeaderSerializer.applyWindowInsets(parentView) { insets ->
                    toolbar.setPadding(0, 0, 0, insets.bottom)
                }
                this@SlideShowActivity.binding = this
            }

        intent.extras?.apply {
            // A missing list falls back to an empty one rather than null.
            imageList = getParcelableArrayList("slideShowImageListKey") ?: arrayListOf()
            title = getString("titleKey")
            getString("descriptionKey")
        }

        // binding was set above, so the adapter exists before it is assigned to the recycler
        // below.
        binding?.apply {
            adapter = SlideShowAdapter(imagesRecycler, imageList)
        }

        binding?.run {
            with(imagesRecycler) {
                closeButton.setOnClickListener { finish() }
                // Qualified because the unqualified title here is the holder's TextView, not the
                // activity's string.
                title.text = this@SlideShowActivity.title
                snapHelper.attachTo(this)
                addItemDecoration(IndicatorDecoration().apply {
                    activeColor = getColor(R.color.or_indicator_active_color)
                    inactiveColor = getColor(R.color.or_indicator_inactive_color)
                })
                layoutManager =
                    LinearLayoutManager(this@SlideShowActivity, RecyclerView.HORIZONTAL, false)
                // Qualified because inside with(imagesRecycler) a plain adapter means the
                // RecyclerView's own property.
                adapter = this@SlideShowActivity.adapter
                // With an empty image list getOrNull returns null for position 0, so the caption
                // starts hidden.
                showCaption(startPosition)
                addOnScrollListener(PageScrollListener(this@SlideShowActivity))
            }
        }
    }

    /**
     * A position outside imageList, or a null or empty caption, hides the caption
     * view.
     */
    fun showCaption(position: Int) {
        binding?.run {
            with(captionText) {
                // Example: with two images, position 2 gives null and hides the view; a caption of
                // "" also hides it because isNullOrEmpty is true.
                val caption = imageList.getOrNull(position)?.caption
                isVisible = caption.isNullOrEmpty().not()
                text = caption
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Once binding is null, later showCaption calls do nothing.
        binding = null
    }

}

// Looks up a child of the inflated layout, failing with the missing view's resource name.
private inline fun <reified T : View> View.requireChildView(id: Int): T =
    ViewLookup.findChild(id, this) as T?
        ?: throw NullPointerException(
            "Missing required view with ID: " + resources.getResourceName(id)
        )
