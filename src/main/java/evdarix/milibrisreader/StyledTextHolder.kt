package evdarix.milibrisreader

import android.text.Html
import android.view.View
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.onereader.utils.AppLogHolder

/**
 * A quote (style 1) or note (style 0) row of a native article: its text in an OrTextView, with
 * the row's size, spacing and display mode.
 */
class StyledTextHolder(view: View, val style: Int) : BaseViewHolder(view) {

    private val textView: OrTextView get() = itemView as OrTextView

    override fun bindModel(model: ArticleElementData) {
        if (model !is ArticleNativeTextModel) {
            AppLogHolder.d("ba6", "onModelBound: model wrong type $model")
            return
        }
        textView.text = Html.fromHtml(model.content, 0, null, null)
        textView.setTextIsSelectable(model.isArticleTextSelectable)
        refreshModel(model)
    }

    override fun refreshModel(model: ArticleElementData) {
        if (model !is ArticleNativeTextModel) return
        model.lineSpacingMultiplier?.let { textView.setLineSpacingMultiplier(it) }
        model.textSizeMultiplier?.let { textView.setTextSizeMultiplier(it) }
        textView.applyDisplayMode(model.displayMode)
    }
}
