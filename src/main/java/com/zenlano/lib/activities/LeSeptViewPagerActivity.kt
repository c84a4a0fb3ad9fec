/*
 * Shows LeSeptItem entries as swipeable pages with tabs, a toolbar with a font-size action, and a
 * zoom mode that enlarges the pager over the top bar. init starts loading: the view model observer
 * refills list, rebuilds the FragmentStateAdapter and tab mediator, or shows the error view when
 * the result is null. Every page fragment gets this activity as its OnZoomAnimationListener, and
 * doZoomedIn and doZoomedOut slide and scale the pager while hiding or showing the top bar and
 * arrows. The heights captured 500 ms after init set the pager's zoomed and restored heights, so a
 * zoom before then works from zero. currentPosition picks both the first page and the arrow mode.
 */
package com.zenlano.lib.activities

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zenlano.lib.R
import com.zenlano.lib.extensions.setVisible
import com.zenlano.lib.fragments.FontSizeChangerDialogFragment
import com.zenlano.lib.fragments.LeSeptItemFragment
import com.zenlano.lib.managers.ArticleBottomBarManager
import com.zenlano.lib.objects.lesept.LeSeptItem
import com.zenlano.lib.viewmodels.LeSeptViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LeSeptViewPagerActivity : BaseArticleViewPagerActivity(), OnZoomAnimationListener {
    /*****************************************************************************
     **************************** VARIABLES **************************************
     *****************************************************************************/

    private var menu : Menu? = null
    /**
     * Pager height measured in the delayed block in init and written back by showComponents; it
     * stays 0 until that block runs.
     */
    private var initialVPHeight : Int = 0
    /**
     * Top bar height captured at the same moment; hideComponents adds twice this to the pager
     * height, while zoomInViewPager reads its own fresh copy.
     */
    private var topHeight : Int = 0
    /**
     * Backing data for the adapter: getItemCount and createFragment read it at call time, and each
     * new result clears and refills it.
     */
    var list: MutableList<LeSeptItem> = mutableListOf()


    private val viewModel: LeSeptViewModel by viewModel()
    private var pagerAdapter : FragmentStateAdapter? = null
    private var bottomBarManager : ArticleBottomBarManager? = null


    /*****************************************************************************
     *************************** OVERRIDE METHODS ********************************
     *****************************************************************************/

    companion object {
        /**
         * Launches from a fragment, passing the page index under "currentPosition", which
         * getArguments reads back; context is only used to build the Intent.
         */
        fun newInstance(context: Context?, fragment: Fragment, positionInVp: Int) {
            fragment.startActivity(
                Intent(context, LeSeptViewPagerActivity::class.java).apply {
                    putExtra("currentPosition", positionInVp)
                }
            )
        }
    }

    override fun getArguments() {
        super.getArguments()
        // Falls back to page 0 when the extra is missing.
        currentPosition = intent.getIntExtra("currentPosition", 0)
    }

    /**
     * The observer is registered before the toolbar and menu exist, so a result that arrives early
     * skips showError's menu changes because menu is still null.
     */
    override fun init() {
        getDataAndSetupAdapter()
        initToolbar()

        // Built with a null second argument, set up, then hidden right away; isBottomBarDisplayed
        // asks this instance.
        bottomBarManager = ArticleBottomBarManager(this, null).apply {
            initBottomBar()
            displayBottomBar(false)
        }
        findViewById<ConstraintLayout>(R.id.activity_view_pager_background).setBackgroundResource(R.color.le_sept_activity_background)
        hideArrows()

        // Heights are read 500 ms later so the layout pass has run and real sizes are known.
        // getArrowMode at this point uses whatever list holds; if no data has arrived, list.size -
        // 1 is -1.
        findViewById<ViewPager2>(R.id.activity_view_page_vp).postDelayed({
            initialVPHeight = findViewById<ViewPager2>(R.id.activity_view_page_vp).height
            topHeight = findViewById<LinearLayout>(R.id.activity_view_pager_top).height
            shakeArrows(getArrowMode())

        }, 500)
    }

    override fun onCreateOptionsMenu(menu : Menu?) : Boolean {
        menuInflater.inflate(R.menu.le_sept_toolbar, menu)
        // Kept so showError can hide or show the font-size item; null until the menu is created.
        this.menu = menu
        return true
    }

    /**
     * Returns true for every item, whatever the super call returns.
     */
    override fun onOptionsItemSelected(item : MenuItem) : Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            // The font-size dialog is shown under the tag "FontChanger".
            R.id.le_sept_toolbar_font_size -> FontSizeChangerDialogFragment.newInstance().show(supportFragmentManager, "FontChanger")
            else -> super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Refreshes the arrows from getArrowMode whenever the base class reports a page change.
     */
    override fun onPageSelected() {
        showArrows(getArrowMode())
    }

    /**
     * The view argument is not used; the whole pager zooms.
     */
    override fun doZoomedIn(view: View) {
        zoomInViewPager()
    }

    override fun doZoomedOut() {
       zoomOutViewPager()
    }

    /**
     * Zooms out each visible LeSeptItemFragment held by the activity's fragment manager, which
     * also holds the pager's fragments, then restores the pager itself.
     */
    override fun resetZoom() {
        for (currentFragment in supportFragmentManager.fragments) {
            if (currentFragment is LeSeptItemFragment && currentFragment.isVisible) {
                currentFragment.zoomOut()
            }
        }
        zoomOutViewPager()
    }

    /**
     * Null while bottomBarManager has not been built, that is, before init.
     */
    fun isBottomBarDisplayed() : Boolean? = bottomBarManager?.isBottomSheetBehaviorDisplayed()

    /*****************************************************************************
     **************************** PRIVATE METHODS *********************************
     *****************************************************************************/
    /*****************************************************************************
     * method : getDataAndSetupAdapter
     *****************************************************************************/
    private fun getDataAndSetupAdapter() {
        // Runs for each result while the activity is active; a null result is treated as a load
        // failure and leaves the current pages in place.
        viewModel.viewModelResult.observe(this) {
            if (it == null) {
                showError(true)
            }
            else {
                // The list is cleared and refilled so it mirrors only the latest result: 7 items
                // followed by a 5-item result leave 5.
                if (list.isNotEmpty())
                    list.clear()

                list.addAll(it)

                // A new adapter and a new tab mediator are created for each result, so the pager
                // goes back to currentPosition every time data arrives.
                createAdapter()
                initTabLayout()
                showError(false)
            }
        }

        // Called after the observer is registered so the first result is not missed.
        viewModel.getData()
    }

    /*****************************************************************************
     * method : showError
     * in params :
     *      - Boolean : show
     *****************************************************************************/
    private fun showError(show : Boolean){
        // true shows the error view and hides the tabs and the font item; false does the reverse,
        // changing each view only when its state differs.
        if(show){
            findViewById<ConstraintLayout>(R.id.le_sept_error).setVisible()
            findViewById<TabLayout>(R.id.activity_view_pager_tab_layout).visibility = View.GONE

            // Skipped while the menu has not been created yet.
            menu?.findItem(R.id.le_sept_toolbar_font_size)?.setVisible(false)
        }
        else{
            if(findViewById<ConstraintLayout>(R.id.le_sept_error).visibility == View.VISIBLE) {
                findViewById<ConstraintLayout>(R.id.le_sept_error).visibility = View.GONE
            }

            if(findViewById<TabLayout>(R.id.activity_view_pager_tab_layout).visibility != View.VISIBLE) {
                findViewById<TabLayout>(R.id.activity_view_pager_tab_layout).visibility = View.VISIBLE
            }

            menu?.let {
                val fontItem = it.findItem(R.id.le_sept_toolbar_font_size)

                if(fontItem != null && !fontItem.isVisible)
                    fontItem.setVisible(true)
            }
        }


    }

    /*****************************************************************************
     * method : createAdapter
     *****************************************************************************/
    private fun createAdapter() {
        // Uses the activity's fragment manager and lifecycle; fragments are created on demand from
        // list by position.
        pagerAdapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int = list.size

            override fun createFragment(position: Int): Fragment {
                return LeSeptItemFragment.newInstance(list[position]).apply {
                    // Each page reports its zoom changes back to this activity.
                    setOnZoomAnimationListener(this@LeSeptViewPagerActivity)
                }
            }
        }

        findViewById<ViewPager2>(R.id.activity_view_page_vp).adapter = pagerAdapter
        // Jumps without animation; ViewPager2 clamps an index past the end to the last page.
        findViewById<ViewPager2>(R.id.activity_view_page_vp).setCurrentItem(currentPosition, false)
    }

    /*****************************************************************************
     * method : initTabLayout
     *****************************************************************************/
    private fun initTabLayout() {
        findViewById<TabLayout>(R.id.activity_view_pager_tab_layout).visibility = View.VISIBLE
        findViewById<TabLayout>(R.id.activity_view_pager_tab_layout).setBackgroundColor(resources.getColor(R.color.le_sept_activity_background, null))

        // The tab callback sets no text or icon, so there is one blank tab per page, serving only
        // as a page indicator.
        TabLayoutMediator(findViewById<TabLayout>(R.id.activity_view_pager_tab_layout), findViewById<ViewPager2>(R.id.activity_view_page_vp)) { tab, position ->
        }.attach()
    }

    /*****************************************************************************
     * method : getToolbar
     *****************************************************************************/
    private fun getToolbar() : Toolbar {
        return findViewById<Toolbar>(R.id.activity_view_pager_toolbar)
    }

    /*****************************************************************************
     * method : initToolbar
     *****************************************************************************/
    private fun initToolbar() {
        getToolbar().apply {
            setBackgroundColor(context.getColor(R.color.le_sept_activity_toolbar_background))
            setTitleTextColor(context.getColor(R.color.le_sept_activity_toolbar_icon))
            // The theme is applied to the toolbar's context after its colors are set, then the
            // toolbar becomes the action bar.
            context.setTheme(R.style.ToolbarColoredLeSeptTheme)
            setSupportActionBar(this)
        }
        // Up navigation is enabled and the title cleared; the home press is handled by finish in
        // onOptionsItemSelected.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            title = null
        }
    }

    /*****************************************************************************
     * method : zoomInViewPager
     *      set translationY of viewpager to make it fill the full screen
     *****************************************************************************/
    private fun zoomInViewPager() {
        // hideComponents enlarges the pager first, then the pager slides up by the top bar height
        // and scales by 1.07; for a 150 px top bar it moves to -150 px.
        hideComponents()
        val topHeight = findViewById<LinearLayout>(R.id.activity_view_pager_top).height
        findViewById<ViewPager2>(R.id.activity_view_page_vp).run {
            animate()
                    .translationY(-topHeight.toFloat())
                    .scaleX(1.07f)
                    .scaleY(1.07f)
        }
    }

    /*****************************************************************************
     * method : zoomOutViewPager
     *      set translationY of viewpager to make it fill the normal screen size
     *****************************************************************************/
    private fun zoomOutViewPager() {
        // Undoes zoomInViewPager: no offset and scale 1, after the top bar and arrows come back.
        showComponents()
        findViewById<ViewPager2>(R.id.activity_view_page_vp).run {
            animate()
                    .translationY(0f)
                    .scaleX(1f)
                    .scaleY(1f)
        }
    }

    /*****************************************************************************
     * method : hideComponents
     *      hide view that don't display images
     *****************************************************************************/
    private fun hideComponents() {
        // The pager height becomes initialVPHeight + 2 * topHeight, for example 1200 + 2 * 150 =
        // 1500 px, set now and again when the top bar animation ends.
        hideArrows()

        findViewById<ViewPager2>(R.id.activity_view_page_vp).layoutParams.apply {
            height = initialVPHeight + (2 * topHeight)
            findViewById<ViewPager2>(R.id.activity_view_page_vp).layoutParams = this
        }

        // The top bar slides up by its own height while fading out, and becomes GONE at the end.
        findViewById<LinearLayout>(R.id.activity_view_pager_top).run {
            animate()
                    .translationY(-topHeight.toFloat())
                    .alpha(0f)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator : Animator) {
                            visibility = View.VISIBLE
                        }
                        override fun onAnimationEnd(animator: Animator) {
                            visibility = View.GONE

                            // The enlarged height is applied again after the top bar is GONE and
                            // the layout changes.
                            this@LeSeptViewPagerActivity.findViewById<ViewPager2>(R.id.activity_view_page_vp).layoutParams.apply {
                                height = initialVPHeight + (2 * topHeight)
                                this@LeSeptViewPagerActivity.findViewById<ViewPager2>(R.id.activity_view_page_vp).layoutParams = this
                            }
                        }
                        override fun onAnimationCancel(animation: Animator) {
                            /* NOTHING TO DO */
                        }
                        override fun onAnimationRepeat(animation: Animator) {
                            /* NOTHING TO DO */
                        }
                    })
        }
    }

    /*****************************************************************************
     * method : showComponents
     *      show the common component, arrows and top part of screen
     *****************************************************************************/
    private fun showComponents() {
        // Setting a listener on the top bar's animator replaces the one set by hideComponents, so
        // a pending hide end callback no longer fires.
        showArrows(getArrowMode())

        findViewById<LinearLayout>(R.id.activity_view_pager_top).run {
            animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator : Animator) {
                            visibility = View.VISIBLE
                            // The pager height is restored as soon as the top bar starts coming
                            // back.
                            this@LeSeptViewPagerActivity.findViewById<ViewPager2>(R.id.activity_view_page_vp).layoutParams.apply {
                                height = initialVPHeight
                                this@LeSeptViewPagerActivity.findViewById<ViewPager2>(R.id.activity_view_page_vp).layoutParams = this
                            }

                        }
                        override fun onAnimationEnd(animator: Animator) {
                            visibility = View.VISIBLE

                        }
                        override fun onAnimationCancel(animation: Animator) { /* NOTHING TO DO */
                        }
                        override fun onAnimationRepeat(animation: Animator) { /* NOTHING TO DO */
                        }

                    })
        }



        // The height is also restored right away, before the animation starts.
        findViewById<ViewPager2>(R.id.activity_view_page_vp).layoutParams.apply {
            height = initialVPHeight
            findViewById<ViewPager2>(R.id.activity_view_page_vp).layoutParams = this
        }
    }

    /**
     * First page gives ONLY_RIGHT, last gives ONLY_LEFT, any other gives BOTH; with 5 items,
     * position 4 gives ONLY_LEFT and 2 gives BOTH, and a single item at 0 gives ONLY_RIGHT because
     * 0 is matched first.
     */
    private fun getArrowMode() : BaseArticleViewPagerActivity.ArrowMode {
        return when (currentPosition) {
            0 -> BaseArticleViewPagerActivity.ArrowMode.ONLY_RIGHT
            list.size - 1 -> BaseArticleViewPagerActivity.ArrowMode.ONLY_LEFT
            else -> BaseArticleViewPagerActivity.ArrowMode.BOTH
        }
    }
}
