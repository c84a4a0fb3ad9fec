/*
 * Holds one shared FirebaseValueManager and builds every feature config object, passing each one
 * this object so that all of them read values through the same manager via FirebaseRCInterface.
 * initialize and refresh only forward to that manager, so the config getters see whatever the
 * manager currently holds. isNotAvailable checks the manager's menu index for entries, and
 * isAllowed asks DidomiManager about user consent. Because FirebaseRC is a Kotlin object, its
 * properties are created once, top to bottom, when it is first used.
 */
package com.zenlano.lib.managers.firebase

import android.app.Activity
import android.content.Context
import com.zenlano.lib.SimpleInterface
import com.zenlano.lib.managers.DidomiManager
import com.zenlano.lib.managers.firebase.features.AccountConfig
import com.zenlano.lib.managers.firebase.features.ApiConfig
import com.zenlano.lib.managers.firebase.features.AppShortcutConfig
import com.zenlano.lib.managers.firebase.features.AppVersionConfig
import com.zenlano.lib.managers.firebase.features.ArticleConfig
import com.zenlano.lib.managers.firebase.features.ArticleInfeedConfig
import com.zenlano.lib.managers.firebase.features.AudioPremiumRequiredConfig
import com.zenlano.lib.managers.firebase.features.BatchConfig
import com.zenlano.lib.managers.firebase.features.BrightCoveConfig
import com.zenlano.lib.managers.firebase.features.ChatNewsConfig
import com.zenlano.lib.managers.firebase.features.EmbedConfig
import com.zenlano.lib.managers.firebase.features.ExternalsConfig
import com.zenlano.lib.managers.firebase.features.GoogleAdConfig
import com.zenlano.lib.managers.firebase.features.HomeBannerPromoConfig
import com.zenlano.lib.managers.firebase.features.HomeConfig
import com.zenlano.lib.managers.firebase.features.InAppConfig
import com.zenlano.lib.managers.firebase.features.LeSeptConfig
import com.zenlano.lib.managers.firebase.features.MenuConfig
import com.zenlano.lib.managers.firebase.features.OnBoardingConfig
import com.zenlano.lib.managers.firebase.features.OutbrainConfig
import com.zenlano.lib.managers.firebase.features.PaywallConfig
import com.zenlano.lib.managers.firebase.features.PremiumConfig
import com.zenlano.lib.managers.firebase.features.PushInscriptionConfig
import com.zenlano.lib.managers.firebase.features.SelligentConfig
import com.zenlano.lib.managers.firebase.features.TeadsConfig
import com.zenlano.lib.managers.firebase.features.TrackListConfig

object FirebaseRC: FirebaseRCInterface {

    /**
     * This must stay above the feature configs. Object properties initialize in declaration order,
     * and each config receives this while the object is still being built. If a config read the
     * manager during construction and this line were moved lower, the config would see an unset
     * manager.
     */
    override val firebaseValueManager = FirebaseValueManager()

    /**
     * Every config below gets the same FirebaseRC instance. Any property declared after a given
     * config is still unassigned while that config's constructor runs.
     */
    val articleConfig: ArticleConfig = ArticleConfig(this)

    val articleInfeedConfig: ArticleInfeedConfig = ArticleInfeedConfig(this)

    val outbrainConfig: OutbrainConfig = OutbrainConfig(this)

    val embedConfig: EmbedConfig = EmbedConfig(this)

    val accountConfig: AccountConfig = AccountConfig(this)

    val paywallConfig: PaywallConfig = PaywallConfig(this)

    private val inAppConfig: InAppConfig = InAppConfig(this)

    /**
     * Unlike the public config properties, the in-app config is private and can only be reached
     * through this getter.
     */
    fun getInappConfig(): InAppConfig = inAppConfig

    val homeConfig: HomeConfig = HomeConfig(this)

    val menuConfig: MenuConfig = MenuConfig(this)

    val onBoardingConfig: OnBoardingConfig = OnBoardingConfig(this)

    val apiConfig: ApiConfig = ApiConfig(this)

    val appVersionConfig: AppVersionConfig = AppVersionConfig(this)

    val premiumConfig: PremiumConfig = PremiumConfig(this)

    val audioPremiumRequiredConfigInterface: AudioPremiumRequiredConfig = AudioPremiumRequiredConfig(this)

    val appShortcutConfig: AppShortcutConfig = AppShortcutConfig(this)

    val brightCoveConfig: BrightCoveConfig = BrightCoveConfig(this)

    val externalConfig: ExternalsConfig = ExternalsConfig(this)

    val batchConfig: BatchConfig = BatchConfig(this)

    val leSeptConfig: LeSeptConfig = LeSeptConfig(this)

    val homeBannerPromoConfig: HomeBannerPromoConfig = HomeBannerPromoConfig(this)

    val pushInscriptionConfig: PushInscriptionConfig = PushInscriptionConfig(this)

    val teadsConfig: TeadsConfig = TeadsConfig(this)

    val trackListConfig: TrackListConfig = TrackListConfig(this)

    val googleAdConfig: GoogleAdConfig = GoogleAdConfig(this)

    val selligentConfig: SelligentConfig = SelligentConfig(this)

    val chatNewsConfig: ChatNewsConfig = ChatNewsConfig(this)

    fun initialize(context: Context?) {
        firebaseValueManager.initialize(context)
    }

    // Unavailable unless a menu index with at least one entry has been loaded
    fun isNotAvailable(context: Context): Boolean {
        // Starts as unavailable, so a missing menu index returns true without any further checks.
        var value = true

        if (firebaseValueManager.menuIndex != null) {
            // menuIndex is read again with a safe call, so a null here also ends as unavailable. A
            // list of three entries gives false, and a null or empty list gives true.
            val listEntry = firebaseValueManager.menuIndex?.getListEntry(context)
            value =
                (!(listEntry != null && listEntry.isNotEmpty()))
        }

        return value
    }

    /**
     * Passes the activity and the optional callback to the manager. Any signal that the refresh
     * has finished comes from there.
     */
    fun refresh(activity: Activity,callback: SimpleInterface<*>?) {
        firebaseValueManager.refresh(activity,callback)
    }

    /**
     * This is computed on every read and never stored, so it follows the user's current consent
     * choice for the vendor id given to DidomiManager.
     */
    val isAllowed: Boolean
        get() = DidomiManager.isVendorAcceptedByUser("c:firebase-Rqq89Awz")
}
