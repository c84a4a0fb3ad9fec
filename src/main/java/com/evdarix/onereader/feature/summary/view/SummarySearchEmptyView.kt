/*
 * Shows an empty-result panel for search with an icon, a title, an optional description and an
 * optional retry button, inflated into this LinearLayout in init. Assigning state fills those
 * views from a SearchResultState, or hides the whole panel when it is null. Assigning onRetry
 * attaches the handler to the retry button. Assigning displayMode recolours all four child views
 * and rebuilds the retry button's rounded, bordered ripple background. Each property does its work
 * only in its setter, so nothing is applied until it is assigned after construction.
 */
package com.evdarix.onereader.feature.summary.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import com.evdarix.onereader.data.DisplayMode
import evdarix.milibrisreader.Converters
import evdarix.milibrisreader.DefaultRetry
import evdarix.milibrisreader.R
import evdarix.milibrisreader.RetryClickListener
import evdarix.milibrisreader.SearchResultState

internal class SummarySearchEmptyView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Lazy because the children exist only after init inflates the layout, and init runs after
     * these property initializers.
     */
    private val iconViewLazy = lazy { findViewById<ImageView>(R.id.empty_icon) }
    private val titleViewLazy = lazy { findViewById<TextView>(R.id.empty_title) }
    private val descriptionViewLazy = lazy { findViewById<TextView>(R.id.empty_description) }
    private val retryButtonLazy = lazy { findViewById<Button>(R.id.empty_button) }

    private val iconView by iconViewLazy
    private val titleView by titleViewLazy
    private val descriptionView by descriptionViewLazy
    private val retryButton by retryButtonLazy

    var state: SearchResultState? = null
        set(value) {
            field = value
            // Reset first so that a panel hidden by an earlier null state shows again.
            visibility = initialVisibility
            value.run {
                if (this == null) {
                    visibility = GONE
                    // Returns from the setter, leaving the child views as they were.
                    return
                }

                // Read once so that the text and the visibility below use the same value.
                val descriptionRes = this.descriptionRes

                iconView.setImageDrawable(context.getDrawable(iconRes))
                titleView.text = titleText(context)

                with(descriptionView) {
                    // A null resource gives null text and, on the next line, a gone description.
                    text = descriptionRes?.let(context::getString)
                    isGone = descriptionRes == null
                }

                // The retry button is gone whenever the state's showRetry is false.
                retryButton.isGone = showRetry.not()
            }
        }

    /**
     * The initializer does not run the setter, so no click listener is attached to the button
     * until onRetry is assigned.
     */
    var onRetry: () -> Unit = DefaultRetry()
        set(value) {
            field = value
            // Each assignment replaces the previous click listener with one wrapping the new
            // handler.
            retryButton.setOnClickListener(RetryClickListener(value))
        }

    /**
     * The default LIGHT is stored without running the setter, so the layout's own colours stay
     * until displayMode is assigned.
     */
    var displayMode = DisplayMode.LIGHT
        set(displayMode) {
            field = displayMode

            // Each colour here picks the AUTO, LIGHT or DARK variant of its resource; these when
            // expressions must be exhaustive, so a new DisplayMode value needs a colour in every
            // block.
            iconView.imageTintList = ColorStateList.valueOf(
                displayMode.run {
                    context.getColor(
                        when (this) {
                            DisplayMode.AUTO -> R.color.or_summary_search_results_empty_icon_color
                            DisplayMode.LIGHT -> R.color.or_summary_search_results_empty_icon_color_light
                            DisplayMode.DARK -> R.color.or_summary_search_results_empty_icon_color_dark
                        }
                    )
                }
            )

            titleView.setTextColor(
                ColorStateList.valueOf(
                    displayMode.run {
                        context.getColor(
                            when (this) {
                                DisplayMode.AUTO -> R.color.or_summary_search_results_empty_title_color
                                DisplayMode.LIGHT -> R.color.or_summary_search_results_empty_title_color_light
                                DisplayMode.DARK -> R.color.or_summary_search_results_empty_title_color_dark
                            }
                        )
                    }
                )
            )

            descriptionView.setTextColor(
                ColorStateList.valueOf(
                    displayMode.run {
                        context.getColor(
                            when (this) {
                                DisplayMode.AUTO -> R.color.or_summary_search_results_empty_description_color
                                DisplayMode.LIGHT -> R.color.or_summary_search_results_empty_description_color_light
                                DisplayMode.DARK -> R.color.or_summary_search_results_empty_description_color_dark
                            }
                        )
                    }
                )
            )

            val backgroundColor = ColorStateList.valueOf(
                displayMode.run {
                    context.getColor(
                        when (this) {
                            DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_retry_background_color
                            DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_retry_background_color_light
                            DisplayMode.DARK -> R.color.or_summary_search_result_viewer_retry_background_color_dark
                        }
                    )
                }
            )
            val rippleColor = ColorStateList.valueOf(android.R.attr.colorControlHighlight)
            val strokeColor = ColorStateList.valueOf(
                displayMode.run {
                    context.getColor(
                        when (this) {
                            DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_retry_border_color
                            DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_retry_border_color_light
                            DisplayMode.DARK -> R.color.or_summary_search_result_viewer_retry_border_color_dark
                        }
                    )
                }
            )

            // Rebuilt on each assignment as a rectangle with rounded corners and a 1dp border,
            // wrapped in a RippleDrawable with no mask.
            retryButton.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // The eight values are an x and a y radius for each of the four corners, so every
                // corner gets 24dp converted to pixels.
                cornerRadii = FloatArray(8) { Converters.dpToPx(24).toFloat() }
                setColor(backgroundColor)
                setStroke(Converters.dpToPx(1), strokeColor)
            }.let { shape -> RippleDrawable(rippleColor, shape, null) }

            retryButton.setTextColor(
                ColorStateList.valueOf(
                    displayMode.run {
                        context.getColor(
                            when (this) {
                                DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_retry_text_color
                                DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_retry_text_color_light
                                DisplayMode.DARK -> R.color.or_summary_search_result_viewer_retry_text_color_dark
                            }
                        )
                    }
                )
            )

        }

    init {
        // Creates the child views that the lazy lookups above depend on.
        inflate(context, R.layout.or_summary_search_empty, this)
    }

    companion object {
        /**
         * The visibility that the state setter restores before applying a non-null state.
         */
        const val initialVisibility = View.VISIBLE
    }

}
