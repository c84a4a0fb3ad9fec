/*
 * Shows the search result count for a PlaceholderItems model, using a pluralised label and a text
 * color chosen by the model's display mode. Bind and rebind both use the same path.
 */
package evdarix.milibrisreader

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.utils.AppLogHolder

class SearchResultCountViewHolder(val view: View) : ItemViewHolder<ArticleElementData>(view) {
    /**
     * The view is looked up on first access and then cached for later binds.
     */
    val countText : TextView by lazy {
        itemView.findViewById(R.id.count_text)
    }
    override fun bind(item: ArticleElementData) = bindModel(item as ItemModel)
    override fun rebind(item: ArticleElementData)  = bindModel(item as ItemModel)
    fun bindModel(model: ItemModel) {
        // A model of any other type is logged and the view is left unchanged.
        if(model !is PlaceholderItems) {
            AppLogHolder.e("ib6", "onModelBound: model wrong type $model")
            return
        }
        itemView.context.resources.let { res ->
            countText.text = res.getQuantityString(R.plurals.or_summary_search_result_item_count, model.count, model.count)
        }
        countText.setTextColor(
            view.context.getColor(
                when(model.displayMode) {
                    DisplayMode.AUTO -> R.color.or_summary_search_results_counter_color
                    DisplayMode.LIGHT-> R.color.or_summary_search_results_counter_color_light
                    DisplayMode.DARK -> R.color.or_summary_search_results_counter_color_dark
                }
            ).let {
                ColorStateList.valueOf(it)
            }
        )
    }
}
