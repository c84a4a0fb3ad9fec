package evdarix.milibrisreader

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of the drop-cap text row (or_article_native_dropcap_holder).
 */
class DropCapBinding(val root: ConstraintLayout, val dropCapView: View)
