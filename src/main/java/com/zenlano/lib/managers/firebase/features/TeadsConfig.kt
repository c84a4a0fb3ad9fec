/*
 * Decides whether a Teads ad may be shown in an article, based on the article body and a remote
 * display rule checked against the user's premium status.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.TeadsConfigInterface
import com.zenlano.lib.managers.firebase.rules.DisplayForStatus
import com.zenlano.lib.managers.firebase.rules.DisplayForStatusManager
import com.zenlano.lib.objects.Article

class TeadsConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), TeadsConfigInterface {

    /**
     * The three keys go through key() from the base class, and its result picks the remote value.
     * A null falls back to displayForStatusNonPremium.
     */
    override fun isTeadsNeedDisplay(): DisplayForStatus =
        rc.firebaseValueManager.displayForStatusValue(key("and_mob_display_teads", "and_tab_port_display_teads", "and_tab_lands_display_teads")) ?: displayForStatusNonPremium

    override fun isTeadsAdDisplayable(article: Article): Boolean {
        // The match is a case-sensitive substring test, so "teads" also counts. Articles without
        // it never show the ad, whatever the rule says.
        if (article.body.contains("tead")) {
            return DisplayForStatusManager.isDisplayable(ProfileManager.isPremium(), isTeadsNeedDisplay())
        }
        return false
    }

}
