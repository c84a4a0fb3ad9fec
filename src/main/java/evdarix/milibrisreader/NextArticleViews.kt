package evdarix.milibrisreader

import android.view.View

/**
 * The views of the next-article row (or_article_next_article_holder); clickRoot is the row's root.
 */
class NextArticleViews {
    lateinit var root: View
    lateinit var title: View
    lateinit var coverImage: View
    lateinit var next: View
    lateinit var nextButton: View
    lateinit var separator: View
    lateinit var clickRoot: View
    lateinit var readingTimeGroup: View
    lateinit var readingTimeImage: View
    lateinit var readingTimeText: View
}
