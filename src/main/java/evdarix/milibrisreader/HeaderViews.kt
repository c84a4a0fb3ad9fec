package evdarix.milibrisreader

import android.view.View
import android.view.ViewGroup

/**
 * The views of the full-height header row (or_article_native_header_full_height_holder: header
 * texts, issue logo as the secondary view, main image) and of the half-width header row
 * (or_article_native_header_half_width_holder: header texts, image caption as the secondary view,
 * main image).
 */
class HeaderViews(
    val root: ViewGroup,
    val pArticleHeaderWithoutImage: View,
    val pSecondaryView: View,
    val pImageView: View
)
