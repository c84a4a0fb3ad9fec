package evdarix.milibrisreader

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of the header row without image (or_article_native_header_without_image_holder).
 */
class NoImageHeaderBinding(val root: ConstraintLayout, val pArticleHeaderWithoutImage: View)
