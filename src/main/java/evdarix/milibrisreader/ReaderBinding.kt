package evdarix.milibrisreader

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdarix.onereader.databinding.OrToolbarBinding

/**
 * The views of the articles pager's screen (or_articles_reader_fragment); [kind] tells which layout
 * was bound (8: the pager).
 */
class ReaderBinding(
    val root: ConstraintLayout,
    val appBarSpace: View,
    val articlesConstraint: View,
    val articlesRecycler: View,
    val fallbackView: View,
    val progressBar: View,
    val toolbar: OrToolbarBinding,
    val kind: Int
)
