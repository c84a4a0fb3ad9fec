/*
 * Gives display rules and ad lists for the interstitial, article, rubric and home placements. The
 * rule getters return a nullable DisplayForStatus, while the numeric interstitial settings return
 * a plain Int with no null case.
 */
package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.objects.GAdPave
import com.zenlano.lib.managers.firebase.rules.DisplayForStatus

interface GoogleAdConfigInterface {
    fun isInterstitialDisplay(): DisplayForStatus?

    fun interstitialRefreshDuration(): Int

    fun getInterstitialStep(): Int

    fun getInterstitialId(): String?

    fun getSessionNumberBeforeDisplay(): Int

    fun isArticleAdDisplay(): DisplayForStatus?

    fun getArticleAdList(): List<GAdPave>?

    fun isRubricAdDisplay(): DisplayForStatus?

    fun getRubricAdList(): List<GAdPave>?

    fun isHomeAdDisplay(): DisplayForStatus?

    fun getHomeAdList(): List<GAdPave>?
}
