package evdarix.milibrisreader

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdarix.onereader.databinding.OrToolbarBinding

/**
 * The views of the in-reader articles screen (or_articles_fragment), set one by one as they are
 * looked up; [kind] tells which layout was bound (0: the articles screen).
 */
class ArticlesViewHolder(val kind: Int) {
    lateinit var root: ConstraintLayout
    lateinit var appBarSpace: View
    lateinit var articlesConstraint: View
    lateinit var articlesRecycler: View
    lateinit var mainFishEye: View
    lateinit var mainFishEyeCardView: View
    lateinit var mainPdfPageIndicator: View
    lateinit var progressBar: View
    lateinit var secondFishEye: View
    lateinit var secondFishEyeCardView: View
    lateinit var secondPdfPageIndicator: View
    lateinit var toolbar: OrToolbarBinding
}
