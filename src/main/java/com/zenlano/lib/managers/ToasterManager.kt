package com.zenlano.lib.managers

import android.annotation.SuppressLint
import android.app.Activity
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.RelatedLinks

/**
 * Suppresses the lint warning about holding an Activity. An instance keeps its activity alive for
 * as long as the instance is referenced.
 */
@SuppressLint("StaticFieldLeak")
class ToasterManager
/**
 * Constructor.
 *
 * @param activity  Activity
 * @param mArticle  Article
 */
constructor(
        /**
         * The directing activity.
         */
        private val activity: Activity,
        /**
         * The displayed article.
         */
        private val mArticle: Article?) {
    /**
     * If toaster needs to display for current article.
     */
    private var isDisplayable = true

    // Starts false and is separate from isDisplayable.
    private var isDisplayed: Boolean = false

    private var title: String? = null

    private var isBottomBarExpanded: Boolean = false

    // Null until a related link is assigned.
    private var nextArticle: RelatedLinks? = null
}
