package evdarix.milibrisreader

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.evdarix.onereader.ui.text.WrapContentWidthTextView

/**
 * The views of an article header's texts (or_article_header_texts_view, merged into its header view).
 */
class ArticleHeaderTextsBinding(
    val root: ConstraintLayout,
    val articleHeaderAuthorTextInvisible: TextView,
    val articleHeaderRubric: WrapContentWidthTextView,
    val articleHeaderSubtitle: TextView,
    val articleHeaderSurtitle: WrapContentWidthTextView,
    val articleHeaderTimeAndAuthorGroup: Group,
    val articleHeaderTimeAndAuthorText: TextView,
    val articleHeaderTimeIcon: ImageView,
    val articleHeaderTitle: TextView
)
