/*
 * Declares typed lookups by string key: primitives, strings and string arrays, raw JSON arrays,
 * and parsed domain objects and rule types. Every return type is nullable, so each caller must
 * decide what to do when no value comes back. FirebaseRC exposes one implementation of it through
 * FirebaseRCInterface.
 */
package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.objects.BannerHomeLeSept
import com.zenlano.lib.managers.firebase.objects.BannerHomePromo
import com.zenlano.lib.managers.firebase.objects.BottomBar
import com.zenlano.lib.managers.firebase.objects.BrightcovePlayer
import com.zenlano.lib.managers.firebase.objects.GAdPave
import com.zenlano.lib.managers.firebase.objects.InfeedObject
import com.zenlano.lib.managers.firebase.objects.MarketingSubscriptionImages
import com.zenlano.lib.managers.firebase.objects.Offer
import com.zenlano.lib.managers.firebase.objects.PartnerXD
import com.zenlano.lib.managers.firebase.objects.Paywall
import com.zenlano.lib.managers.firebase.objects.PushInscription
import com.zenlano.lib.managers.firebase.objects.Shortcut
import com.zenlano.lib.managers.firebase.rules.DisplayForStatus
import com.zenlano.lib.managers.firebase.rules.PurchaseId
import org.json.JSONArray

interface FirebaseValueManagerInterface {
    /**
     * These are scalar lookups. A null result leaves the choice of a fallback value to the calling
     * feature config.
     */
    fun boolValue(key: String): Boolean?
    fun stringArrayValue(key: String): Array<String>?
    fun intValue(key: String): Int?
    fun doubleValue(key: String): Double?
    fun longValue(key: String): Long?
    fun stringValue(key: String): String?
    fun jsonArrayValue(key: String): JSONArray?
    fun listInfeedValue(key: String): List<InfeedObject>?
    fun listShortcutValue(key: String): List<Shortcut>?
    fun listPartnerXDValue(key: String): List<PartnerXD>?
    fun listBottomBarValue(key: String): List<BottomBar>?
    fun listGadPaveValue(key: String): List<GAdPave>?
    fun displayForStatusValue(key: String): DisplayForStatus?
    fun listPurchaseIdValue(key: String): List<PurchaseId>?
    fun marketingSubscriptionImagesValue(key: String): MarketingSubscriptionImages?
    fun paywallValue(key: String): Paywall?
    fun brightcoveValue(key: String): BrightcovePlayer?
    fun leSeptBannerValue(key: String): BannerHomeLeSept?
    fun promoBannerValue(key: String): BannerHomePromo?
    fun pushInscriptionValue(key: String): PushInscription?
}
