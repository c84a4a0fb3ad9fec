/*
 * Shows a toolbar counter for the current search result and recolours its label and value for a
 * display mode. The layout is inflated in init, and both text views are looked up lazily on first
 * use and then cached.
 */
package com.evdarix.onereader.feature.summary.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.evdarix.onereader.data.DisplayMode

import evdarix.milibrisreader.R

class ToolbarSummarySearchResultCounter @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * The lazy lookup runs only after init has inflated the layout, so the child is already there
     * when it is first read.
     */
    private val counterTextView: TextView by lazy { findViewById<TextView>(R.id.or_toolbar_summary_search_result_counter_value_tv) }
    private val labelTextView: TextView by lazy { findViewById<TextView>(R.id.or_toolbar_summary_search_result_counter_label_tv) }

    init {
        inflate(context, R.layout.or_toolbar_summary_search_result_counter, this)
    }

    /**
     * The position is zero-based and shown one-based: position 0 with resultsCount 5 passes 1 and
     * 5 to the format string.
     */
    fun setCounterText(position: Int, resultsCount: Int) {
        counterTextView.text = context.getString(R.string.or_summary_search_result_item_counter_format, position + 1, resultsCount)
    }

    /**
     * Sets the label text colour, the value text colour and the value's background tint from the
     * mode; each when needs a branch for every DisplayMode entry.
     */
    fun setDisplayMode(displayMode: DisplayMode) {
        labelTextView.setTextColor(ColorStateList.valueOf(
            context.getColor(when(displayMode) {
                DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_counter_label_color
                DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_counter_label_color_light
                DisplayMode.DARK -> R.color.or_summary_search_result_viewer_counter_label_color_dark
            })
        ))

        counterTextView.setTextColor(ColorStateList.valueOf(
            context.getColor(when(displayMode) {
                DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_counter_value_color
                DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_counter_value_color_light
                DisplayMode.DARK -> R.color.or_summary_search_result_viewer_counter_value_color_dark
            })
        ))
        counterTextView.backgroundTintList = ColorStateList.valueOf(
            context.getColor(when(displayMode) {
                DisplayMode.AUTO -> R.color.or_summary_search_result_viewer_counter_value_background_color
                DisplayMode.LIGHT -> R.color.or_summary_search_result_viewer_counter_value_background_color_light
                DisplayMode.DARK -> R.color.or_summary_search_result_viewer_counter_value_background_color_dark
            })
        )
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
