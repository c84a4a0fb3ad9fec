package evdarix.milibrisreader

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of the article view (or_article_fragment): its root and the list of the article's rows.
 */
class ArticleFragmentBinding(val root: ConstraintLayout, val recyclerView: View)
