package evdarix.milibrisreader

import android.content.Context
import com.evdarix.onereader.data.article.IArticle

typealias ItemModel = ArticleElementData

/**
 * One article row of the summary (ArticleSummaryHolder). bookmarked is null when bookmarks are
 * off; imageLoader is null when the article has no image.
 */
class ArticleItem(
    val article: IArticle,
    val viewType: SummaryElementType,
    val title: String?,
    val subtitle: String?,
    val rubric: String?,
    val readingTime: Int?,
    val bookmarked: Boolean?,
    val useLargeTransform: Boolean,
    val imageLoader: ((Context, ImageRequestHandle) -> Unit)?
) : ArticleElementData(viewType) {
    var isVisible = true
    var onClick: (() -> Unit)? = null
    var onBookmarkClick: (() -> Unit)? = null

    override fun equals(other: Any?) = other is ArticleItem && other.article == article && other.title == title &&
        other.subtitle == subtitle && other.bookmarked == bookmarked && other.displayMode == displayMode
    override fun hashCode() = article.hashCode()
}

/** The row after the search results that counts them (SearchResultCountViewHolder). */
class PlaceholderItems(val count: Int) : ArticleElementData(SummaryElementType.RESULT_COUNT)

/** One rubric of the summary; the first one, "all", lists every article. */
class RubricItem(val name: String) : ArticleElementData(SummaryElementType.RUBRIC) {
    var isSelected = false
}

/** Stands for a rubric while the summary loads. */
class RubricPlaceholderModel(val isIncome: Boolean) : ArticleElementData(SummaryElementType.RUBRIC_LOADING)

/** Stands for an article row while the summary loads. */
class ArticlePlaceholderModel(val isIncome: Boolean) : ArticleElementData(SummaryElementType.ARTICLE_LOADING)
