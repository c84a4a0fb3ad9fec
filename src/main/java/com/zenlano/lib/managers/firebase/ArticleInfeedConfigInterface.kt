/*
 * Contract for in-feed items: InfeedObject lists for marketing, auto-promo and ads in sectioned
 * and plain forms, partner ads, subscription images, and one DisplayForStatus per item kind.
 */
package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.objects.InfeedObject
import com.zenlano.lib.managers.firebase.objects.MarketingSubscriptionImages
import com.zenlano.lib.managers.firebase.objects.PartnerXD
import com.zenlano.lib.managers.firebase.rules.DisplayForStatus

interface ArticleInfeedConfigInterface {
    fun infeedSectionedMarketing(): List<InfeedObject>
    fun infeedSectionedAutoPromo(): List<InfeedObject>
    fun infeedSectionedAds(): List<InfeedObject>

    fun isInfeedAdMobNeedDisplay(): DisplayForStatus

    fun partnerAds(): List<PartnerXD>

    /**
     * Each marketing kind has its own DisplayForStatus, so one kind can be shown or hidden apart
     * from the others.
     */
    fun isInfeedMarketingNewsletterNeedToBeDisplayed(): DisplayForStatus
    fun isInfeedMarketingSubscriptionNeedToBeDisplayed(): DisplayForStatus
    fun isInfeedMarketingNewstandNeedToBeDisplayed(): DisplayForStatus
    fun isInfeedMarketingFeedbackNeedToBeDisplayed(): DisplayForStatus
    fun infeedMarketing(): List<InfeedObject>
    fun infeedAds(): List<InfeedObject>
    fun isInfeedAutoPromoNeedDisplay(): DisplayForStatus
    fun infeedMarketingSubscriptionImages(): MarketingSubscriptionImages
}
