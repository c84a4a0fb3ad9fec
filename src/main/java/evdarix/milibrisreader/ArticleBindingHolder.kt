package evdarix.milibrisreader

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of the slideshow screen (or_slideshow_activity).
 */
class ArticleBindingHolder(
    val parentView: ConstraintLayout,
    val captionText: TextView,
    val closeButton: AppCompatImageView,
    val imagesRecycler: RecyclerView,
    val title: TextView,
    val toolbar: LinearLayout
)
