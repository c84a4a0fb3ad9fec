package evdarix.milibrisreader

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of the half-height header row (or_article_native_header_half_height_holder).
 */
class HalfHeightHeaderBinding(val root: ConstraintLayout, val pArticleHeaderWithoutImage: View, val pCoverImage: View)
