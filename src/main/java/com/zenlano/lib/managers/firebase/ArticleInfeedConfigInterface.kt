package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.objects.InfeedObject
import com.zenlano.lib.managers.firebase.objects.MarketingSubscriptionImages
import com.zenlano.lib.managers.firebase.objects.PartnerXD
import com.zenlano.lib.managers.firebase.rules.DisplayForStatus

interface ArticleInfeedConfigInterface {
    /**
     * Each feed list is non-null, so a feed with no entries returns an empty list.
     */
    fun infeedSectionedMarketing(): List<InfeedObject>
    fun infeedSectionedAutoPromo(): List<InfeedObject>
    fun infeedSectionedAds(): List<InfeedObject>

    /**
     * Display flags are DisplayForStatus values, while the lists above hold the entries to insert.
     */
    val isInfeedAdMobNeedDisplay: DisplayForStatus

    fun partnerAds(): List<PartnerXD>

    val isInfeedMarketingNewsletterNeedToBeDisplayed: DisplayForStatus
    val isInfeedMarketingSubscriptionNeedToBeDisplayed: DisplayForStatus
    val isInfeedMarketingNewstandNeedToBeDisplayed: DisplayForStatus
    val isInfeedMarketingFeedbackNeedToBeDisplayed: DisplayForStatus
    fun infeedMarketing(): List<InfeedObject>
    fun infeedAds(): List<InfeedObject>
    val isInfeedAutoPromoNeedDisplay: DisplayForStatus
    /**
     * Returns one object, not a list, so there is always a single image set.
     */
    fun infeedMarketingSubscriptionImages(): MarketingSubscriptionImages
}
