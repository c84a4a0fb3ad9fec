package evdarix.milibrisreader

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.invisible
import com.evdarix.onereader.utils.show

/** Kind 3: the fallback's retry (ReaderFragment.showError) loads the product again. */
class FragmentCallback(private val fragment: ReaderFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        fragment.showFallbackLoading()
        fragment.viewModel?.initialize()
    }
}

/** Kind 0: once the article list is shown, it scrolls to the first article of the page being read. */
class FragmentRunnable(private val fragment: ReaderFragment, private val kind: Int) : Runnable {
    override fun run() {
        fragment.viewModel?.let { fragment.smoothScrollSummary(it.summaryFlow.value) }
    }
}

/** Brings the pages back onto the page being read (posted on the main looper, 100 ms after a page change). */
class ScrollPositionTask(private val fragment: ReaderFragment, private val position: Int) : Runnable {
    override fun run() {
        fragment.binding?.pagesRecyclerView?.scrollToPosition(position)
    }
}

/** Kinds 0 and 1: the toolbar's logo, once loaded, shows in place of the title; a failed one is hidden. */
class ToolbarRequestListener(private val toolbar: OrToolbarBinding, private val kind: Int) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        toolbar.logoImage.hide()
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        toolbar.logoImage.show()
        toolbar.title.hide()
        return false
    }
}

/** The summary button shows only when the settings enable the summary and the issue has articles (moved from TypeUtils). */
fun OrToolbarBinding.setSummaryVisibility(showSummaryButton: Boolean, displayActionInToolbar: Boolean) {
    val binding = this
    // The button is shown only when both flags are true.
    when (showSummaryButton && displayActionInToolbar) {
        true -> {
            binding.summaryButton.show()
        }
        false -> binding.summaryButton.invisible()
    }
}
