/*
 * Handles the click and navigation callbacks of an article screen for a nullable ArticleContainer,
 * and most actions do nothing when that container is null. Navigation builds Intents or hands off
 * to FetchContentManager, DeeplinkHelper, LandingPageOffers and ChromeCustomTabs. A bookmark
 * toggle goes through BookmarkManager, updates the toolbar icon, shows a Snackbar and then sends
 * an event. To open a video, the article's header HTML is parsed into one of three provider
 * strings, and redirect chooses between an external tab and VideoActivity. For purchases,
 * clickJeMabonne's billing callback calls handleBillingResult on success, which completes the
 * flow, redirects and finishes the container.
 */
package com.zenlano.lib.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.Toolbar
import com.torlalia.io.libs.billy.Billy
import com.torlalia.io.libs.billy.BillyCallback
import com.torlalia.io.libs.billy.BillyStatus
import com.torlalia.io.libs.billy.LocalPurchase
import com.torlalia.io.libs.billy.objects.BillySkuDetails
import com.google.android.material.snackbar.Snackbar
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.activities.ArticleContainer
import com.zenlano.lib.activities.GroupementActivity
import com.zenlano.lib.activities.LandingPageOffers
import com.zenlano.lib.activities.LoginActivity
import com.zenlano.lib.activities.VideoActivity
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.managers.FetchContentManager
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.purchase.PurchaseManager
import com.zenlano.lib.managers.purchase.PurchaseOffersManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.Collection
import com.zenlano.lib.objects.RelatedLinks
import com.zenlano.lib.tools.ChromeCustomTabs
import com.zenlano.lib.tools.DeeplinkHelper
import com.zenlano.lib.tools.HtmlParser
import com.zenlano.lib.tools.getPriceWithoutCurrency
import java.util.Hashtable

/**
 * activity is a var, so its owner can clear or replace it, and each method reads it at call time.
 */
class OneArticleActions(var activity: ArticleContainer?) : ArticleElementsClickInterface, OneArticleFragmentCallback {
    val TAG: String = OneArticleActions::class.java.simpleName

    override fun goToArticle(relatedLinks: RelatedLinks?, groupementId: String?) {
        activity?.let { container ->
            relatedLinks?.let {
                // Runs only when both the container and relatedLinks are non-null; it passes the
                // content root view, the link's channel slug and id, and the groupement id, along
                // with positional flags whose meaning follows fetchContent's parameter order.
                FetchContentManager.fetchContent(
                        container.findViewById(android.R.id.content),
                        container,
                        it.channel.slug,
                        it.id,
                        false,
                        false,
                        "",
                        groupementId,
                        false
                )
            }
        }
    }

    override fun goToGroupement(article: Article?) {
        activity?.let {
            article?.let {
                // Only the first collection is used, so an article with no collections makes the
                // click a no-op.
                if (article.collections.isNotEmpty()) {
                    // Passes the nullable property, which startGroupementActivity checks again
                    // before building the Intent.
                    startGroupementActivity(activity, article.collections[0])
                }
            }

        }
    }

    private fun startGroupementActivity(activity: Activity?, collection: Collection) {
        activity?.let {
            val groupementIntent = Intent(activity, GroupementActivity::class.java)
            val bundle = Bundle()
            bundle.putString("groupmentId", collection.id)
            bundle.putString("channel", collection.channel.slug)
            bundle.putString("title", collection.title)
            bundle.putString("url", collection.url)
            bundle.putBoolean("from_push", false)
            groupementIntent.putExtras(bundle)
            activity.startActivity(groupementIntent)
        }
    }

    override fun goToLandingPage(articleTitle: String) {
        activity?.let {
            LandingPageOffers.displayLandingPageActivity(it, ArticleActivity::class.java, articleTitle, "ONE_SCREEN")
        }
    }

    override fun onBookmarkClicked(article: Article) {
        activity?.let {
            // The action toggles: an already bookmarked article is removed and any other is saved,
            // and the event below is sent whether or not the toggle succeeded.
            if (BookmarkManager.isExist(article)) {
                removeFavoris(it.getToolbar(), article)
            } else {
                saveFavoris(it.getToolbar(), article)
            }
            val event = Hashtable<String, String>()
            event["USER_ACTION_ID"] = "15"
            // The list is read after the toggle, so the counter reflects it as it stands once
            // removeFavoris or saveFavoris has returned.
            val bookmarks = BookmarkManager.getmBookmarksList()
            event["FAV_ARTICLES_COUNTER"] = bookmarks.size.toString()
            for (bookmark in bookmarks) {
                bookmark.id
                val isNotLast = bookmarks.last().id != bookmark.id
            }
            event["FAV_ARTICLES"] = ""
            SelligentManager.sendEvent(event)
        }
    }

    private fun removeFavoris(toolbar: Toolbar, article: Article) {
        // On success the bookmark icon switches back to the outline drawable; if the menu lacks
        // that item, findItem returns null and only the Snackbar appears.
        val bookmarkRemoved = BookmarkManager.removeFavoris(App.mInstance.filesDir, article)
        if (bookmarkRemoved) {
            toolbar.menu.findItem(R.id.article_toolbar_bookmark)?.setIcon(R.drawable.ic_bookmark_toolbar)
            val snackbar = Snackbar.make(toolbar, R.string.bookmark_removed_ok, Snackbar.LENGTH_LONG)
            snackbar.show()
        } else {
            // A failed removal leaves the icon unchanged and shows only the failure message.
            val snackbar = Snackbar.make(toolbar, R.string.bookmark_removed_nok, Snackbar.LENGTH_LONG)
            snackbar.show()
        }
    }

    private fun saveFavoris(toolbar: Toolbar, article: Article) {
        val bookmarkSaved = BookmarkManager.saveFavoris(App.mInstance.filesDir, article)
        if (bookmarkSaved) {
            // The red drawable marks the saved state, mirroring the outline drawable set by
            // removeFavoris.
            toolbar.menu.findItem(R.id.article_toolbar_bookmark)?.setIcon(R.drawable.ic_bookmark_toolbar_red)
            val snackbar = Snackbar.make(toolbar, R.string.bookmark_saved_ok, Snackbar.LENGTH_LONG)
            snackbar.show()
        } else {
            val snackbar = Snackbar.make(toolbar, R.string.bookmark_saved_nok, Snackbar.LENGTH_LONG)
            snackbar.show()
        }
    }

    override fun onFontSizeClicked() {
        activity?.let {
            val fontSizeDialogFragment = FontSizeDialogFragment()
            // The dialog is shown through the container's fragmentManager under the tag "dialog".
            fontSizeDialogFragment.show(it.fragmentManager, "dialog")
        }
    }

    override fun onFontSizeChoosen() {
        // This flag is reset even when activity is null, unlike the post below.
        HtmlParser.isDropCapAdded = false
        activity?.let {
            // The article fragment re-renders when FontManager publishes the size just saved.
            com.zenlano.lib.managers.FontManager.fontSize.postValue(
                com.zenlano.lib.managers.FontManager.FONTSIZE.values().firstOrNull { size -> size.value == com.zenlano.lib.tools.SharedPrefManager.fontSize }
            )
        }
    }

    /**
     * handleBillingResult calls this after redirecting, so the article container closes once a
     * purchase completes.
     */
    override fun finish() {
        activity?.let {
            it.finish()
        }
    }

    override fun openLink(url: String, groupementId: String?) {
        activity?.let {
            DeeplinkHelper.openLink(it, url, groupementId)
        }
    }

    override fun goBackToGroupement() {
        activity?.let {
            val intent = Intent(it, GroupementActivity::class.java)
            // Reuse the existing groupement screen instead of stacking a new one
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // With CLEAR_TOP, an existing GroupementActivity in the task is brought forward and
            // receives this extra-less Intent through onNewIntent instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            it.startActivity(intent)
        }
    }

    override fun openVideo(article: Article?) {
        var mHtmlBrightcoveVideo: String? = null
        var mDailymotionVideo: String? = null
        var mYoutubeVideo: String? = null

        // The player rules are read before the null check, so they are fetched even when article
        // is null.
        val player = FirebaseRC.brightCoveConfig.brightCovePlayerRules()
        article?.let {
            // Markers are tested in the order brightcove, dailymotion, youtube, so at most one of
            // the three strings is set; a header with no marker still reaches redirect with all
            // three null.
            if (it.bodyForEntete.contains("entete_brightcove")) {
                mHtmlBrightcoveVideo = HtmlParser.setBrightcoveHtmlEntete(article.bodyForEntete, player).toString()
            } else if (it.bodyForEntete.contains("entete_dailymotion")) {
                mDailymotionVideo = HtmlParser.setDailymotionEntete(article.bodyForEntete)

            } else if (it.bodyForEntete.contains("entete_youtube")) {
                mYoutubeVideo = HtmlParser.setYoutubeEntete(article.bodyForEntete)

            }
            redirect(it, mDailymotionVideo, mHtmlBrightcoveVideo, mYoutubeVideo)
        }

    }

    private fun redirect(article: Article, mDailymotionVideo: String?, mHtmlBrightcoveVideo: String?, mYoutubeVideo: String?) {

        // An article that is neither a video type nor has a lead video opens nothing.
        if ( article.isTypeVideo() || article.getLeadVideo() != null) {
            activity?.let { container ->
                if(!mDailymotionVideo.isNullOrEmpty()){
                    ChromeCustomTabs.launchStandardTab(container, mDailymotionVideo)
                }else{
                    // Otherwise a Dailymotion lead video opens its own URL, and return exits
                    // redirect so that VideoActivity is skipped; all other cases, including
                    // Brightcove, YouTube or no parsed string, go to VideoActivity.
                    article.getLeadVideo()?.let {
                        if (it.isDailymotion) {
                            ChromeCustomTabs.launchStandardTab(container, it.getVideoUrl())
                            return
                        }
                    }
                    VideoActivity.displayVideoActivity(container, article, mHtmlBrightcoveVideo, mDailymotionVideo, mYoutubeVideo)
                }
            }
        }
    }

    /**
     * Bills the product id from PurchaseOffersManager; skuDetails, hasAlreadyPurchase and
     * articleTitle are only carried into the callback, and useMock is passed to bill as well as
     * choosing the failure branch.
     */
    fun clickJeMabonne(skuDetails: BillySkuDetails?, hasAlreadyPurchase: Boolean, articleTitle:String){
        activity?.let{
            Billy.bill(it, PurchaseOffersManager.getProductId(), object : BillyCallback {
                override fun billyResult(status: BillyStatus, purchases: List<LocalPurchase>?, msg: String) {
                    // Only PERFECT counts as success; any other status consumes the mock purchase
                    // in mock mode, or else shows a short error Snackbar and logs msg.
                    if(status == BillyStatus.PERFECT) {
                        handleBillingResult(purchases, skuDetails, hasAlreadyPurchase, articleTitle)
                    }else {
                        if (PurchaseManager.useMock) {
                            PurchaseManager.consumeMockPurchase(it, it.packageName)
                        } else {
                            Snackbar.make(it.findViewById(android.R.id.content), R.string.error_happened, Snackbar.LENGTH_SHORT).show()
                            Log.e(TAG, msg)
                        }
                    }
                }
            }, PurchaseManager.useMock)
        }
    }

    internal fun handleBillingResult(purchases: List<LocalPurchase>?, skuDetails: BillySkuDetails?, hasAlreadyPurchase: Boolean, articleTitle:String){
        activity?.let {
            if (skuDetails != null) {
                // The order is completePurchaseFlow, then redirectAfterPurchase, then finish; a
                // null skuDetails skips all three and only logs.
                PurchaseManager.completePurchaseFlow(it, purchases, skuDetails, hasAlreadyPurchase)
                // The price without currency is derived from skuDetails and passed on with its
                // productId.
                val price = getPriceWithoutCurrency(skuDetails)
                PurchaseManager.redirectAfterPurchase(it, null, ArticleContainer::class.java, articleTitle, price, skuDetails.productId)
                finish()
            } else {
                Log.e(TAG, "Cannot complete purchase flow with a null skuDetails")
            }
        }
    }

    fun clickDejaAbonne(){
        activity?.let {
            // The animation tag matches the "ONE_SCREEN" string passed by goToLandingPage, and
            // since Class implements Serializable, the entry point is stored as a Serializable
            // extra.
            val intent = Intent(it, LoginActivity::class.java).apply {
                putExtra("ANIMATION_TYPE", "ONE_SCREEN")
                putExtra("ENTRY_POINT", ArticleContainer::class.java)
            }
            it.startActivity(intent)
        }
    }

}
