/*
 * Shows a loading placeholder row for a summary list item. Construction binds the shimmer layout,
 * four placeholder lines and a separator, and fails at once with a NullPointerException that names
 * any missing view id. bindModel switches the shimmer on or off from the model's loading flag.
 * updateModel recolours the separator and the four lines to match the model's display mode.
 */
package evdarix.milibrisreader

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.FrameLayout

import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.base.view.shimer.ShimmerFrameLayout
import com.evdarix.onereader.utils.LoggerHolder

class SummaryLoadingViewHolder(view: View) : ItemViewHolder(view) {

    /**
     * The binding is built eagerly when the holder is created, so a layout without one of these
     * ids fails at creation rather than at bind time.
     */
    val binding: ReaderBinding =
        ReaderBinding(
            view as FrameLayout,
            ViewBindings.findChildViewById(ResourceIds.or_summary_loading_first_line, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ResourceIds.or_summary_loading_first_line)),
            ViewBindings.findChildViewById(ResourceIds.or_summary_loading_fourth_line, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ResourceIds.or_summary_loading_fourth_line)),
            ViewBindings.findChildViewById(ResourceIds.or_summary_loading_second_line, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ResourceIds.or_summary_loading_second_line)),
            ViewBindings.findChildViewById(ResourceIds.or_summary_loading_separator, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ResourceIds.or_summary_loading_separator)),
            ViewBindings.findChildViewById(ResourceIds.or_summary_loading_shimmer_layout, view) as ShimmerFrameLayout?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ResourceIds.or_summary_loading_shimmer_layout)),
            ViewBindings.findChildViewById(ResourceIds.or_summary_loading_third_line, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(ResourceIds.or_summary_loading_third_line)),
            6
        )

    public override fun bindModel(model: ListItemModel) {
        // Any model that is not a SummaryItemModel makes the cast throw. Only SummaryModel
        // instances toggle the shimmer; other summary models are only logged.
        val v: SummaryItemModel = model as SummaryItemModel
        if (v is SummaryModel) {
            val views: ReaderBinding = binding
            (views.shimmerLayout as ShimmerFrameLayout).showShimmer(v.isLoading)
        } else {
            LoggerHolder.logger.e("c36", "onModelBound: model wrong type $v")
        }
    }

    public override fun updateModel(model: ListItemModel) {
        val item: ListItemModel = model as SummaryItemModel
        val context: Context = itemView.context
        val displayMode: DisplayMode = item.displayMode
        val views: ReaderBinding = binding
        val separator: View = views.separator as View
        separator.setBackgroundColor(LazyFactory.backgroundColorFor(displayMode, context))
        // This when is exhaustive over the three display modes, so adding a mode needs a new
        // branch here.
        val orLoadingColor =
            when (displayMode) {
                DisplayMode.AUTO -> ArticlesResourceIds.or_loading_color
                DisplayMode.LIGHT -> ArticlesResourceIds.or_loading_color_light
                DisplayMode.DARK -> ArticlesResourceIds.or_loading_color_dark
            }

        // One ColorStateList is shared by all four lines, so they always get the same tint.
        val list: ColorStateList = ColorStateList.valueOf(context.getColor(orLoadingColor))
        (views.firstLine as View).backgroundTintList = list
        (views.secondLine as View).backgroundTintList = list
        (views.thirdLine as View).backgroundTintList = list
        (views.fourthLine as View).backgroundTintList = list
    }
}
