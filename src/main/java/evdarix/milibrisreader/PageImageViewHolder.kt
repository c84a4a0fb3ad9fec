/*
 * Base view holder that loads a page image into an ImageView. loadPageImage sizes the view to the
 * page's ratio, shows a placeholder, starts the bitmap load on a background thread and wires the
 * click handler. Subclasses supply cancelPendingLoad.
 */
package evdarix.milibrisreader

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.utils.runOnBGThread

abstract class PageImageViewHolder(view: View, val assetsRepository: AssetsRepository) : RecyclerView.ViewHolder(view) {
    /**
     * Set to true once a load has been started by loadPageImage; this class never resets it.
     */
    var imageLoading = false
    abstract fun cancelPendingLoad()

    fun loadPageImage(target: ImageView, page: Page, headerViews: NoImageHeaderViews, uiCancellableTask: AudioPlayerListener) {
        (target.layoutParams as ConstraintLayout.LayoutParams).apply { dimensionRatio = page.ratio.toString() }
            .also { target.layoutParams = it }
        // The placeholder stays visible until the background task delivers the bitmap.
        target.setImageResource(R.drawable.or_flatplan_holder)
        val task = AudioPlayerListener(NoImageHeaderViews(8, target, uiCancellableTask))
        runOnBGThread(PageBitmapTask(this, page, target, task, 2))
        target.setOnClickListener(OnClickHandler(21, headerViews, page))
        imageLoading = true
    }
}
