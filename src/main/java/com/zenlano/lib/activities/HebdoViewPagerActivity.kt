/*
 * Shows a swipeable run of articles copied from HomeMagazineFragment.articles, one
 * OneArticleFragment per ViewPager2 page, opening at the position passed in the intent.
 * getArguments fills the list and position, init wires the toolbar and pager adapter, and
 * onPageSelected refreshes the bookmark icon, bottom bar and arrows for the new page. Zoom
 * callbacks from article fragments enlarge and shift the pager and hide the arrows, and resetZoom
 * undoes this. A profile observer lives from onResume to onPause and rebuilds the bottom bar on
 * every emission. currentPosition is the shared index that toolbar actions, bookmarks, arrow mode
 * and the current-fragment lookup all read.
 */
package com.zenlano.lib.activities

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valredex.xprbilling.LocalPurchase
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.zenlano.lib.R
import com.zenlano.lib.adapters.ArticleAdapter
import com.zenlano.lib.fragments.FontSizeChangerDialogFragment
import com.zenlano.lib.fragments.HomeMagazineFragment
import com.zenlano.lib.fragments.OneArticleFragment
import com.zenlano.lib.managers.ArticleBottomBarManager
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.tools.Utils

class HebdoViewPagerActivity : BaseArticleViewPagerActivity(), OnZoomAnimationListener {

    companion object {
        /**
         * Only the start position travels in the intent under "currentPosition"; the articles
         * themselves are read from HomeMagazineFragment.articles in getArguments.
         */
        fun newInstance(context: Context?, fragment: Fragment, positionInVp: Int) {
            val intent = Intent(context, HebdoViewPagerActivity::class.java)
            intent.putExtra("currentPosition", positionInVp)
            fragment.startActivity(intent)
        }
    }

    /**
     * Every list[currentPosition] access in this class depends on currentPosition being within
     * this list's bounds.
     */
    var list: MutableList<Article> = mutableListOf()
    var bottomBarManager: ArticleBottomBarManager? = null

    /**
     * Stays 0 until the delayed measurement in init runs; zoom in and zoom out both size the pager
     * from it.
     */
    private var initialVPHeight = 0
    private var topHeight = 0

    override fun onResume() {
        super.onResume()

        // The bounds check keeps an empty or shorter list from receiving an invalid index; passing
        // false jumps to the page without a scroll animation.
        if (list.isNotEmpty() && currentPosition >= 0 && currentPosition < list.size) {
            binding.activityViewPageVp.setCurrentItem(currentPosition, false)
        }
        // Rebuild the bottom bar whenever the profile changes
        ProfileManager.profileLiveData
            .observe(
                this,
                { profile: ProfileEntity? ->
                    bottomBarManager = ArticleBottomBarManager(this, bottomBarCallback)
                    // Each emission builds a new manager that replaces the previous one, and
                    // onPageSelected re-inits whichever manager is current.
                    bottomBarManager!!.initBottomBar()
                })
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the observe in onResume, so resumes do not stack observers.
        ProfileManager.profileLiveData.removeObservers(this)
    }

    override fun getArguments() {
        super.getArguments()
        // Falls back to the first page when the extra is missing.
        currentPosition = intent.getIntExtra("currentPosition", 0)
        if (list.isNotEmpty()) {
            list.clear()
        }
        // Clearing before addAll means repeated calls refill the list instead of appending
        // duplicates.
        list.addAll(HomeMagazineFragment.articles)
    }

    override fun init() {
        initToolbar()
        binding.activityViewPagerBackground.setBackgroundResource(R.color.colorBackground)
        binding.activityViewPageVp.adapter = pagerAdapter
        binding.activityViewPageVp.setCurrentItem(currentPosition, false)
        binding.activityViewPagerTop.visibility = View.GONE

        // Measure the pager once it has been laid out
        binding.activityViewPageVp.postDelayed({
            // The 500 ms delay lets layout finish first; reading the height before layout would
            // store 0, and zoom out would then shrink the pager to that height.
            this.initialVPHeight = binding.activityViewPageVp.height
            shakeArrows(getArrowMode())
        }, 500)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.article_toolbar, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.article_toolbar_bookmark -> handleBookmarkClick()
            R.id.article_toolbar_fontsize -> {
                FontSizeChangerDialogFragment.newInstance()
                    .show(supportFragmentManager, "FontChanger")
            }
            // Shares the article on the currently shown page.
            R.id.article_toolbar_share -> Utils.share(this, list[currentPosition], false)
            android.R.id.home -> finish()
            else -> super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun handleBillingResult(purchases: List<LocalPurchase>) {
        super.handleBillingResult(purchases)
        billingViewModel.sendTagsForPurchases(purchases)
        // Passes this activity class and the current article title, which is null when the list is
        // empty.
        billingViewModel.redirectAfterPurchase(
            this,
            HebdoViewPagerActivity::class.java,
            null,
            currentArticle?.title,
            purchases
        )
    }

    override fun onPageSelected() {
        updateBookmarkIcon()

        bottomBarManager?.initBottomBar()

        showArrows(getArrowMode())
    }

    override fun doZoomedIn(view: View) {
        zoomInViewPager()
    }

    override fun doZoomedOut() {
        zoomOutViewPager()
    }

    /**
     * Only visible article fragments are zoomed out, then the pager returns to its normal size and
     * position.
     */
    override fun resetZoom() {
        supportFragmentManager.fragments.forEach { fr ->
            if (fr is OneArticleFragment) {
                if (fr.isVisible) {
                    fr.zoomOut()
                }
            }
        }
        zoomOutViewPager()
    }

    fun isBottomBarDisplayed(): Boolean? {
        return bottomBarManager?.isBottomSheetBehaviorDisplayed()
    }

    val currentFragmentAdapter: ArticleAdapter?
        get() {
            val f = supportFragmentManager.findFragmentByTag("f" + currentPosition) // FragmentStateAdapter tags its fragments "f" + item id
            // Returns null when the page fragment has not been created yet or has a different
            // type; the tag matches the position because this adapter keeps the default item ids.
            return if (f is OneArticleFragment) f.articleAdapter else null
        }

    val currentArticle: Article?
        get() {
            if (list.isEmpty()) return null
            return list[currentPosition]
        }

    private fun getToolbar(): Toolbar {
        return findViewById(R.id.activity_view_pager_toolbar)
    }

    private fun initToolbar() {
        setSupportActionBar(getToolbar())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // A null title leaves only the navigation and menu icons on the toolbar.
        supportActionBar?.setTitle(null)
    }

    private fun zoomInViewPager() {
        hideComponents()
        val mScaleX = 1.07f
        val mScaleY = 1.07f
        // With topHeight 60, the pager moves up by 60 px and scales to 107 % in both directions.
        binding.activityViewPageVp.animate().translationY(-(topHeight.toFloat())).scaleX(mScaleX)
            .scaleY(mScaleY)
    }

    private fun zoomOutViewPager() {
        showComponents()
        val normalScaleX = 1.0f
        val normalScaleY = 1.0f
        binding.activityViewPageVp.animate().translationY(0.0f).scaleX(normalScaleX)
            .scaleY(normalScaleY)
    }

    private fun hideComponents() {
        hideArrows()
        val params: ViewGroup.LayoutParams = binding.activityViewPageVp.layoutParams
        // The height grows by twice topHeight, for example from 1000 to 1120 px when topHeight is
        // 60.
        params.height = initialVPHeight + topHeight * 2
        binding.activityViewPageVp.layoutParams = params
    }

    private fun showComponents() {
        val params: ViewGroup.LayoutParams = binding.activityViewPageVp.layoutParams
        // Restores the height measured in init.
        params.height = initialVPHeight
        binding.activityViewPageVp.layoutParams = params
        showArrows(getArrowMode())
    }

    private fun handleBookmarkClick() {
        val article = list[currentPosition]
        // Toggles the bookmark: an existing one is removed, otherwise the article is saved, with
        // the toolbar passed as the anchor view.
        if (BookmarkManager.isExist(article)) {
            articleActions.removeBookmark(article, getToolbar())
        } else {
            articleActions.saveBookmark(article, getToolbar())
        }
        updateBookmarkIcon()
    }

    private fun updateBookmarkIcon() {
        val article = list[currentPosition]
        val drawable =
            if (BookmarkManager.isExist(article)) R.drawable.ic_bookmark_toolbar_red else R.drawable.ic_bookmark_toolbar
        // The item is null until onCreateOptionsMenu has inflated the menu, so the icon update is
        // skipped in that case.
        val item = getToolbar().menu.findItem(R.id.article_toolbar_bookmark)
        if (item != null) {
            item.setIcon(drawable)
        }
    }

    private fun getArrowMode(): ArrowMode {
        var mode = ArrowMode.BOTH
        when {
            // Position 0 is checked first, so a one-article list gets ONLY_RIGHT; with 5 articles,
            // position 4 gives ONLY_LEFT and positions 1 to 3 give BOTH.
            currentPosition == 0 -> mode = ArrowMode.ONLY_RIGHT
            currentPosition == list.size - 1 -> mode = ArrowMode.ONLY_LEFT
        }
        return mode
    }

    private val pagerAdapter: FragmentStateAdapter = object : FragmentStateAdapter(
        supportFragmentManager, lifecycle
    ) {
        override fun getItemCount(): Int = list.size

        override fun createFragment(position: Int): Fragment {
            // Registering the activity as zoom listener is what routes each page's zoom events to
            // doZoomedIn and doZoomedOut.
            val fragment = OneArticleFragment.newInstance(list[position], fromPush = false, index = position, isInSwipeContext = true)
            fragment.setOnZoomAnimationListener(this@HebdoViewPagerActivity)
            return fragment
        }
    }

    /**
     * Both handlers are empty, so sliding or state changes of the bottom sheet do not affect this
     * activity.
     */
    private val bottomBarCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}
        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }
}
