/*
 * Shows an article's slides full-screen in a ViewPager, with a toolbar and a caption footer that a
 * tap on an image hides or shows. The article either arrives as a Parcelable in the intent or is
 * fetched by channel and id, with a cached response as fallback when the request fails. Both paths
 * end in init(), which wires the adapter and footer, and a missing article ends in getOutTheWay(),
 * which shows a message and finishes. onStart posts a delayed runnable that sends Batch events for
 * the article, and onResume sends a Xiti screen hit.
 */
package com.zenlano.lib.activities

import android.app.Activity
import android.content.res.Configuration
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.zenlano.lib.ActivityLifecycle
import com.zenlano.lib.R
import com.zenlano.lib.adapters.DiapoAdapter
import com.zenlano.lib.databinding.ActivityDiapoBinding
import com.zenlano.lib.fragments.DiapoInterface
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.ReadManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.CrashlyticsManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.Image
import com.zenlano.lib.tools.Parser
import com.zenlano.lib.tools.ParserKotlinManager
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.transformers.DepthPageTransformer

import org.json.JSONObject

class DiapoActivity : AppCompatActivity(), DiapoInterface {

    companion object {
        const val ARG_ARTICLE = "article"
        private const val ARG_ORIGIN = "origin"
        const val ARG_CHANNEL = "channel"
        const val ARG_ARTICLE_ID = "articleId"
        const val ANIM_DURATION = 400

        /**
         * Origin codes stored under ARG_ORIGIN; onCreate treats a missing origin as 2, which is
         * FROM_APP, so it reads the Parcelable article.
         */
        private const val FROM_CHATINFO: Int = 1
        private const val FROM_APP: Int = 2

        /**
         * Used when the whole Article is already in hand, so onCreate reads it straight from the
         * extras without a network call. If activity is null, no screen is started.
         */
        fun displayDiapoActivity(activity :Activity?, article : Article, fromPush :Boolean) {
            val intent = Intent(activity, DiapoActivity::class.java)
            val b = Bundle()
            b.putParcelable(ARG_ARTICLE, article)
            b.putInt(ARG_ORIGIN, FROM_APP)
            b.putBoolean("from_push", fromPush)
            intent.putExtras(b)
            activity?.startActivity(intent)
        }

        /**
         * Used when only the id and channel are known; the FROM_CHATINFO origin makes onCreate
         * fetch the article through getArticle.
         */
        fun displayDiapoActivity(activity: Activity?, channel: String, articleId: String) {
            val intent = Intent(activity, DiapoActivity::class.java)
            val b = Bundle()
            b.putString(ARG_ARTICLE_ID, articleId)
            b.putString(ARG_CHANNEL, channel)
            b.putInt(ARG_ORIGIN, FROM_CHATINFO)
            intent.putExtras(b)
            activity?.startActivity(intent)
        }
    }

    private var tag = "DiapoActivity"
    private val adapter = DiapoAdapter(supportFragmentManager)
    private var mArticle : Article? = null
    private var fromPush :Boolean = false
    private var myHandler: Handler? = null

    /**
     * Sends the article's appetence, format slug and subtype slug as Batch events; a blank
     * appetence is skipped. If mArticle is still null when this runs, nothing is sent.
     */
    private val myRunnable = Runnable {
        mArticle?.let {
            if (!StringHelper.isBlank(it.appetence)) {
                BatchManager.trackEvent("read_article_appetencies", it.appetence)
            }
            BatchManager.trackEvent("read_article_format", it.type.slug)
            BatchManager.trackEvent("read_article_sub_types", it.subtype.slug)
        }
    }

    /**
     * Stays 0 in this class, so init always opens on the first slide.
     */
    private var currentPosition :Int = 0

    private lateinit var binding: ActivityDiapoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDiapoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Hides the status and navigation bars; the sticky immersive flag lets a swipe show them
        // briefly without clearing the flags.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (intent != null) {
            val from = intent.getIntExtra(ARG_ORIGIN, 2)
            fromPush = intent.getBooleanExtra("from_push", false)
            if (from == FROM_CHATINFO) {
                val articleId = intent.getStringExtra(ARG_ARTICLE_ID)
                val channel = intent.getStringExtra(ARG_CHANNEL)
                if (articleId != null && channel != null) {
                    getArticle(articleId, channel)
                }
            } else {
                mArticle = intent.getParcelableExtra(ARG_ARTICLE)
                init()
            }
        } else {
            getOutTheWay()
        }
    }

    override fun onStart() {
        super.onStart()
        // Each start restarts the 10-second countdown; any post still pending from an earlier
        // start is removed first so the events are not queued twice.
        myHandler?.removeCallbacks(myRunnable)
        myHandler = Handler()
        myHandler?.postDelayed(myRunnable, 10000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes a pending post so the runnable does not run after the activity is destroyed.
        myHandler?.removeCallbacks(myRunnable)
    }

    override fun onResume() {
        super.onResume()
        mArticle?.let { Xiti.sendScreenArticle(it, fromPush, ProfileManager.isPremium())}
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Caption height is capped at 75 in landscape and 150 in portrait, converted by
        // UITools.getPixelDensity for this activity.
        val maxDpi = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 75 else 150
        binding.diapoFooterInclude.diapoFooterCaption.maxHeight = UITools.getPixelDensity(this@DiapoActivity, maxDpi)
    }


    /**
     * Call this method when a touch on the image from the ViewPager is called in the Fragment.
     * Calling this will show or hide the toolbars for better experience.
     */
    override fun onTouchImage() {
        // A hidden footer means the tools are hidden, so a tap shows both the toolbar and the
        // footer; otherwise it hides both.
        val show = binding.diapoFooter.visibility == View.GONE
        showUITools(show)
    }

    private fun init() {
        mArticle?.let { article ->
            binding.diapoToolbar.title = article.title
            setSupportActionBar(binding.diapoToolbar)
            // refreshFooter casts each of these items to Image.
            adapter.items = article.slides
            adapter.mCallback = this
            binding.diapoViewpager.adapter = adapter
            binding.diapoViewpager.setPageTransformer(true, DepthPageTransformer())
            binding.diapoViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    refreshFooter(position)
                }
            })
            // Setting the item that is already shown does not fire onPageSelected, so the footer
            // is filled explicitly for the first page.
            binding.diapoViewpager.currentItem = currentPosition
            refreshFooter(currentPosition)
            showFooter(true)
            CrashlyticsManager.setString(this.getString(R.string.crashlytics_element_id), article.id)
            // Marks the article as read through ReadManager after a 500 delay.
            ReadManager.setReadWithDelay(500, this, article)
        } ?: getOutTheWay()
    }

    /**
     * Query to get an article by its id and channel, when it isn't passed in the intent (e.g. from ChatInfo)
     */
    private fun getArticle(articleId: String, channel: String) {
        // The spinner stays visible until either callback hides it.
        showProgressBar(true)
        // Falls back to the url_app value when url_one_article is not configured; the template is
        // filled with channel first, then articleId.
        val url = ConfigurationManager.getValue("url_one_article", ConfigurationManager.getValue("url_app") ?: "")
        url?.let {
            val endPoint = String.format(it, channel, articleId)
            ParserKotlinManager.getJsonObjectFromServer(
                endPoint,
                true,
                { response ->
                    if (!ActivityLifecycle.get().isBackground) {
                        mArticle = Gson().fromJson(response?.optString("response"), Article::class.java)
                        showProgressBar(false)
                        init()
                    }
                },
                { error ->
                    try {
                        if (!ActivityLifecycle.get().isBackground) {
                            // On error, the cached body for the same endpoint is decoded as UTF-8
                            // and its "response" field parsed into the article.
                            Parser.getCache(endPoint)?.let {
                                val jsonObject = JSONObject(String(it.data, Charsets.UTF_8))
                                mArticle = Gson().fromJson(jsonObject.optString("response"), Article::class.java)
                                init()
                            }
                        }
                    } catch (e: JsonIOException) {
                        Log.e(tag, "JsonIOException: Cannot parse item to ChatInfo object", e)
                    } catch (e: JsonSyntaxException) {
                        Log.e(tag, "JsonSyntaxException: Cannot parse item to ChatInfo object", e)
                    } finally {
                        // Runs on every error callback, whatever the cache lookup gave: the error
                        // is shown, the spinner hidden and the screen closed unless an article was loaded.
                        Parser.displayError(error)
                        showProgressBar(false)
                        // The activity failed to be displayed
                        if (mArticle == null) getOutTheWay()
                    }
                }
            )
        }
    }

    private fun getOutTheWay() {
        Snackbar.make(binding.diapoViewpager, R.string.article_not_loaded, Snackbar.LENGTH_SHORT).show()
        finish()
    }

    /**
     * For position 0 of 5 items, the indicator gets "1" and 5. The caption scrolls on its own and
     * is reset to the top on each page change.
     */
    private fun refreshFooter(position: Int) {
        val image = adapter.items[position] as Image
        binding.diapoFooterInclude.diapoFooterCounter.text = String.format(this.getString(R.string.diapo_position_indicator), (position + 1).toString(), adapter.items.size)
        binding.diapoFooterInclude.diapoFooterCredits.text = image.credits
        binding.diapoFooterInclude.diapoFooterCaption.text = image.caption
        binding.diapoFooterInclude.diapoFooterCaption.movementMethod = ScrollingMovementMethod.getInstance()
        binding.diapoFooterInclude.diapoFooterCaption.scrollY = 0
    }

    /**
     * Allows to show or hide the toolbar and the footer (tools)
     * Transition in slow motion to do it very smoothly
     * @param show True to show the tools, false to hide them
     */
    private fun showUITools(show: Boolean) {
        showToolbar(show)
        showFooter(show)
    }

    /**
     * Used by showUITools(show) to make the toolbar appears or disappears with a slow motion transition
     * @param show True to show the toolbar, false to hide it
     */
    private fun showToolbar(show: Boolean) {
        if (show) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.slide_down)
            binding.diapoToolbar.animation = animation
            binding.diapoToolbar.visibility = View.VISIBLE
        } else {
            val animation = AnimationUtils.loadAnimation(this, R.anim.slide_up)
            binding.diapoToolbar.animation = animation
            binding.diapoToolbar.visibility = View.GONE
        }
    }

    /**
     * Used by showUITools(show) to make the footer appears or disappears with a slow motion transition
     * @param show True to show the footer, false to hide it
     */
    private fun showFooter(show: Boolean) {
        if (show) {
            // Slides up from one own height below into place while fading in; AnimationSet(true)
            // shares one interpolator, and both parts run for ANIM_DURATION (400 ms). The
            // visibility is set right after the animation starts, so the view ends in its final
            // state.
            val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
            val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(translateAnimation)
            animationSet.addAnimation(alphaAnimation)
            animationSet.duration = ANIM_DURATION.toLong()
            binding.diapoFooter.startAnimation(animationSet)
            binding.diapoFooter.visibility = View.VISIBLE
        } else {
            // Mirror of the show case: slides down by its own height while fading out, then ends
            // GONE.
            val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f)
            val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(translateAnimation)
            animationSet.addAnimation(alphaAnimation)
            animationSet.duration = ANIM_DURATION.toLong()
            binding.diapoFooter.startAnimation(animationSet)
            binding.diapoFooter.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.gallery, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Share passes the current article, which may be null; any other item, including the up
        // button, finishes the activity.
        if (item.itemId == R.id.action_share) {
            Utils.share(this@DiapoActivity, mArticle, false)
        } else {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows or hides the progress bar
     */
    private fun showProgressBar(show: Boolean) {
        binding.diapoProgressbar.visibility = if (show) View.VISIBLE else View.GONE
    }
}
