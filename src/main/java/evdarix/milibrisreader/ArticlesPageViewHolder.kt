/*
 * Shows one page of native article components in a vertical list; the holder's view must itself be
 * a RecyclerView. Construction turns bottom insets into padding, scrolls to the first row once the
 * view is attached, and installs the adapter. bindModel accepts only an ArticlesPageNativeModel:
 * it resets scroll and recycle listeners, submits the components, then runs onModelUpdated.
 * onModelUpdated copies the page's display settings onto every component and notifies each one.
 * updateModel skips the list submission and only repeats that settings step; other model types are
 * logged and ignored.
 */
package evdarix.milibrisreader

import android.view.View
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.feature.article.model.ArticleNativeSectionModel
import com.evdarix.onereader.feature.article.model.ArticlesPageNativeModel
import com.evdarix.onereader.utils.AppLogHolder

/**
 * Page view holder that lists the native components of an articles page.
 */
class ArticlesPageViewHolder(view: View) : PageViewHolder(view) {
    /**
     * One adapter per holder, kept across binds; each bind replaces its list through submitList.
     */
    private val adapter = ArticleElementAdapter()
    /**
     * Set in init to the holder's view; the cast there throws for any other view type, so it is
     * not null once construction succeeds.
     */
    private val binding: RecyclerView?

    init {
        val recyclerView = view as RecyclerView
        binding = recyclerView
        // The bottom inset becomes padding so the last rows can scroll clear of whatever occupies
        // that edge.
        recyclerView.onInsetsChanged { insets -> recyclerView.updatePadding(bottom = insets.bottom) }
        // Shared by both branches below, so the initial scroll to the first row happens once, on
        // whichever path runs.
        val onAttached: () -> Unit = { recyclerView.scrollToPosition(defaultIndex) }
        // Insets are only dispatched to views attached to a window
        if (recyclerView.isAttachedToWindow) {
            recyclerView.requestApplyInsets()
            onAttached()
        } else {
            recyclerView.addOnAttachStateChangeListener(
                object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // The listener removes itself so later re-attachments do not jump back to
                        // the top.
                        v.removeOnAttachStateChangeListener(this)
                        v.requestApplyInsets()
                        onAttached()
                    }

                    // Detaching is ignored; the listener stays registered until the first attach.
                    override fun onViewDetachedFromWindow(v: View) = Unit
                },
            )
        }
        recyclerView.adapter = adapter
    }

    override fun bindModel(model: ArticleElementData) {
        val pageModel = model as ReaderViewState
        if (pageModel is ArticlesPageNativeModel) {
            binding?.let {
                it.apply {
                    // A rebound holder listens for its new page only
                    clearOnScrollListeners()
                    addOnScrollListener(PageScrollListener(pageModel))
                    // Recycled child holders that are BaseViewHolder get onRecycled; any other
                    // holder type is skipped.
                    setRecyclerListener { holder -> (holder as? BaseViewHolder)?.onRecycled() }
                }
            }
            // The scroll runs in the commit callback, after the diff is applied, so a reused
            // holder starts a new page at the top rather than at the previous page's offset.
            adapter.submitList(pageModel.components) { binding?.scrollToPosition(defaultIndex) }
            onModelUpdated(pageModel)
        } else {
            AppLogHolder.ARTICLE.d(
                "c36",
                "onModelBound: model wrong type $pageModel",
            )
        }
    }

    /**
     * Lighter than bindModel: no list resubmission and no listener reset, only a refresh of
     * settings on the page's components.
     */
    override fun updateModel(model: ArticleElementData) {
        onModelUpdated(model as ReaderViewState)
    }

    /**
     * Each component gets the five page settings and then its alertModelUpdated hook, so the hook
     * sees all of them at once; section items, one level down, get the same. Example: two
     * components, one a section with 3 items, gives 5 models updated and up to 5 hooks called.
     */
    fun onModelUpdated(model: ReaderViewState) {
        if (model is ArticlesPageNativeModel) {
            model.components.forEach {
                it.onToggleNavListener = model.onToggleNavListener
                it.lineSpacingMultiplier = model.lineSpacingMultiplier
                it.textSizeMultiplier = model.textSizeMultiplier
                it.displayMode = model.displayMode
                it.onClickListener = model.onClickListener
                it.alertModelUpdated?.invoke()

                if (it is ArticleNativeSectionModel) {
                    it.items.forEach { section ->
                        section.onToggleNavListener = model.onToggleNavListener
                        section.lineSpacingMultiplier = model.lineSpacingMultiplier
                        section.textSizeMultiplier = model.textSizeMultiplier
                        section.displayMode = model.displayMode
                        section.onClickListener = model.onClickListener
                        section.alertModelUpdated?.invoke()
                    }
                }
            }
        } else {
            AppLogHolder.ARTICLE.d(
                "c36",
                "onModelUpdated: model wrong type $model",
            )
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
