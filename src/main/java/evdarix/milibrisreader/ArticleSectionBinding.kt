package evdarix.milibrisreader

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of a native article's section row (or_article_native_section_holder).
 */
class ArticleSectionBinding(val root: FrameLayout, val recycler: RecyclerView, val separator: View)
