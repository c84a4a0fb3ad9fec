/*
 * Supplies ad settings: interstitial timing, id, step and session count, plus display rules and
 * placement lists for the home, rubric and article screens. Each getter queries rc's
 * firebaseValueManager, many through key(), which receives a mob and a tab key name, and uses a
 * local default when the result is null. The default placement lists are built once in init.
 * Display rules fall back to the inherited displayForStatusNonPremium.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.DeviceManager
import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.GoogleAdConfigInterface
import com.zenlano.lib.managers.firebase.objects.GAdPave

class GoogleAdConfig (private var rc: FirebaseRCInterface) : BaseFeatureConfig(), GoogleAdConfigInterface {

    /**
     * Default placement lists, sized for their two or one entries. They are returned as they are,
     * so each fallback hands callers the same mutable instance.
     */
    private val homeGAdPaveForMobile    = ArrayList<GAdPave>(2)
    private val homeGAdPaveForTablet    = ArrayList<GAdPave>(2)
    private val rubricGAdPaveForMobile  = ArrayList<GAdPave>(2)
    private val rubricGAdPaveForTablet  = ArrayList<GAdPave>(2)
    private val articleGAdPaveForMobile = ArrayList<GAdPave>(1)
    private val articleGAdPaveForTablet = ArrayList<GAdPave>(1)

    init {
        // Mobile and tablet home defaults differ only in pave1's third argument, 2 versus 3; pave2
        // uses 99 on both.
        homeGAdPaveForMobile.add(GAdPave(0, "pave1", 2, null, "/YOUR_AD_NETWORK_CODE/app_news/app_android_news_homepage_pv_atf"))
        homeGAdPaveForMobile.add(GAdPave(0, "pave2", 99, null, "/YOUR_AD_NETWORK_CODE/app_news/app_android_news_homepage_pv_btf"))
        homeGAdPaveForTablet.add(GAdPave(0, "pave1", 3, null, "/YOUR_AD_NETWORK_CODE/app_news/app_android_news_homepage_pv_atf"))
        homeGAdPaveForTablet.add(GAdPave(0, "pave2", 99, null, "/YOUR_AD_NETWORK_CODE/app_news/app_android_news_homepage_pv_btf"))

        rubricGAdPaveForMobile.add(GAdPave(0, "pave1", 3, null, "/YOUR_AD_NETWORK_CODE/app_news/app_android_news_hprub_pv_atf"))
        // Rubric defaults are identical on both devices: pave1 with 3 and pave2 with 1000.
        rubricGAdPaveForMobile.add(GAdPave(0, "pave2", 1000, null,"/YOUR_AD_NETWORK_CODE/app_news/app_android_news_hprub_pv_btf"))
        rubricGAdPaveForTablet.add(GAdPave(0, "pave1", 3, null,"/YOUR_AD_NETWORK_CODE/app_news/app_android_news_hprub_pv_atf"))
        rubricGAdPaveForTablet.add(GAdPave(0, "pave2", 1000, null,"/YOUR_AD_NETWORK_CODE/app_news/app_android_news_hprub_pv_btf"))

        // Article defaults hold one pave each and are the only ones that pass a non-null fourth
        // argument, 2.
        articleGAdPaveForMobile.add(GAdPave(0, "pave1", 0, 2,"/YOUR_AD_NETWORK_CODE/app_news/app_android_news_article_gratuit_pv_atf"))
        articleGAdPaveForTablet.add(GAdPave(0, "pave1", 0, 2,"/YOUR_AD_NETWORK_CODE/app_news/app_android_news_article_gratuit_pv_atf"))
    }

    /**
     * The remote or default value is multiplied by 1000, so the default 60 yields 60000 and a
     * remote 30 yields 30000.
     */
    override fun interstitialRefreshDuration() = 1000 * (rc.firebaseValueManager.intValue(key("and_mob_adtimer", "and_tab_adtimer")) ?: 60)

    override fun getSessionNumberBeforeDisplay() = rc.firebaseValueManager.intValue("and_gad_interstitial_sessions_before_display") ?: 1

    override fun getInterstitialId(): String {
        // orEmpty turns a null lookup into an empty string, so a missing key and an empty value
        // both take the default id below.
        val id = rc.firebaseValueManager.stringValue("and_gad_interstitial").orEmpty()
        return if (id.isNullOrEmpty()) "/YOUR_AD_NETWORK_CODE/app_news/app_android_news_homepage_intrusif" else id
    }

    override fun getInterstitialStep() = rc.firebaseValueManager.intValue("and_gad_interstitial_step") ?: 12

    override fun isInterstitialDisplay() = rc.firebaseValueManager.displayForStatusValue(
        key("and_gad_mob_display_interstitial", "and_gad_tab_display_interstitial")
    ) ?: displayForStatusNonPremium

    override fun isHomeAdDisplay() = rc.firebaseValueManager.displayForStatusValue(
        key("and_gad_mob_display_home_pave", "and_gad_tab_display_home_pave")
    ) ?: displayForStatusNonPremium

    /**
     * DeviceManager.isTablet() runs only when the remote list is null; a non-null remote list is
     * returned without the device check.
     */
    override fun getHomeAdList() = rc.firebaseValueManager.listGadPaveValue(
        key("and_gad_mob_home_pave", "and_gad_tab_home_pave")
    ) ?: if (DeviceManager.isTablet()) homeGAdPaveForTablet else homeGAdPaveForMobile

    override fun isRubricAdDisplay() = rc.firebaseValueManager.displayForStatusValue(
        key("and_gad_mob_display_rubric_pave", "and_gad_tab_display_rubric_pave")
    ) ?: displayForStatusNonPremium

    override fun getRubricAdList() = rc.firebaseValueManager.listGadPaveValue(
        key("and_gad_mob_rubric_pave", "and_gad_tab_rubric_pave")
    ) ?: if (DeviceManager.isTablet()) rubricGAdPaveForTablet else rubricGAdPaveForMobile

    override fun isArticleAdDisplay() = rc.firebaseValueManager.displayForStatusValue(
        key("and_gad_mob_display_article_pave", "and_gad_tab_display_article_pave")
    ) ?: displayForStatusNonPremium

    override fun getArticleAdList() = rc.firebaseValueManager.listGadPaveValue(
        key("and_gad_mob_article_pave", "and_gad_tab_article_pave")
    ) ?: if (DeviceManager.isTablet()) articleGAdPaveForTablet else articleGAdPaveForMobile
}
