/*
 * Drives a bottom-sheet promo bar shown on article screens. initBottomBar binds the bar's views
 * from the host activity's binding and picks a MODE from the user's premium status, the current
 * article and the "free" config entry. It then styles the bar, wires its clicks and makes a first
 * display decision. Later, displayBottomBarIfNeeded hides the bar while subscription blocks or the
 * end-of-list item are on screen, and displayBottomBar makes the final state choice from config
 * entries and stored close timestamps. initBottomBar must run before the other public methods,
 * because they read the lateinit fields it assigns.
 */
package com.zenlano.lib.managers

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valredex.xprbilling.XPRBilling
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.activities.HebdoViewPagerActivity
import com.zenlano.lib.activities.LandingPageOffers
import com.zenlano.lib.activities.LeSeptViewPagerActivity
import com.zenlano.lib.extensions.setGone
import com.zenlano.lib.fragments.OneArticleFragment
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.precachinglayout.PreCachingLayoutManager
import com.zenlano.lib.tools.CustomUnderlineSpan
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.Xiti
import java.util.Hashtable
import java.util.concurrent.TimeUnit

/**
 * bottomBarCallback is optional; when given, it is registered on the behavior only when the bar is
 * allowed for the host activity.
 */
class ArticleBottomBarManager(
    private val activity: Activity,
    private val bottomBarCallback: BottomSheetBehavior.BottomSheetCallback?
) {
    /**
     * All three supported hosts assign bottomSheetBehavior, but only ArticleActivity and
     * HebdoViewPagerActivity assign the view fields below it.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var bottomBarContainer: FrameLayout
    private lateinit var bottomBarTextContainer: ConstraintLayout
    private lateinit var bottomBarLeftText: TextView
    private lateinit var bottomBarLeftImage: AppCompatImageView
    private lateinit var bottomBarRightText: TextView
    private lateinit var bottomBarRightImage: AppCompatImageView
    private lateinit var bottomBarShadow: FrameLayout
    /**
     * Set to true after a tap in either premium-user mode; from then on every displayBottomBar
     * call hides the bar. Nothing resets it, so it lasts for this manager's lifetime.
     */
    private var userClickedOnBottomBar = false
    /**
     * Only LeSeptViewPagerActivity sets this to false. Both display methods then return at once,
     * which keeps them away from the view fields that host never assigns.
     */
    private var isBottomBarAllowed = true
    /**
     * Kept as ARTICLE_FREE_SIMPLE when no current article is found, even for premium users.
     */
    private var bottomBarMode: MODE = MODE.ARTICLE_FREE_SIMPLE
    /**
     * Cooldown of 120000 ms after the user closes a premium-user bar, checked against the stored
     * close timestamp.
     */
    private var delayToDisplay: Long = TimeUnit.MINUTES.toMillis(2)

    /**
     * Binds views for the host activity, chooses the mode, then styles the bar, sets its listeners
     * and makes the first display decision, in that order.
     */
    fun initBottomBar() {
        when {
            activity is ArticleActivity -> {
                val binding = activity.binding
                bottomSheetBehavior = BottomSheetBehavior.from(binding.articleBottomBar.root)
                bottomBarContainer = binding.articleBottomBar.articleBottomBarContainer
                bottomBarTextContainer = binding.articleBottomBar.articleBottomBarTextContainer
                bottomBarRightImage = binding.articleBottomBar.articleBottomBarRightImage
                bottomBarRightText = binding.articleBottomBar.articleBottomBarRightText
                bottomBarLeftImage = binding.articleBottomBar.articleBottomBarLeftImage
                bottomBarLeftText = binding.articleBottomBar.articleBottomBarLeftText
                bottomBarShadow = binding.articleBottomBar.articleBottomBarShadow
                // On tablets the text block gets the article's start and end margins, so it lines
                // up with the article column.
                if (DeviceManager.isTablet()) {
                    val rightMargin = activity.resources.getDimension(R.dimen.margin_article_end).toInt()
                    val leftMargin = activity.resources.getDimension(R.dimen.margin_article_start).toInt()
                    val params = bottomBarTextContainer.layoutParams as FrameLayout.LayoutParams
                    params.rightMargin = rightMargin
                    params.leftMargin = leftMargin
                    bottomBarTextContainer.layoutParams = params
                }
            }
            activity is HebdoViewPagerActivity -> {
                val binding = activity.binding
                bottomSheetBehavior = BottomSheetBehavior.from(binding.articleBottomBar.root)
                bottomBarContainer = binding.articleBottomBar.articleBottomBarContainer
                bottomBarTextContainer = binding.articleBottomBar.articleBottomBarTextContainer
                bottomBarRightImage = binding.articleBottomBar.articleBottomBarRightImage
                bottomBarRightText = binding.articleBottomBar.articleBottomBarRightText
                bottomBarLeftImage = binding.articleBottomBar.articleBottomBarLeftImage
                bottomBarLeftText = binding.articleBottomBar.articleBottomBarLeftText
                bottomBarShadow = binding.articleBottomBar.articleBottomBarShadow
            }
            activity is LeSeptViewPagerActivity -> {
                // The bar is never used on this host. Only the behavior is bound, so the sheet can
                // be forced hidden.
                isBottomBarAllowed = false
                bottomSheetBehavior = BottomSheetBehavior.from(activity.binding.articleBottomBar.root)
                // Hidden right away, since the isBottomBarAllowed checks stop any later code from
                // touching it.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
        if (isBottomBarAllowed) {
            // Premium or trial users get an audio bar when the article contains a podcast, and the
            // brief bar otherwise.
            if (ProfileManager.isPremiumOrInTrialPeriod()) {
                getFragmentArticle()?.let {
                    bottomBarMode = if (it.containPodcast()) {
                        MODE.USER_PREMIUM_ARTICLE_AUDIO
                    } else {
                        MODE.USER_PREMIUM_LE_SEPT
                    }
                }
            } else {
                getFragmentArticle()?.let { article ->
                    bottomBarMode = if (article.premium) {
                        MODE.ARTICLE_PREMIUM
                    } else {
                        // Takes the first config entry typed "free". With display_offer set it
                        // shows the price variant, otherwise the simple one. A missing entry
                        // yields null, which falls back to ARTICLE_FREE_SIMPLE.
                        when (val freeMode = FirebaseRC.articleConfig.bottomBars.firstOrNull { it.type == "free" }
                            ?.let {
                                if (it.display_offer) {
                                    MODE.ARTICLE_FREE_WITH_PRICE
                                } else {
                                    MODE.ARTICLE_FREE_SIMPLE
                                }
                            })
                        {
                            null -> {
                                MODE.ARTICLE_FREE_SIMPLE
                            }
                            else -> {
                                freeMode
                            }
                        }
                    }
                }
            }
            // The callback is registered before the state changes below, so those transitions can
            // reach it.
            bottomBarCallback?.let { bottomSheetBehavior.addBottomSheetCallback(it) }
            // The sheet starts hidden, and displayBottomBar(true) below decides whether to expand
            // it.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            // The layout helpers may call displayBottomBar(false) when their config entry is
            // missing. The call on the last line re-evaluates anyway and hides the bar itself when
            // the entry is absent.
            setupLayoutForBottomBar(bottomBarMode)
            setupClickListenersForBottomBar(bottomBarMode)
            displayBottomBar(true)
        }
    }

    /*
     * Depending on the scroll position,
     * check if we should display the bottom bar
     */
    fun displayBottomBarIfNeeded(fragment: OneArticleFragment?) {
        // Hides the bar while the in-read or block subscription item is visible, or when the
        // end-of-list item is the last visible one. Example: visible items 5 to 12 with
        // inReadAboPosition 8 gives hidden, and endOfOutbrainPosition 12 also gives hidden. A null
        // adapter or null positions leave display set to true.
        if (isBottomBarAllowed && fragment != null) {
            val blockAboPosition = fragment.articleAdapter?.blockAboPosition
            val inReadAboPosition = fragment.articleAdapter?.inReadAboPosition
            val endOfOutbrainPosition = fragment.articleAdapter?.endOfOutbrainPosition
            // Assumes the article list uses PreCachingLayoutManager; any other layout manager
            // makes this cast throw.
            val rvLayoutManager = fragment.binding.rvArticle.layoutManager as PreCachingLayoutManager
            var displayBottomBar = true
            if (inReadAboPosition != null && (inReadAboPosition >= rvLayoutManager.findFirstVisibleItemPosition() && inReadAboPosition <= rvLayoutManager.findLastVisibleItemPosition())) {
                displayBottomBar = false
            }
            if (blockAboPosition != null && (blockAboPosition >= rvLayoutManager.findFirstVisibleItemPosition() && blockAboPosition <= rvLayoutManager.findLastVisibleItemPosition())) {
                displayBottomBar = false
            }
            /*
             * When we arrive at the end of the list for an article, prevent the display of the bottom bar
             */
            if (endOfOutbrainPosition != null && endOfOutbrainPosition == rvLayoutManager.findLastVisibleItemPosition()) {
                displayBottomBar = false
            }
            displayBottomBar(displayBottomBar)
        }
    }

    fun displayBottomBar(display: Boolean) {
        if (isBottomBarAllowed) {
            // A previous tap on the bar wins over any scroll-based request.
            if (userClickedOnBottomBar) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                return
            }
            // Maps the mode to the config entry type. The else branch covers
            // USER_PREMIUM_ARTICLE_AUDIO.
            val type = when (bottomBarMode) {
                MODE.ARTICLE_PREMIUM -> {
                    "premium"
                }
                MODE.ARTICLE_FREE_SIMPLE, MODE.ARTICLE_FREE_WITH_PRICE -> {
                    "free"
                }
                MODE.USER_PREMIUM_LE_SEPT -> {
                    "brief"
                }
                else -> {
                    "audio"
                }
            }
            // The state change is posted to the UI thread, so callers on other threads can use
            // this method; off the main thread it applies later rather than immediately.
            activity.runOnUiThread {
                val bottomBarData = FirebaseRC.articleConfig.bottomBars.firstOrNull { it.type == type }
                when {
                    // With no config entry for the type, the bar stays hidden no matter what
                    // display asks for.
                    bottomBarData == null -> {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                    display -> {
                        // display_bar in the config can switch off a bar type even when display is
                        // true.
                        if (bottomBarData.display_bar) {
                            if (bottomBarMode == MODE.USER_PREMIUM_ARTICLE_AUDIO
                                || bottomBarMode == MODE.USER_PREMIUM_LE_SEPT
                            ) {
                                val lastBottomBarCloseTimestamp = when (bottomBarMode) {
                                    MODE.USER_PREMIUM_ARTICLE_AUDIO -> {
                                        SharedPrefManager.getArticleAudioBottomBarCloseTimestamp()
                                    }
                                    else -> {
                                        SharedPrefManager.getArticleLeSeptBottomBarCloseTimestamp()
                                    }
                                }
                                // A value of -1 means no close was ever recorded. Example: closed
                                // at 1000000 ms, checked at 1090000 gives 90000 < 120000, so
                                // hidden; checked at 1130000 gives 130000, so expanded.
                                if (lastBottomBarCloseTimestamp > -1L) {
                                    if (System.currentTimeMillis() - lastBottomBarCloseTimestamp >= delayToDisplay) {
                                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                                    } else {
                                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                                    }
                                } else {
                                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                                }
                            } else {
                                // Free and premium article bars carry no cooldown and expand
                                // whenever requested.
                                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        } else {
                            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                        }
                    }
                    else -> {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                }
            }
        }
    }

    /**
     * True only for STATE_EXPANDED; hidden, collapsed, dragging and settling all report false.
     */
    fun isBottomSheetBehaviorDisplayed() =
        bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

    /**
     * Gives the audio click handler access to the view holder. It returns null on hosts other than
     * these two.
     */
    private fun getFragmentAdapter() =
        when (activity) {
            is HebdoViewPagerActivity -> {
                activity.currentFragmentAdapter
            }
            is ArticleActivity -> {
                activity.getFragmentAdapter()
            }
            else -> {
                null
            }
        }

    /**
     * Returns null for LeSeptViewPagerActivity and any other host, which leaves the mode default
     * in place and drops article fields from the tags.
     */
    private fun getFragmentArticle() =
        when (activity) {
            is HebdoViewPagerActivity -> {
                activity.currentArticle
            }
            is ArticleActivity -> {
                activity.getCurrentArticle()
            }
            else -> null
        }

    /**
     * The else branch covers USER_PREMIUM_LE_SEPT, which uses the brief layout.
     */
    private fun setupLayoutForBottomBar(mode: MODE) {
        when (mode) {
            MODE.ARTICLE_PREMIUM -> {
                setupLayoutForPremiumArticle()
            }
            MODE.ARTICLE_FREE_WITH_PRICE, MODE.ARTICLE_FREE_SIMPLE -> {
                setupBottomBarLayoutForFreeArticle()
            }
            MODE.USER_PREMIUM_ARTICLE_AUDIO -> {
                setupBottomBarLayoutForPremiumUser(true)
            }
            else -> {
                setupBottomBarLayoutForPremiumUser(false)
            }
        }
    }

    /**
     * Builds the free-article bar from the "free" entry. When display_bar is false the layout is
     * left untouched and displayBottomBar later hides the bar.
     */
    private fun setupBottomBarLayoutForFreeArticle() {
        val bottomBarData = FirebaseRC.articleConfig.bottomBars.firstOrNull { it.type == "free" }
        when {
            bottomBarData == null -> {
                displayBottomBar(false)
            }
            bottomBarData.display_bar -> {
                // Splits the configured text around its <u>…</u> markers. Example: "Read more
                // <u>Subscribe</u>" gives "Read more " and "Subscribe".
                val initialText = bottomBarData.text.substringBefore("<u>")
                val underlinedText = bottomBarData.text.substringAfter("<u>").substringBefore("</u>")
                val displayOffer = bottomBarData.display_offer
                if (underlinedText.isNotEmpty()) {
                    // With an offer, the underlined part moves to its own line. Otherwise it
                    // follows after a space.
                    val finalText = initialText + (if (displayOffer) "\n" else " ") + underlinedText
                    // The + 1 skips the separator character. Example: a 10-character initial text
                    // and a 9-character underline give offsets 11 to 20 in a 20-character string.
                    val startLine = initialText.length + 1
                    val endLine = initialText.length + underlinedText.length + 1
                    val underlineColor = activity.resources.getColor(R.color.bottomBarUnderlined, null)
                    val spannableString = SpannableString(finalText)
                    val customUnderlineSpan = CustomUnderlineSpan(underlineColor, startLine, endLine)
                    // The span is attached over the whole string, while the underlined range
                    // travels in CustomUnderlineSpan's constructor arguments.
                    spannableString.setSpan(customUnderlineSpan, 0, finalText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    bottomBarLeftText.text = spannableString
                } else {
                    bottomBarLeftText.text = initialText
                }
                val colorPrimary = bottomBarLeftText.resources.getColor(R.color.colorPrimary, null)
                bottomBarLeftText.setTextColor(colorPrimary)
                bottomBarContainer.setBackgroundResource(R.drawable.bg_bottom_bar_article)
                bottomBarContainer.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        bottomBarContainer.context,
                        R.color.colorOnSurface
                    )
                )
                ImageViewCompat.setImageTintList(
                    bottomBarRightImage, ColorStateList.valueOf(
                        ContextCompat.getColor(
                            bottomBarRightImage.context,
                            R.color.colorPrimary
                        )
                    )
                )
                // The right text shows the offer description from getOfferTextToDisplay and is
                // hidden when there is no offer.
                if (displayOffer) {
                    bottomBarRightText.text = getOfferTextToDisplay()
                    val colorPrimaryRightText = bottomBarRightText.resources.getColor(R.color.colorPrimary, null)
                    bottomBarRightText.setTextColor(colorPrimaryRightText)
                } else {
                    bottomBarRightText.visibility = View.GONE
                }
            }
            else -> {
            }
        }
    }

    /**
     * Both premium-user variants read their own config entry. A missing entry hides the bar and
     * returns before the shared styling below.
     */
    private fun setupBottomBarLayoutForPremiumUser(isAudio: Boolean) {
        if (isAudio) {
            FirebaseRC.articleConfig.bottomBars.firstOrNull { it.type == "audio" }?.let {
                bottomBarLeftText.text = it.text
                // The audio variant shows the right image, which is restyled below as the close
                // button.
                bottomBarRightImage.visibility = View.VISIBLE
            } ?: run {
                displayBottomBar(false)
                return
            }
        } else {
            FirebaseRC.articleConfig.bottomBars.firstOrNull { it.type == "brief" }?.let {
                bottomBarLeftText.text = it.text
                bottomBarLeftImage.visibility = View.VISIBLE
            } ?: run {
                displayBottomBar(false)
                return
            }
        }
        // Shared styling: dark text on a yellow background, with the right image turned into a
        // tinted close icon that the listeners wire to closeBottomBar.
        bottomBarLeftText.setTextColor(activity.resources.getColor(R.color.colorBlackLight, null))
        bottomBarRightText.visibility = View.GONE
        bottomBarContainer.setBackgroundColor(activity.resources.getColor(R.color.bottomBarYellow, null))
        bottomBarRightImage.setImageResource(R.drawable.ic_close_black_24dp)
        bottomBarRightImage.setColorFilter(activity.resources.getColor(R.color.colorBlackLight, null), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Styles the premium-article bar from the "premium" entry, hiding the right text and the
     * shadow. A missing entry hides the bar.
     */
    private fun setupLayoutForPremiumArticle() {
        val premiumBottomBarData = FirebaseRC.articleConfig.bottomBars.firstOrNull { it.type == "premium" }
        if (premiumBottomBarData != null) {
            bottomBarLeftText.text = premiumBottomBarData.text
            bottomBarLeftText.setTextColor(bottomBarLeftText.resources.getColor(R.color.colorPrimary, null))
            bottomBarRightText.setGone()
            bottomBarShadow.setGone()
            // The container is looked up by id, so a null result skips the background styling
            // without failing.
            val container = activity.findViewById<FrameLayout>(R.id.article_bottom_bar_container)
            container?.let {
                it.setBackgroundResource(R.drawable.bg_bottom_bar_article)
                it.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        container.context,
                        R.color.colorOnSurface
                    )
                )
            }
            ImageViewCompat.setImageTintList(
                bottomBarRightImage, ColorStateList.valueOf(
                    ContextCompat.getColor(
                        bottomBarRightImage.context,
                        R.color.colorPrimary
                    )
                )
            )
        } else {
            displayBottomBar(false)
        }
    }

    /**
     * Article modes open the landing page after sending tags. Premium-user modes get a close
     * button on the right image and a tap action on the whole bar.
     */
    private fun setupClickListenersForBottomBar(mode: MODE) {
        when (mode) {
            MODE.ARTICLE_PREMIUM, MODE.ARTICLE_FREE_WITH_PRICE, MODE.ARTICLE_FREE_SIMPLE -> {
                bottomBarContainer.setOnClickListener {
                    sendTags(mode)
                    openLP()
                }
            }
            MODE.USER_PREMIUM_LE_SEPT -> {
                bottomBarRightImage.setOnClickListener {
                    closeBottomBar()
                }
                bottomBarContainer.setOnClickListener {
                    // Marks the bar as used, so later scroll-driven display requests keep it
                    // hidden.
                    userClickedOnBottomBar = true
                    displayBottomBar(false)
                    Toast.makeText(activity, "TODO redirect to Brief", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                bottomBarRightImage.setOnClickListener {
                    closeBottomBar()
                }
                bottomBarContainer.setOnClickListener {
                    userClickedOnBottomBar = true
                    displayBottomBar(false)
                    // Forwards the tap to the audio component's view holder, if the adapter and
                    // holder exist.
                    getFragmentAdapter()?.audioComponentViewHolder?.clickOnViewHolder()
                }
            }
        }
    }

    /**
     * Sends an auto-promo hit and then a mode-specific event. The free and paid branches differ in
     * event name, USER_ACTION_ID and PAID_ARTICLE. Article fields are left out when there is no
     * current article.
     */
    private fun sendTags(mode: MODE) {
        Xiti.sendAutoPromo(31)
        when (mode) {
            MODE.ARTICLE_FREE_WITH_PRICE, MODE.ARTICLE_FREE_SIMPLE -> {
                BatchManager.sendEvent("clicked_subscribe_bottom_free")
                SelligentManager.sendEvent(Hashtable<String, String>().apply {
                    this["USER_ACTION_ID"] = "8"
                    getFragmentArticle()?.let {
                        this["ARTICLE_ID"] = it.id
                        this["PAID_ARTICLE"] = "0"
                    }
                })
            }
            MODE.ARTICLE_PREMIUM -> {
                BatchManager.sendEvent("clicked_subscribe_bottom_paid")
                SelligentManager.sendEvent(Hashtable<String, String>().apply {
                    this["USER_ACTION_ID"] = "9"
                    getFragmentArticle()?.let {
                        this["ARTICLE_ID"] = it.id
                        this["PAID_ARTICLE"] = "1"
                    }
                })
            }
            else -> {}
        }
    }

    /**
     * Passes the originating activity class; every host other than HebdoViewPagerActivity is
     * reported as ArticleActivity.
     */
    private fun openLP() {
        val extra = when (activity) {
            is HebdoViewPagerActivity -> HebdoViewPagerActivity::class.java
            else -> ArticleActivity::class.java
        }
        LandingPageOffers.displayLandingPageActivity(activity, extra, getFragmentArticle()?.title, "ONE_SCREEN")
    }

    /**
     * Hides the bar and, in premium-user modes only, stores the close time that displayBottomBar
     * compares with delayToDisplay.
     */
    private fun closeBottomBar() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        when (bottomBarMode) {
            MODE.USER_PREMIUM_LE_SEPT -> {
                SharedPrefManager.saveArticleLeSeptBottomBarCloseTimestamp(System.currentTimeMillis())
            }
            MODE.USER_PREMIUM_ARTICLE_AUDIO -> {
                SharedPrefManager.saveArticleAudioBottomBarCloseTimestamp(System.currentTimeMillis())
            }
            else -> {
            }
        }
    }

    /**
     * Requires at least one paywall offer, since only the first one is read.
     */
    private fun getOfferTextToDisplay(): String {
        /*
         * The text depends on whether the first offer's SKU was already purchased
         */
        with(
            FirebaseRC.paywallConfig.paywallValues().offers[0]
        ) {
            return if (XPRBilling.isSkuAlreadyPurchased(id)) {
                not_eligible_description
            } else {
                eligible_description
            }
        }
    }

    /**
     * The first three modes apply to non-premium users, the last two to premium or trial users.
     */
    private enum class MODE {
        ARTICLE_PREMIUM,
        ARTICLE_FREE_WITH_PRICE,
        ARTICLE_FREE_SIMPLE,
        USER_PREMIUM_ARTICLE_AUDIO,
        USER_PREMIUM_LE_SEPT
    }
}
