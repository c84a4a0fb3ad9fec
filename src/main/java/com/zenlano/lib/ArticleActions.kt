/*
 * Turns user actions on article screens into navigation, bookmark and purchase calls, using an
 * Activity handed over through setActivity. Until that call, every method that depends on the
 * stored activity does nothing. Those methods open a related article, a collection, a landing
 * page, a link or the sign-in screen. Bookmark actions first report the current bookmark list to
 * Selligent and then show a snackbar with the outcome. Video opening parses the article header
 * into a Brightcove, Dailymotion or YouTube source and then picks a custom tab or VideoActivity.
 */
package com.zenlano.lib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.activities.BaseArticleViewPagerActivity
import com.zenlano.lib.activities.CustomerActivity
import com.zenlano.lib.activities.GroupementActivity
import com.zenlano.lib.activities.LandingPageOffers
import com.zenlano.lib.activities.VideoActivity
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.managers.FetchContentManager
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.Collection
import com.zenlano.lib.objects.RelatedLinks
import com.zenlano.lib.tools.ChromeCustomTabs
import com.zenlano.lib.tools.DeeplinkHelper
import com.zenlano.lib.tools.HtmlParser
import java.util.Hashtable

class ArticleActions {
    val TAG: String = "ArticleActions"
    /**
     * Null until setActivity runs; methods that use it return silently while it is null.
     */
    private var activity : Activity?= null

    /**
     * Set only by startBillingFlow, before the purchase is launched, even when no billing flow can
     * start.
     */
    var currentArticleTitle : String=""


    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * Does nothing if either the activity or relatedLinks is null; fetches using the link's
     * channel slug and id against the activity's root content view.
     */
    fun goToArticle(relatedLinks : RelatedLinks?, groupementId: String?){
        activity?.let {activity ->
            relatedLinks?.let { relatedLink ->
                FetchContentManager.fetchContent(activity.findViewById(android.R.id.content), activity, relatedLink.channel.slug, relatedLink.id,
                        false, false, "", groupementId, false)
            }
        }
    }

    /**
     * Only the first collection is opened; an article with an empty list does nothing.
     */
    fun goToGroupement(article: Article?){
        activity?.let { activity -> article?.let {
            if(it.collections.isNotEmpty())
                startGroupementActivity(activity, it.collections[0])
        } }
    }

    private fun startGroupementActivity(activity: Activity?, collection: Collection) {
        if(activity != null){
            val ii = Intent(activity, GroupementActivity::class.java)
            val b = Bundle()
            b.putString("groupmentId", collection.id)
            b.putString("channel",collection.channel.slug)
            b.putString("title", collection.title)
            b.putString("url", collection.url)
            // The groupement screen is always marked as not opened from a push.
            b.putBoolean("from_push", false)
            ii.putExtras(b)
            activity.startActivity(ii)
        }
    }

    fun goToLandingPage(articleTitle : String){
        // Always passes ArticleActivity as the origin class with "ONE_SCREEN", whatever the stored
        // activity's actual type.
        activity?.let {  LandingPageOffers.displayLandingPageActivity(it,ArticleActivity::class.java,articleTitle,"ONE_SCREEN") }
    }

    /**
     * Both bookmark actions call this before changing the list, so the counter and ids describe
     * the bookmarks as they stand before the change.
     */
    private fun onBookmarkClicked() {
        val event: Hashtable<String, String> = Hashtable()
        event["USER_ACTION_ID"] = "15"
        val bookmarks = BookmarkManager.getmBookmarksList()
        event["FAV_ARTICLES_COUNTER"] = "" + bookmarks.size
        // Comma-separated list of the bookmarked article ids
        var ids = ""
        for (bookmark in bookmarks) {
            ids += bookmark.id
            // A comma follows every id except the last, e.g. ids a, b, c give "a,b,c"; an empty
            // list gives "".
            if (bookmarks.last().id != bookmark.id) {
                ids += ","
            }
        }
        event["FAV_ARTICLES"] = ids

        SelligentManager.sendEvent(event)
    }

    fun removeBookmark(article : Article, view: View){
        onBookmarkClicked()
        // The snackbar text follows the Boolean returned by BookmarkManager.
        if (BookmarkManager.removeFavoris(App.mInstance.filesDir, article)) {
            Snackbar.make(view, R.string.bookmark_removed_ok, Snackbar.LENGTH_LONG).show()
        } else {
            Snackbar.make(view, R.string.bookmark_removed_nok, Snackbar.LENGTH_LONG).show()
        }
    }

    fun saveBookmark(article: Article, view : View){
        onBookmarkClicked()
        if (BookmarkManager.saveFavoris(App.mInstance.filesDir, article)) {
            Snackbar.make(view, R.string.bookmark_saved_ok, Snackbar.LENGTH_LONG).show()
        } else {
            Snackbar.make(view, R.string.bookmark_saved_nok, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Finishes the activity passed in, not the stored one; null is ignored.
     */
    fun finish(activity: Activity?){
        activity?.finish()

    }

    fun openLink(url : String, groupementId: String?){
        activity?.let { DeeplinkHelper.openLink(it, url, groupementId) }
    }

    fun goBackToGroupement(){
        activity?.let {
            val intent = Intent(it, GroupementActivity::class.java)
            // The intent carries no extras; CLEAR_TOP with SINGLE_TOP returns to a
            // GroupementActivity already in the task instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            it.startActivity(intent)
        }
    }

    fun openVideo(context: Context?, article: Article?){
        var mHtmlBrightcoveVideo : String?=null
        var mDailymotionVideo : String?=null
        var mYoutubeVideo : String?=null

        // Player rules are read even when the article is null.
        val videoContainer = FirebaseRC.brightCoveConfig.brightCovePlayerRules()

        article?.let {
            // The first matching header marker wins, in the order Brightcove, Dailymotion,
            // YouTube, so at most one of the three sources is set.
            if (it.bodyForEntete.contains("entete_brightcove") ) {
                mHtmlBrightcoveVideo = HtmlParser.setBrightcoveHtmlEntete(
                        it.bodyForEntete, videoContainer
                ).toString()
            } else if(it.bodyForEntete.contains("entete_dailymotion")){
                mDailymotionVideo = HtmlParser.setDailymotionEntete(it.bodyForEntete)
            } else if(it.bodyForEntete.contains("entete_youtube")){
                mYoutubeVideo = HtmlParser.setYoutubeEntete(it.bodyForEntete)
            }

            redirect(context, it, mDailymotionVideo, mHtmlBrightcoveVideo, mYoutubeVideo)
        }
    }

    private fun redirect(context: Context?, article: Article, mDailymotionVideo : String?, mHtmlBrightcoveVideo : String?, mYoutubeVideo : String?){

        // Non-video articles with no lead video, or a null context, open nothing.
        if (article.isTypeVideo() || article.getLeadVideo()!=null){
            if(context!=null) {
                // A non-empty parsed Dailymotion URL goes to a custom tab, then a Dailymotion lead
                // video's URL does; only otherwise does VideoActivity receive all three sources,
                // which may be null.
                if (mDailymotionVideo!=null && mDailymotionVideo.isNotEmpty()) {
                    ChromeCustomTabs.launchStandardTab(context, mDailymotionVideo)
                } else if(article.getLeadVideo()!=null && article.getLeadVideo()!!.isDailymotion) {
                    ChromeCustomTabs.launchStandardTab(context, article.getLeadVideo()!!.getVideoUrl())
                } else{
                    VideoActivity.displayVideoActivity(context, article, mHtmlBrightcoveVideo, mDailymotionVideo, mYoutubeVideo)
                }
            }
        }
    }

    fun startBillingFlow(skuId : String, articleTitle: String) {
        currentArticleTitle=articleTitle
        // The stored activity is a mutable property, so each branch casts explicitly instead of
        // relying on a smart cast.
        if(activity is ArticleActivity) {
            (activity as ArticleActivity).billingViewModel.launchBillingFlow(activity as ArticleActivity, skuId)
        } else if(activity is BaseArticleViewPagerActivity){
            (activity as BaseArticleViewPagerActivity).billingViewModel.launchBillingFlow(activity as BaseArticleViewPagerActivity, skuId)
        } else {
            Log.e(TAG, "Cannot identify current activity to launch billing flow")
        }
    }

    /**
     * Opens sign-in tagged with the ARTICLE origin and this article id.
     */
    fun clickDejaAbonne(articleId : String) {
        activity?.let {
            CustomerActivity.display(it, CustomerActivity.Screen.SIGN_IN, CustomerActivity.FromScreenBundle(CustomerActivity.FromScreenBundle.FromScreen.ARTICLE, articleId))
        }
    }

    companion object{
        const val TAG="ArticleActions"
    }

}
