/*
 * Shows the articles of HomeMagazineFragment.articles in a horizontal ViewPager2, one
 * OneArticleFragment per page, opening on the index passed in the intent. onCreate builds the
 * pager only when mArticles is set, and finishes the activity when it is null. A posted block then
 * places the swipe arrows and sets isReady. Until isReady is true the page transformer does
 * nothing and getViewPager returns null, so other code gets the pager only after its first layout
 * pass. The current page's fragment is found by the tag FragmentStateAdapter gives it, which is
 * "f" plus the item id, and the item id is the position by default.
 */
package com.zenlano.lib.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.zenlano.lib.R
import com.zenlano.lib.extensions.getPx
import com.zenlano.lib.fragments.HomeMagazineFragment
import com.zenlano.lib.fragments.OneArticleFragment
import com.zenlano.lib.objects.Article
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.setViewMargins

/**
 * Article container with a ViewPager allowing horizontal swipe between articles.
 */
class ViewPagerArticlesActivity : ArticleContainer() {

    var mArticles: List<Article>? = null
    private var defaultSelectedArticle = 0
    /**
     * Set to true only inside the posted block after the first layout. It gates both the page
     * transformer and getViewPager.
     */
    private var isReady = false

    // Views of activity_view_pager_articles, by their layout ids
    @get:JvmName("viewPagerView") // the getter of this view would clash with getViewPager() below
    private val viewPager by lazy { findViewById<ViewPager2>(R.id.viewPager) }
    /**
     * Anchor view whose on-screen top decides where both arrows are placed vertically.
     */
    private val fl_arrows_position_hack by lazy { findViewById<View>(R.id.fl_arrows_position_hack) }
    private val img_arrow_left by lazy { findViewById<View>(R.id.img_arrow_left) }
    private val img_arrow_right by lazy { findViewById<View>(R.id.img_arrow_right) }

    companion object {
        const val MARGIN: Int = 20
        const val OFFSET: Float = 10F
        const val ANIMATION_DURATION: Int = 250
        const val ARG_SELECTED_ARTICLE: String = "selected_article"
        const val VIEWPAGER_REQUEST: Int = 99
        /**
         * A companion field, so it is shared by every instance. onDestroy sets it back to false,
         * so the page transformer stays idle in a new instance until it is set true again.
         */
        var isViewInitialized: Boolean = false

        fun displayViewPagerArticlesActivity(context: Context?, fragment: Fragment, selectedArticle: Int) {
            val intent = Intent(context, ViewPagerArticlesActivity::class.java)
            val b = Bundle()
            b.putInt(ARG_SELECTED_ARTICLE, selectedArticle)

            intent.putExtras(b)
            // The activity is started from the fragment, so its result comes back to that
            // fragment's onActivityResult with request code 99.
            fragment.startActivityForResult(intent, VIEWPAGER_REQUEST)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_pager_articles)
        init()

        // Copied to a local val so the adapter below captures a non-null list even if mArticles is
        // reassigned later.
        val articleList = mArticles
        if (articleList != null) {
            viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            viewPager.offscreenPageLimit = 1

            viewPager.setPageTransformer { page, position ->
                if (isReady && isViewInitialized) {
                    getArticleFragment()?.setIsFragmentSwiped(true)

                    setViewMargins(false, MARGIN, MARGIN, page)
                    // At position 1 (one page to the right) the page moves left by OFFSET plus
                    // MARGIN after getPx conversion. At 0 it stays in place, and at -0.5 it moves
                    // right by half that amount, so neighbouring pages overlap toward the centre.
                    page.translationX = -position * (OFFSET.getPx() + MARGIN.toFloat().getPx())
                }
            }
            viewPager.adapter = object : FragmentStateAdapter(this) {

                override fun getItemCount(): Int = articleList.size
                override fun createFragment(position: Int): Fragment =
                    OneArticleFragment.newInstance(articleList[position], false, position, true)
            }

            // Passing false skips the scroll animation, so the pager opens directly on the chosen
            // article.
            viewPager.setCurrentItem(defaultSelectedArticle, false)
            // post runs after the pager has been laid out, so the arrow anchor has its screen
            // position and the current page's fragment can be looked up.
            viewPager.post {
                initArrows(articleList.size)

                isReady = true
                getArticleFragment()?.addMargin()
            }
        } else {
            finish()
        }
    }

    private fun initArrows(articlesCount: Int) {

        if (SharedPrefManager.isPagerArrowsNeedToBeDisplayed()) {

            // The flag is cleared before the arrows are shown, so they appear only on the first
            // launch after it was set.
            SharedPrefManager.setPagerArrowsNeedToBeDisplayed(false)

            fl_arrows_position_hack?.let { hack ->
                val above = intArrayOf(0, 0)
                hack.getLocationOnScreen(above)
                img_arrow_left.y = above[1] - 20f.getPx().toFloat()
                img_arrow_right.y = above[1] - 20f.getPx().toFloat()

                // With a single article, both this check and the one below hold, so both arrows
                // stay hidden. On the first of several articles, only the right arrow bounces.
                if (defaultSelectedArticle == 0) {
                    img_arrow_left.visibility = View.INVISIBLE
                } else {
                    img_arrow_left.visibility = View.VISIBLE
                    img_arrow_left.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce_arrow_left))
                }

                if (defaultSelectedArticle == articlesCount - 1) {
                    img_arrow_right.visibility = View.INVISIBLE
                } else {
                    img_arrow_right.visibility = View.VISIBLE
                    img_arrow_right.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce_arrow_right))
                }
            }
        }
    }

    override fun getArguments() {
        mArticles = HomeMagazineFragment.articles
        defaultSelectedArticle = intent.getIntExtra(ARG_SELECTED_ARTICLE, 0)
    }

    /**
     * Returns null until the posted setup has run.
     */
    override fun getViewPager(): ViewPager2? = if (isReady) viewPager else null
    override fun getCurrentVisibleItem(): Int? = viewPager.currentItem

    override fun hideArrows() {
        img_arrow_left.clearAnimation()
        img_arrow_left.visibility = View.INVISIBLE
        img_arrow_right.clearAnimation()
        img_arrow_right.visibility = View.INVISIBLE
    }

    override fun getArticleFragment(): OneArticleFragment? =
        supportFragmentManager.findFragmentByTag("f${viewPager.currentItem}") as? OneArticleFragment

    /**
     * getOrNull returns null rather than throwing when the list is null or the index is out of
     * range.
     */
    override fun getArticle(): Article? = mArticles?.getOrNull(viewPager.currentItem)


    override fun onDestroy() {
        super.onDestroy()
        isViewInitialized = false
    }
}
