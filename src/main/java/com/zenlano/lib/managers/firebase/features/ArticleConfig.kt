/*
 * Holds article-screen settings read from remote config: a completion timer, in-read and toaster
 * display rules, the in-read position and the bottom bars. The val properties use custom getters,
 * so like the functions they query rc.firebaseValueManager on every access instead of storing a
 * value.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.ArticleConfigInterface
import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.objects.BottomBar
import com.zenlano.lib.managers.firebase.rules.DisplayForStatus

/**
 * Implementation of [ArticleConfigInterface] providing default values
 * and remote config support.
 */
class ArticleConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), ArticleConfigInterface {

    override fun articleCompletionTimer(): Long = rc.firebaseValueManager.longValue("all_tag_article_completion_timer") ?: 10L
    override val isInReadDisplayable: DisplayForStatus get() = rc.firebaseValueManager.displayForStatusValue("and_display_inread_subscription") ?: displayForStatusNonPremium
    override fun articleInReadPosition(): Int = rc.firebaseValueManager.intValue("and_inread_subscription_position") ?: 3
    override val bottomBars: List<BottomBar> get() = rc.firebaseValueManager.listBottomBarValue("and_article_bottom_bars") ?: emptyList()
    override val isToasterDisplayable: DisplayForStatus get() {
        // Falls back to displayForStatusPremium, a different base-class rule from the
        // displayForStatusNonPremium used by the in-read fallback above.
        return rc.firebaseValueManager.displayForStatusValue("and_display_article_toaster") ?: displayForStatusPremium
    }
}
