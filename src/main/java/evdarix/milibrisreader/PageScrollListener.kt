package evdarix.milibrisreader

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.feature.image.SlideShowActivity

/**
 * Follows a paged list's scrolling. Kind 0 (slideshow): once the list settles, the caption of the
 * image shown is displayed; for the summary, the first article shown is kept. Kind 3 (reader pages): the page settled on becomes the reader's page.
 * On an article page of the articles pager (a ReaderViewState), scrolling down hides the toolbar and
 * bottom buttons, scrolling up shows them.
 */
class PageScrollListener(private val target: Any, private val kind: Int = 0) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || target is ReaderViewState) return
        when (kind) {
            0 -> {
                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val position = manager.findFirstCompletelyVisibleItemPosition()
                if (position != RecyclerView.NO_POSITION) {
                    // The summary (SummaryFragment) keeps the first article shown, to restore it.
                    if (target is SummaryFragment) target.currentArticlesPosition = position
                    else (target as SlideShowActivity).showCaption(position)
                }
            }
            3 -> {
                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val position = manager.findFirstCompletelyVisibleItemPosition()
                if (position != RecyclerView.NO_POSITION) {
                    (target as ReaderFragment).scrollToPosition(position, false)
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (target is ReaderViewState && dy != 0) target.onToggleNavListener?.invoke(dy > 0)
    }
}
