/*
 * Sends analytics hits through the AT Internet SDK: a main tracker handles screens, gestures,
 * self-promotions, carts and orders, and a second tracker's media player reports audio plays.
 * initXiti must run first, because until then the trackers and the player are null and every send
 * method does nothing. Both trackers get the same configuration from ConfigurationManager, at init
 * and again on every profile change. Screens and gestures leave through the private sendTagWith
 * helpers, which first identify the visitor with the profile's email hash and a category derived
 * from its subscription, and for screens also attach any pending campaign id.
 */
package com.zenlano.lib.tools

import android.content.Context
import android.util.Log
import androidx.lifecycle.Observer
import com.atinternet.tracker.ATInternet
import com.atinternet.tracker.Audio
import com.atinternet.tracker.CustomVar
import com.atinternet.tracker.Gesture
import com.atinternet.tracker.MediaPlayer
import com.atinternet.tracker.Screen
import com.atinternet.tracker.Tracker
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.ch.objects.CHSubscription
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.SourceTrackingManager
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.ChatInfo
import kotlin.jvm.JvmStatic

object Xiti {

    private val TAG = Xiti::class.java.simpleName

    /**
     * Screen custom variable 9 is only set by sendScreenArticle, and only for premium articles,
     * with one of these two values.
     */
    private const val CUSTOM_VAR_ID_PREMIUM_ARTICLE = 9
    private const val CUSTOM_VAR_ARTICLE_PREMIUM_VISIBLE = "article_abonne_visible"
    private const val CUSTOM_VAR_ARTICLE_PREMIUM_NOT_VISIBLE = "article_abonne_non_visible"

    const val GESTURE_NAME_SUBSCRIPTION_INFEED_HOME = "abonnement::#subscribe_infeed_home#"
    const val GESTURE_NAME_SUBSCRIPTION_HOME_HEADER = "abonnement::#subscribe_home_header#"
    const val GESTURE_NAME_SUBSCRIPTION_MAGAZINE_HEADER = "abonnement::#subscribe_magazine_header#"
    const val GESTURE_NAME_SUBSCRIPTION_PAID_ARTICLE = "abonnement::#subscribe_paid_article#"
    const val GESTURE_NAME_SUBSCRIPTION_MENU = "abonnement::#subscription_menu#"

    const val GESTURE_NAME_ENTRY_POINT_TRACKLIST = "entree_tab_tracklist"

    private const val SUBSCRIPTION_PREFIX_LABEL = "abonnement::"
    private const val SCREEN_NAME_PAGES_PAYMENT = "$SUBSCRIPTION_PREFIX_LABEL${"paiement"}"
    const val SCREEN_NAME_PAGES_OFFER = "$SUBSCRIPTION_PREFIX_LABEL${"page-offres"}"
    private const val SCREEN_NAME_PAGES_SUBSCRIPTION_CONFIRMATION = "$SUBSCRIPTION_PREFIX_LABEL${"confirmation"}"


    const val CUSTOM_VAR_ID_SUBSCRIPTION = 1
    /**
     * Default level2 for sendAction, and the fixed level2 of the offer-style, payment and
     * confirmation screens.
     */
    const val SUBSCRIPTION_LEVEL_2 = 101

    /**
     * Level2 value 0, which most screens and chapter gestures send.
     */
    const val NONE = 0
    const val GROUPEMENT = 7
    const val IN_APP_MESSAGE = 10
    const val BOTTOM_BAR_ARTICLE = 31
    const val MENU_SUBSCRIBE = 12

    const val SETTINGS_SUBSCRIBE = 16

    const val HEADER_SUBSCRIBE = 11

    const val PREMIUM_ARTICLE = 13

    const val TAG_FIL_INFO = "l'actu"
    const val TAG_A_LA_UNE = "a-la-une"
    const val TAG_HOME_MAGAZINE = "home_magazine"

    const val ARTICLE_AUDIO_TYPE = "ArticleAudio"
    const val PODCAST_TYPE = "Podcast"

    const val INFEED_HOME = 14
    const val INFEED_RUBRICS = 15

    const val bottomBarArticle = "bottom_bar_clicked"


    /**
     * Null until initXiti; every send method reaches it through ?.let, so calls made earlier are
     * dropped.
     */
    private var mTracker: Tracker? = null

    private var audioTracker: Tracker? = null
    private var player: MediaPlayer? = null
    /**
     * Holds the audio from the latest sendAudioPlay and is replaced on each call.
     */
    var audio: Audio? = null

    /**
     * The emitted profile is ignored; any change simply rebuilds and reapplies the configuration
     * to both trackers.
     */
    private val observer = Observer<ProfileEntity?> { setConfig() }

    @JvmStatic
    fun initXiti(applicationContext: Context) {
        // Both trackers and the player must exist before setConfig runs, since setConfig only
        // configures trackers that are non-null.
        mTracker = Tracker(applicationContext)
        audioTracker = ATInternet.getInstance().getTracker("audioTracker")
        player =
            audioTracker?.let { tracker -> tracker.Players()?.let { players -> players.add() } }
        setConfig()
        ProfileManager.profileLiveData.observeForever(observer)
    }

    /**
     * The screen is named by name and chaptered only by proccess; chapters 2 and 3 are empty
     * strings.
     */
    fun sendScreen(proccess: String, name: String) {
        mTracker?.let {
            val screen = it.Screens().add(
                name, proccess, "", ""
            ).setLevel2(NONE)
            sendTagWithScreen(screen)
        }
    }

    fun sendScreenWithCustomVars(name: String, customVarId: Int, customVarValue: String) {
        mTracker?.let {
            // Only a name is given, so the screen carries no chapters; the custom variable is
            // scoped to this screen.
            val screen = it.Screens().add(name).setLevel2(SUBSCRIPTION_LEVEL_2)
            screen.CustomVars().add(customVarId, customVarValue, CustomVar.CustomVarType.Screen)
            sendTagWithScreen(screen)
        }
    }

    fun sendScreenList(level2: Int, chapter1: String, chapter2: String, type: String) {
        mTracker?.let {
            // The type goes on the tracker's own custom variables, not the screen's, as app-scoped
            // variable 1.
            it.CustomVars().add(1, type, CustomVar.CustomVarType.App)
            val screen = it.Screens().add(
                "Home $chapter1", chapter1, chapter2, ""
            )
            screen.setLevel2(level2)
            sendTagWithScreen(screen)
        }
    }

    fun sendScreenArticle(article: BaseObject, fromPush: Boolean, profileIsPremium: Boolean? = null) {
        mTracker?.let {
            // The name is the formatted title followed by the id, and the chapters are the channel
            // slug, then the topic slug.
            val screen = it.Screens().add(
                "${StringHelper.getFormattedName(article.title)} ${article.id}",
                article.channel.slug,
                article.getTopicSlug(),
                ""
            ).setLevel2(NONE)

            screen.CustomVars()?.add(1, article.type.slug, CustomVar.CustomVarType.App)
            screen.CustomVars()
                ?.add(2, article.getAuthorUsername(), CustomVar.CustomVarType.App)
            screen.CustomVars()?.add(3, article.getSourceSlug(), CustomVar.CustomVarType.App)

            if (fromPush) {
                screen.CustomVars()?.add(4, "push", CustomVar.CustomVarType.App)
            }

            // When profileIsPremium is null, or the article is not premium, no variable 9 is sent;
            // a premium article read with profileIsPremium false sends the not-visible value.
            if (article.premium && (profileIsPremium == true)) {
                screen.CustomVars()?.add(
                    CUSTOM_VAR_ID_PREMIUM_ARTICLE,
                    CUSTOM_VAR_ARTICLE_PREMIUM_VISIBLE,
                    CustomVar.CustomVarType.App
                )
            } else if (article.premium && (profileIsPremium == false)) {
                screen.CustomVars()?.add(
                    CUSTOM_VAR_ID_PREMIUM_ARTICLE,
                    CUSTOM_VAR_ARTICLE_PREMIUM_NOT_VISIBLE,
                    CustomVar.CustomVarType.App
                )
            }

            sendTagWithScreen(screen)
        }
    }

    /**
     * A chat screen, named like an article and chaptered by its channel and type. Nothing is sent
     * without a chat.
     */
    fun sendScreenChatinfo(chatInfo: ChatInfo?, type: String, fromPush: Boolean) {
        chatInfo ?: return
        mTracker?.let {
            val screen = it.Screens().add(
                "${StringHelper.getFormattedName(chatInfo.title)} ${chatInfo.id}",
                chatInfo.channel.slug,
                type,
                ""
            ).setLevel2(NONE)
            // Unlike articles, chats send no type, author or source variables; the push marker is
            // the only custom variable.
            if (fromPush) {
                screen.CustomVars()?.add(4, "push", CustomVar.CustomVarType.App)
            }
            sendTagWithScreen(screen)
        }
    }

    fun sendScreenOther(name: String) {
        mTracker?.let {
            // The name doubles as chapter 1.
            val screen = it.Screens().add(
                name, name, "", ""
            )
            screen.setLevel2(NONE)
            sendTagWithScreen(screen)
        }
    }

    /**
     * Passing null leaves level2 unset; the hit goes out as a navigation through
     * sendTagWithAction, not as a touch.
     */
    fun sendAction(actionName: String, level2: Int? = SUBSCRIPTION_LEVEL_2) {
        mTracker?.let {
            val gesture = it.Gestures().add(actionName)
            level2?.let { value ->
                gesture.setLevel2(value)
            }
            sendTagWithAction(gesture)
        }
    }

    fun sendActionChapters(
        chapter1: String, chapter2: String, chapter3: String, name: String
    ) {
        mTracker?.let {
            val gesture = it.Gestures().add(
                name, chapter1, chapter2, chapter3
            )
            gesture.setLevel2(NONE)
            sendTagWithGesture(gesture)
        }
    }

    fun sendCHActionChapters(
        chapter1: String, chapter2: String, chapter3: String
    ) {
        mTracker?.let {
            // The formatted chapter3 becomes the gesture name, and chapter1 and chapter2 become
            // its two chapters.
            val gesture = it.Gestures()
                .add(StringHelper.getFormattedName(chapter3), chapter1, chapter2)
            gesture.setLevel2(NONE)
            sendTagWithGesture(gesture)
        }
    }

    fun sendCHActionChapters(chapter1: String, chapter2: String) {
        mTracker?.let {
            // Here chapter2 is the gesture name and chapter1 its only chapter.
            val gesture = it.Gestures().add(chapter2, chapter1)
            gesture.setLevel2(NONE)
            sendTagWithGesture(gesture)
        }
    }

    fun sendAppWidget(name: String, level: Int) {
        mTracker?.let {
            val screen = it.Screens().add(
                name, name, "", ""
            ).setLevel2(level)
            sendTagWithScreen(screen)
        }
    }

    fun sendAutoPromo(screen: Int) {
        // Sent directly with sendTouch, so no visitor identification or campaign is attached.
        mTracker?.SelfPromotions()?.add(screen)?.sendTouch()
    }

    fun sendAudioPlay(title: String, type: String, duration: Int) {
        player?.let {
            // Clearing the player first keeps a single audio on it, the one stored in audio.
            it.Audios().removeAll()
            audio = player?.Audios()?.add(title, type, duration)
            audio?.sendPlayWithoutRefresh()
        }
    }

    fun sendPayment(articleTitle: String, price: Double, productId: String) {
        mTracker?.let {
            val cart = it.Cart().set(
                productId
            )
            // One unit of a fixed product is recorded, with the article title as category 2 and
            // price as its tax-included unit price.
            cart.Products().add("offre-100-numerique").setCategory1("numerique")
                .setCategory2(articleTitle).setQuantity(1).setUnitPriceTaxIncluded(price)

            val screen =
                it.Screens().add(SCREEN_NAME_PAGES_PAYMENT).setLevel2(SUBSCRIPTION_LEVEL_2)
            screen.setCart(cart)
            // The article title is also sent as screen variable 1.
            screen.CustomVars().add(1, articleTitle, CustomVar.CustomVarType.Screen)

            sendTagWithScreen(screen)
        }
    }

    fun sendSubscriptionConfirmation(
        articleTitle: String?, price: Double, productId: String
    ) {
        mTracker?.let {
            val screen = it.Screens().add(SCREEN_NAME_PAGES_SUBSCRIPTION_CONFIRMATION)
                .setLevel2(SUBSCRIPTION_LEVEL_2)

            // A null title is sent as an empty string.
            screen.CustomVars().add(1, articleTitle ?: "", CustomVar.CustomVarType.Screen)

            // Records an order keyed by productId with price as its tax-included amount and fixed
            // status, new-customer and payment-method values.
            it.Orders().add(productId, price).setStatus(3)
                .setNewCustomer(true).setPaymentMethod(1).Amount().setAmountTaxIncluded(price)

            it.dispatch()
            sendTagWithScreen(screen)
        }
    }

    private fun setConfig() {

        val configuration = HashMap<String, Any>()

        // Each key is set only when ConfigurationManager returns a value, so missing entries leave
        // that setting to the tracker's existing configuration.
        ConfigurationManager.getValue("xiti_subdomain")?.let {
            configuration["logSSL"] = it
        }

        // Tablets read a separate site id entry.
        ConfigurationManager.getValue(if (DeviceManager.isTablet()) "xiti_site_id_tablet" else "xiti_site_id")
            ?.let {
                configuration["site"] = it
            }

        configuration["persistIdentifiedVisitor"] = true
        configuration["secure"] = true

        mTracker?.setConfig(
            configuration, false, { Log.d(TAG, "Configuration is now set") }
        )

        // The audio tracker receives the same map, so both trackers report to the same site and
        // log domain.
        audioTracker?.setConfig(
            configuration, false, { Log.d(TAG, "Configuration is now set") }
        )
    }

    // Print subscribers are category 1, mobile/web subscribers 2; no profile means 4
    private fun getVisitorCategory() = (ProfileManager.profileLiveData.value as ProfileEntity?)
        ?.let { profile ->
            profile.chSubscription
                ?.type
                ?.let {
                    // Subscription types other than print, mobile or web fall to the premium
                    // check, and a profile without a subscription type falls to the connection
                    // check.
                    when (it) {
                        CHSubscription.Type.PRINT.name -> 1
                        CHSubscription.Type.MOBILE.name,
                        CHSubscription.Type.WEB.name -> 2
                        else -> getVisitorCategoryForOthersTypes()
                    }
                } ?: getVisitorCategoryForNoSubscription()
        } ?: 4

    /**
     * For other subscription types: premium profiles are category 2, all others 4.
     */
    private fun getVisitorCategoryForOthersTypes() =
        if (ProfileManager.isPremium()) 2 else 4

    /**
     * For a profile without a subscription type: connected gives 3, otherwise 4.
     */
    private fun getVisitorCategoryForNoSubscription() =
        if (ProfileManager.isConnected()) 3 else 4

    /**
     * Campaign first, then visitor identity, then sendView, so both are present on the hit that is
     * sent.
     */
    private fun sendTagWithScreen(screen: Screen) {
        screen
            .apply {
                setCampaignIdOrNot(this)
            }
            .apply {
                identifyVisitor()
            }
            .sendView()
    }

    /**
     * Chapter gestures are sent as touches.
     */
    private fun sendTagWithGesture(gesture: Gesture) {
        gesture
            .apply {
                identifyVisitor()
            }
            .sendTouch()
    }

    /**
     * Differs from sendTagWithGesture only in sending a navigation instead of a touch.
     */
    private fun sendTagWithAction(gesture: Gesture) {
        gesture
            .apply {
                identifyVisitor()
            }
            .sendNavigation()
    }

    private fun setCampaignIdOrNot(screen: Screen) = screen.apply {
        // The campaign id is read and cleared in one call, so it is attached to the next screen
        // only; later screens carry none until a new id is set.
        SourceTrackingManager.getAndClearCurrentCampaignId()?.let {
            Campaign(it)
        }
    }

    /**
     * Does nothing without a profile; the identity is set on the main tracker itself, not on the
     * individual hit.
     */
    private fun identifyVisitor() {
        (ProfileManager.profileLiveData.value as ProfileEntity?)?.let {
            // A missing email hash is sent as an empty string together with the computed category.
            mTracker?.IdentifiedVisitor()?.set(it.emailHash ?: "", getVisitorCategory())
        }
    }
}
