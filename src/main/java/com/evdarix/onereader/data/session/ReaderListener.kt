/*
 * Callback contract the reader uses to report navigation, page and issue reading, article actions
 * and settings changes to its host, and to ask whether tutorials, adverts or articles may open.
 * Every member has a default body, so implementers override only what they need, and the query
 * methods default to allowing the action.
 */
package com.evdarix.onereader.data.session

import androidx.fragment.app.FragmentActivity

import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.repository.BaseListener

interface ReaderListener {
    fun canOpenTutorials(): Boolean = true
    fun canOpenAdvert(): Boolean = true
    fun onTutorialOpened() {}

    fun onSummaryOpened(isOpenedFromArticles: Boolean) {}
    fun onMiniSummaryOpened() {}

    /**
     * isCalledFromArticles defaults to false, so page-view callers can omit it.
     */
    fun onIssuePageRead(pageNumber: Int, isCalledFromArticles: Boolean = false) {}

    fun onIssuePageReadAfter(pageNumber: Int, isCalledFromArticles: Boolean = false) {}

    fun onIssueRead() {}

    fun onEnrichmentClicked(box: Box) {}

    fun externalLinkClicked(link: String) {}

    fun onArticlesOpened(article: IArticle) {}

    fun onArticleChange(article: IArticle) {}
    fun onArticlesClosed(article: IArticle) {}
    fun onCloseButtonClickListener() {}

    /**
     * The outcome goes back through bookmarkListener, which the empty default body never invokes.
     */
    fun onArticleBookMarkClicked(article: IArticle, isFromArticleView: Boolean = true, bookmarkListener: BaseListener<Boolean>) {}

    fun onOpenIssue(articleParentIssueModel: ArticleParentIssueModel) {}

    fun onShareClicked(article: IArticle) {}

    fun onArticleReaderTitleOrLogoClicked(article: IArticle) {}

    fun articleReaderSettingUpdated(displayMode: DisplayMode, textSize: Int, lineSpacing: Int) {}

    fun onTextToPlayStateChanged(article: IArticle, state: TextToPlayState) {}

    /**
     * Returning false stops the article from opening in the given activity; the default lets every
     * article open.
     */
    fun shouldOpenArticle(oneReaderActivity: FragmentActivity, article: IArticle): Boolean = true
}
