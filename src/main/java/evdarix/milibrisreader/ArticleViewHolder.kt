package evdarix.milibrisreader

import android.view.View
import com.evdarix.onereader.feature.article.model.ArticlesPageWebModel
import com.evdarix.onereader.feature.base.view.OrWebView

/**
 * A page of the articles pager shown as a web page ([kind] 0, an OrWebView) or still loading
 * ([kind] 1, nothing to bind).
 */
class ArticleViewHolder(view: View, val kind: Int) : PageViewHolder(view) {

    /** The web page's view (kind 0). */
    var headerViews: Any? = null

    override fun bindModel(model: ArticleElementData) {
        val page = model as? ArticlesPageWebModel ?: return
        (headerViews as OrWebView).loadUrl(page.url)
        updateModel(model)
    }

    override fun updateModel(model: ArticleElementData) {
        val page = model as? ArticlesPageWebModel ?: return
        (headerViews as OrWebView).apply {
            setDisplayMode(page.displayMode)
            page.textSizeMultiplier?.let { setTextSizeMultiplier(it) }
            page.lineSpacingMultiplier?.let { setLineSpacingMuliplier(it) }
            scrollListener = page.onToggleNavListener
        }
    }
}
