/*
 * Shows the summary's rubric names in a horizontal list of plain TextViews, one per row. The row
 * for the selected rubric is drawn in bold. A row that is not a RubricItem is a loading
 * placeholder: it shows no text and does not respond to clicks. A click passes the row's current
 * adapter position to the enclosing SummaryFragment's selectRubric. SummaryItemDiff lets
 * ListAdapter tell whether rows stand for the same rubric or article.
 */
package evdarix.milibrisreader

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The summary's rubrics, side by side; the selected one is bold. A click selects the rubric in the
 * summary (SummaryFragment.selectRubric), which then lists that rubric's articles.
 */
class RubricsAdapter : ListAdapter<ArticleElementData, RubricsAdapter.RubricHolder>(SummaryItemDiff) {

    class RubricHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)

    var selectedIndex = 0

    /**
     * Widens ListAdapter's protected getItem to public, so code outside the adapter can read a row
     * by its position.
     */
    public override fun getItem(position: Int): ArticleElementData = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RubricHolder {
        val nameView = TextView(parent.context)
        // The default_margin dimension pads all four sides of each rubric label.
        val padding = parent.resources.getDimensionPixelSize(R.dimen.default_margin)
        nameView.setPadding(padding, padding, padding, padding)
        return RubricHolder(nameView)
    }

    override fun onBindViewHolder(holder: RubricHolder, position: Int) {
        val item = getItem(position)
        // The tint is set before the type check, so placeholder rows also take the display mode's
        // colour.
        holder.nameView.setTextColor(item.displayMode.getIconTintList(holder.nameView.context))
        if (item !is RubricItem) {
            // A placeholder while the summary loads
            holder.nameView.text = ""
            // A recycled holder may still carry a rubric's click listener, so the listener is
            // cleared here.
            holder.nameView.setOnClickListener(null)
            return
        }
        holder.nameView.text = item.name
        // The typeface is set on every bind, because a recycled label may still be bold from a row
        // it showed earlier.
        holder.nameView.setTypeface(null, if (item.isSelected) Typeface.BOLD else Typeface.NORMAL)
        // The position is read when the click happens, so it still matches the row if the list has
        // changed since binding.
        holder.nameView.setOnClickListener { view -> selectRubric(view, holder.bindingAdapterPosition) }
    }

    private fun selectRubric(view: View, position: Int) {
        // NO_POSITION means the holder no longer matches a row of the adapter, for instance while
        // an update is pending.
        if (position == RecyclerView.NO_POSITION) return
        // findFragment throws if the view is not inside a fragment, and the call fails if that
        // fragment is not a SummaryFragment.
        FragmentManager.findFragment<SummaryFragment>(view).selectRubric(position)
    }

    /** Rows are the same when they stand for the same rubric or article. */
    object SummaryItemDiff : DiffUtil.ItemCallback<ArticleElementData>() {
        /**
         * Rubrics are matched by name and articles by id. Any other pair, such as two
         * placeholders, counts as the same only when both are one instance.
         */
        override fun areItemsTheSame(oldItem: ArticleElementData, newItem: ArticleElementData) = when {
            oldItem is RubricItem && newItem is RubricItem -> oldItem.name == newItem.name
            oldItem is ArticleItem && newItem is ArticleItem -> oldItem.article.id == newItem.article.id
            else -> oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: ArticleElementData, newItem: ArticleElementData) = when {
            // For rubrics, the name is already equal here, so only the selection and display mode
            // can differ. Every other row is compared with its own equals.
            oldItem is RubricItem && newItem is RubricItem -> oldItem.isSelected == newItem.isSelected && oldItem.displayMode == newItem.displayMode
            else -> oldItem == newItem
        }
    }
}
