/*
 * Decides which in-feed items an article feed shows (ads, autopromo, marketing blocks, partners),
 * reading each setting from remote config and falling back to built-in lists. Most keys are formed
 * by calling key on an and_mob_ name with the matching and_tab_ name as its argument, so the key
 * actually queried depends on that helper. List fallbacks choose a tablet or mobile list through
 * DeviceManager.isTablet(). These lists are private ArrayLists filled once in init and handed out
 * as the same instances each time.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.DeviceManager
import com.zenlano.lib.managers.firebase.ArticleInfeedConfigInterface
import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.objects.InfeedObject
import com.zenlano.lib.managers.firebase.objects.MarketingSubscriptionImages
import com.zenlano.lib.managers.firebase.objects.PartnerXD
import com.zenlano.lib.managers.firebase.rules.DisplayForStatus

/**
 * Implementation of [ArticleInfeedConfigInterface] providing default values
 * and remote config support.
 */
class ArticleInfeedConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), ArticleInfeedConfigInterface {

    // ARTICLE
    override fun isInfeedAutoPromoNeedDisplay(): DisplayForStatus = rc.firebaseValueManager.displayForStatusValue("and_mob_display_autopromo".key("and_tab_display_autopromo")) ?: displayForStatusNonPremium
    /**
     * The display-rule getters share one pattern: the DisplayForStatus that the value manager
     * returns for the composed key, or else displayForStatusNonPremium from the base class.
     */
    override fun isInfeedAdMobNeedDisplay(): DisplayForStatus = rc.firebaseValueManager.displayForStatusValue("and_mob_display_infeed".key("and_tab_display_infeed")) ?: displayForStatusNonPremium
    override fun isInfeedMarketingSubscriptionNeedToBeDisplayed(): DisplayForStatus = rc.firebaseValueManager.displayForStatusValue("and_mob_display_marketing_subscription".key("and_tab_display_marketing_subscription")) ?: displayForStatusNonPremium
    override fun isInfeedMarketingNewstandNeedToBeDisplayed(): DisplayForStatus = rc.firebaseValueManager.displayForStatusValue("and_mob_display_marketing_newstand".key("and_tab_display_marketing_newstand")) ?: displayForStatusNonPremium
    override fun isInfeedMarketingNewsletterNeedToBeDisplayed(): DisplayForStatus = rc.firebaseValueManager.displayForStatusValue("and_mob_display_marketing_newsletter".key("and_tab_display_marketing_newsletter")) ?: displayForStatusNonPremium
    override fun isInfeedMarketingFeedbackNeedToBeDisplayed(): DisplayForStatus = rc.firebaseValueManager.displayForStatusValue("and_mob_display_marketing_feedback".key("and_tab_display_marketing_feedback")) ?: displayForStatusNonPremium

    /**
     * Because ?: evaluates its right side only on null, DeviceManager.isTablet() is consulted only
     * when no remote list came back. On a tablet with no remote value, this returns
     * infeedSectionMarketingTablet.
     */
    override fun infeedSectionedMarketing(): List<InfeedObject> = rc.firebaseValueManager.listInfeedValue("and_mob_infeed_sectioned_marketing".key("and_tab_infeed_sectioned_marketing")) ?: (if(DeviceManager.isTablet()) infeedSectionMarketingTablet else infeedSectionMarketingMobile)
    override fun infeedSectionedAutoPromo(): List<InfeedObject> = rc.firebaseValueManager.listInfeedValue("and_mob_infeed_sectioned_autopromo".key("and_tab_infeed_sectioned_autopromo")) ?: (if(DeviceManager.isTablet()) infeedSectionAutopromoTablet else infeedSectionAutopromoMobile)
    override fun infeedSectionedAds(): List<InfeedObject> = rc.firebaseValueManager.listInfeedValue("and_mob_infeed_sectioned_ads".key("and_tab_infeed_sectioned_ads")) ?: (if(DeviceManager.isTablet()) infeedSectionAdsTablet else infeedSectionAdsMobile)
    /**
     * Unlike the other list getters, this one has no device-specific fallback, so without a remote
     * list it yields an empty list.
     */
    override fun infeedAds(): List<InfeedObject> = rc.firebaseValueManager.listInfeedValue("and_mob_infeed_ads".key("and_tab_infeed_ads")) ?: emptyList()
    override fun infeedMarketing(): List<InfeedObject> = rc.firebaseValueManager.listInfeedValue("and_mob_infeed_marketing".key("and_tab_infeed_marketing")) ?: (if(DeviceManager.isTablet()) infeedAdsMarketingTablet else infeedAdsMarketingMobile)

    /**
     * A new MarketingSubscriptionImages() is built on each fallback call, and this key is not
     * passed through key.
     */
    override fun infeedMarketingSubscriptionImages(): MarketingSubscriptionImages = rc.firebaseValueManager.marketingSubscriptionImagesValue("and_marketing_subscription_images") ?: MarketingSubscriptionImages()
    /**
     * The partner key is also used as written, with no mob/tab variant.
     */
    override fun partnerAds(): List<PartnerXD> = rc.firebaseValueManager.listPartnerXDValue("and_partenaires") ?: listPartnerDefault

    // Article in feed
    private val infeedSectionMarketingMobile = ArrayList<InfeedObject>() // Marketing
    /**
     * These fields must stay above the init block, because Kotlin runs property initializers and
     * init blocks in textual order; moving init higher would reference lists not yet created.
     */
    private val infeedSectionMarketingTablet = ArrayList<InfeedObject>() // Marketing
    private val infeedSectionSmartPaveTablet = ArrayList<InfeedObject>() // SmartPave
    private val infeedSectionAutopromoMobile = ArrayList<InfeedObject>() // Autopromo
    private val infeedSectionAutopromoTablet = ArrayList<InfeedObject>() // Autopromo
    private val infeedSectionAdsMobile = ArrayList<InfeedObject>() // AdMob
    private val infeedSectionAdsTablet = ArrayList<InfeedObject>() // AdMob
    private val infeedAdsMarketingMobile = ArrayList<InfeedObject>() // Marketing
    private val infeedAdsMarketingTablet = ArrayList<InfeedObject>() // Marketing
    private val listPartnerDefault = ArrayList<PartnerXD>()

    /**
     * Fills every fallback list once per instance. The sectioned marketing lists differ from the
     * plain marketing lists only in the feedback entry's second argument, which is 1 instead of 0.
     */
    init {
        // Marketing Mobile
        infeedSectionMarketingMobile.add(InfeedObject("feedback", 1, 3))
        // The mobile and tablet sectioned marketing lists receive the same four entries, so both
        // device types start from identical defaults here.
        infeedSectionMarketingMobile.add(InfeedObject("newsletter", 0, 4))
        infeedSectionMarketingMobile.add(InfeedObject("newstand", 0, 4))
        infeedSectionMarketingMobile.add(InfeedObject("subscription", 0, 4))

        // Marketing Tablet
        infeedSectionMarketingTablet.add(InfeedObject("feedback", 1, 3))
        infeedSectionMarketingTablet.add(InfeedObject("newsletter", 0, 4))
        infeedSectionMarketingTablet.add(InfeedObject("newstand", 0, 4))
        infeedSectionMarketingTablet.add(InfeedObject("subscription", 0, 4))

        // SmartPave tablet
        infeedSectionSmartPaveTablet.add(InfeedObject("smartpave1", 291615, 39329, 0, 3))
        infeedSectionSmartPaveTablet.add(InfeedObject("smartpave2", 291615, 41194, 2, 4))

        // Autopromo Mobile
        infeedSectionAutopromoMobile.add(InfeedObject("autopromo", 303915, 41194, 2, 1))

        // Autopromo Tablet
        infeedSectionAutopromoTablet.add(InfeedObject("autopromo", 291615, 64235, 0, 14))

        // AdMob Mobile
        infeedSectionAdsMobile.add(InfeedObject("", 1, 3))
        // The ad entries carry an empty first argument, unlike the named marketing entries; mobile
        // gets two of them and tablet gets three.
        infeedSectionAdsMobile.add(InfeedObject("", 0, 14))

        // AdMob Tablet
        infeedSectionAdsTablet.add(InfeedObject("", 0, 9))
        infeedSectionAdsTablet.add(InfeedObject("", 3, 6))
        infeedSectionAdsTablet.add(InfeedObject("", 3, 10))

        // Marketing Mobile
        infeedAdsMarketingMobile.add(InfeedObject("feedback", 0, 3))
        infeedAdsMarketingMobile.add(InfeedObject("newsletter", 0, 4))
        infeedAdsMarketingMobile.add(InfeedObject("newstand", 0, 4))
        infeedAdsMarketingMobile.add(InfeedObject("subscription", 0, 4))

        // Marketing Tablet
        infeedAdsMarketingTablet.add(InfeedObject("feedback", 0, 3))
        infeedAdsMarketingTablet.add(InfeedObject("newsletter", 0, 4))
        infeedAdsMarketingTablet.add(InfeedObject("newstand", 0, 4))
        infeedAdsMarketingTablet.add(InfeedObject("subscription", 0, 4))

        // Partenaires
        listPartnerDefault.add(PartnerXD("http%3A%2F%2Flogp.xiti.com%2Fgo.ad%3Fxts%3D370118%26amp%3Batc%3DPUB%252D%255B71%255D%252D%255B476%255D%252D%255B%255D%252D%255B29%255D%252D%255B1%255D%252D%255B1%255D%252D%255B8735%255D%252D%26amp%3Btype%3DAT%26amp%3Burl%3Dhttp%3A%2F%2Fcodepromo.newsapp.example%2F", "Cuponation", "https%3A%2F%2Fimage.ibb.co%2FmC8zGS%2Fcat_1x.jpg", "https%3A%2F%2Fimage.ibb.co%2FbCpTAn%2Fcat_2x.jpg", "https%3A%2F%2Fimage.ibb.co%2Fhk9TAn%2Fcat_3x.jpg"))
        // Partner fields are kept exactly as written, including their escaped form, and nothing in
        // this class decodes them. This second entry repeats one image string for all three image
        // arguments.
        listPartnerDefault.add(PartnerXD("http%3A%2F%2Flogp.xiti.com%2Fgo.ad%3Fxts%3D370118%26amp%3Batc%3DPUB%252D%255B113%255D%252D%255B476%255D%252D%255B%255D%252D%255B29%255D%252D%255B1%255D%252D%255B1%255D%252D%255B8750%255D%252D%26amp%3Btype%3DAT%26amp%3Burl%3Dhttp%3A%2F%2Fsmartphone.newsapp.example%2F", "Meilleur%20Mobile", "https%3A%2F%2Fimage.ibb.co%2FmC8zGS%2Flapin_1x.jpg", "https%3A%2F%2Fimage.ibb.co%2FmC8zGS%2Flapin_1x.jpg", "https%3A%2F%2Fimage.ibb.co%2FmC8zGS%2Flapin_1x.jpg"))
    }
}
