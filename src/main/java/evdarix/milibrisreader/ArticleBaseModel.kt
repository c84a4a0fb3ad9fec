package evdarix.milibrisreader

import android.view.View

/**
 * A row of a native article's list, of the given type. The reading settings (text size, line
 * spacing, selectable text) and the listeners are set on each row by the article view;
 * alertModelUpdated is set by the holder showing the row, which reapplies them when called.
 */
abstract class ArticleBaseModel(type: ArticleItemType) : ArticleElementData(type) {
    var textSizeMultiplier: Double? = null
    var lineSpacingMultiplier: Double? = null
    var isArticleTextSelectable: Boolean = false
    var onToggleNavListener: ((Boolean?) -> Unit)? = null
    var onClickListener: ((View, Any?) -> Unit)? = null
    var alertModelUpdated: (() -> Unit)? = null
}
