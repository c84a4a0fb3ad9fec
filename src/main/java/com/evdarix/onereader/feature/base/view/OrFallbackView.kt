/*
 * A fallback layer made of an error pop-in and a progress bar. init inflates the layout, binds
 * both children and fails construction if either is missing, then fills the pop-in with default
 * title, message, image and button labels. showError makes this view visible, hides the progress
 * bar and shows the pop-in with caller-supplied content and actions. topDecorHeight stores the top
 * inset as top padding, and topBannerHeight reports that inset only while the view is visible.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.updateVisibility
import evdarix.milibrisreader.DrawableIds
import evdarix.milibrisreader.LayoutIds
import evdarix.milibrisreader.OrFallbackBinding
import evdarix.milibrisreader.StringIds
import evdarix.milibrisreader.ViewFinder
import evdarix.milibrisreader.ViewIds

class OrFallbackView : ConstraintLayout {

    var binding: OrFallbackBinding

    init {
        LayoutInflater.from(context).inflate(LayoutIds.or_fallback_view, this)
        // Look up every required child view; the id of the first missing one is reported
        binding = run {
            // id tracks the current lookup, so the exception below names the first child that was
            // not found.
            var id = ViewIds.fallback_popin_view
            val fallbackPopinView = ViewFinder.findChildViewById(id, this) as PopInView?
            if (fallbackPopinView != null) {
                id = ViewIds.fallback_progress_bar
                val fallbackProgressBar = ViewFinder.findChildViewById(id, this) as ProgressBar?
                if (fallbackProgressBar != null) {
                    return@run OrFallbackBinding(this, fallbackPopinView, fallbackProgressBar)
                }
            }
            val resourceName = resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // These defaults stay until showError replaces the title, message and image. The button
        // labels are never changed afterwards.
        val popinView = binding.fallbackPopinView
        popinView.setTitle(popinView.context.getString(StringIds.or_fallback_title))
        popinView.setMessage(popinView.context.getString(StringIds.or_error_technical_issues))
        popinView.setImage(DrawableIds.img_popin_default_illustration)
        popinView.binding.retryButton.text = popinView.context.getString(StringIds.or_fallback_retry_button)
        popinView.binding.closeButton.text = popinView.context.getString(StringIds.or_fallback_close_button)
    }

    /**
     * The only constructor is the XML-inflation one, with defStyleAttr 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    /** The top inset (status bar) the error pop-in keeps below. */
    var topDecorHeight: Int
        get() = paddingTop
        set(value) = updatePadding(top = value)

    /** What this view takes of the top inset: all of it while it shows, else nothing. */
    val topBannerHeight: Int
        get() = if (isVisible) topDecorHeight else 0


    /**
     * The title and message are passed to the pop-in unchanged, even when null. The retry button
     * shows only when retryAction is non-null. The close button is always shown, and with a null
     * closeAction a click on it does nothing. Each call replaces both click listeners, so actions
     * from an earlier call are dropped.
     */
    fun showError(
        title: String?,
        message: String?,
        @DrawableRes
        image:Int,
        retryAction: (() -> Unit)? = null,
        closeAction: (() -> Unit)? = null,
    ) {
        // This makes the fallback view itself visible; the progress bar is then hidden so that
        // only the pop-in shows.
        show()
        binding.fallbackProgressBar.hide()
        binding.apply {
            fallbackPopinView.show()
            fallbackPopinView.setTitle(title)
            fallbackPopinView.setMessage(message)
            fallbackPopinView.setImage(image)
            val retryButton = binding.fallbackPopinView.binding.retryButton
            retryButton.updateVisibility(retryAction != null)
            retryButton.setOnClickListener { retryAction?.invoke() }
            val closeButton = binding.fallbackPopinView.binding.closeButton
            closeButton.updateVisibility(true)
            closeButton.setOnClickListener { closeAction?.invoke() }
        }
    }
}
