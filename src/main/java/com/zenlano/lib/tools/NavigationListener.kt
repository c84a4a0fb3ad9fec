/*
 * Routes bottom-navigation taps to one of five tab fragments that share the container
 * fl_container, reporting each switch to Crashlytics, Batch and Selligent before showing the tab.
 * Each tab's fragment is taken from its cached field, then looked up by tag in the
 * FragmentManager, and otherwise created, added to the container and hidden at once. The shared
 * helper then hides the shown fragment and shows the chosen one, so tab fragments stay alive and
 * are only toggled. The fields fActive and position record the shown tab, and they let a tap on
 * the already-selected tab scroll it to the top.
 */
package com.zenlano.lib.tools

import android.content.Context
import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlano.lib.R
import com.zenlano.lib.activities.BaseActivity
import com.zenlano.lib.fragments.ALaUneFragment
import com.zenlano.lib.fragments.BookmarkFragment
import com.zenlano.lib.fragments.FilInfoFragment
import com.zenlano.lib.fragments.HomeMagazineFragment
import com.zenlano.lib.fragments.MenuParentFragment
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.CrashlyticsManager

import java.util.Hashtable

class NavigationListener(private val context: Context, private val fragmentManager: FragmentManager) :
    BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Cached tab fragments, filled on the first selection of each tab and reused afterwards; only
     * fHomeMagazine is private.
     */
    private var fHomeMagazine: Fragment? = null
    var fALaUne: Fragment? = null
    var fFilInfo: Fragment? = null
    var fBookmark: Fragment? = null
    var fMenu: Fragment? = null

    /**
     * Index of the last shown tab: 0 à la une, 1 fil info, 2 home magazine, 3 bookmark, 4 menu. It
     * starts at 0, so the first tap on à la une also takes the scroll-to-top branch.
     */
    var position = 0
    /**
     * Fragment currently visible; it stays null until the first selection, and the helper then
     * only shows without hiding anything.
     */
    private var fActive: Fragment? = null


    /**
     * Returns true for the five known items so the navigation view marks them selected; any other
     * id returns false and leaves the selection unchanged.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_a_la_une -> {
                CrashlyticsManager.setString(context.getString(R.string.crashlytics_element_id), "a-la-une")
                BatchManager.sendVisitedScreen("a-la-une")
                SelligentManager.sendEvent(
                    Hashtable<String, String>().apply {
                        // Every tab sends the same key "21", with the tab's own label as the
                        // value.
                        put("21", "AUJOURD'HUI")
                    }
                )
                showALaUneFragment()
                return true
            }
            R.id.nav_fil_info -> {
                CrashlyticsManager.setString(context.getString(R.string.crashlytics_element_id), "fil_info")
                BatchManager.sendVisitedScreen("fil_info")
                SelligentManager.sendEvent(
                    Hashtable<String, String>().apply {
                        put("21", "EN CONTINU")
                    }
                )
                getFilInfoFragment()
                return true
            }
            R.id.nav_home_magazine -> {
                CrashlyticsManager.setString(context.getString(R.string.crashlytics_element_id), "home_magazine")
                BatchManager.sendVisitedScreen("home_magazine")
                SelligentManager.sendEvent(
                    Hashtable<String, String>().apply {
                        put("21", "L'HEBDO")
                    }
                )
                getHomeMagazineFragment()
                return true
            }
            R.id.nav_bookmarks -> {
                CrashlyticsManager.setString(context.getString(R.string.crashlytics_element_id), "selection")
                BatchManager.sendVisitedScreen("selection")
                SelligentManager.sendEvent(
                    Hashtable<String, String>().apply {
                        put("21", "FAVORIS")
                    }
                )
                getBookmarkFragment()
                return true
            }
            R.id.nav_menu -> {
                CrashlyticsManager.setString(context.getString(R.string.crashlytics_element_id), "menu")
                BatchManager.sendVisitedScreen("menu")
                SelligentManager.sendEvent(
                    Hashtable<String, String>().apply {
                        put("21", "MENU")
                    }
                )
                getMenuFragment()
                return true
            }
        }

        return false
    }

    private fun showALaUneFragment() {
        if (fALaUne == null)
            // After the activity is recreated, the FragmentManager may already hold the fragment
            // under this tag, so it is reused instead of adding a second copy.
            fALaUne = fragmentManager.findFragmentByTag("f_a_la_une")
        if (fALaUne == null) {
            fALaUne = ALaUneFragment.newInstance()
            fALaUne?.let {
                // Added hidden, so the helper's show is the only step that makes it visible;
                // commitAllowingStateLoss lets the add go through even after the host state is
                // saved.
                fragmentManager.beginTransaction().add(R.id.fl_container, it, "f_a_la_une").hide(it)
                    .commitAllowingStateLoss()
            }
        }
        // position still holds the previous tab here, so this runs only when the tab is tapped
        // while already shown.
        if (position == 0)
            (fALaUne as ALaUneFragment?)!!.scrollToTop()
        hideActiveFragmentAndDisplayAnother(fActive, fALaUne)
        // Set after the helper, which reads fActive as the fragment still on screen.
        fActive = fALaUne
        position = 0
        (fALaUne as ALaUneFragment).refreshVisibleAds()
    }

    private fun getFilInfoFragment() {
        if (fFilInfo == null)
            fFilInfo = fragmentManager.findFragmentByTag("f_fil_info")
        if (fFilInfo == null) {
            fFilInfo = FilInfoFragment.newInstance()
            fFilInfo?.let {
                fragmentManager.beginTransaction().add(R.id.fl_container, it, "f_fil_info").hide(it)
                    .commitAllowingStateLoss()
            }
        }
        if (position == 1)
            (fFilInfo as FilInfoFragment?)!!.scrollToTop()
        // The helper already ignores a null fragment, so the let adds no extra behaviour.
        fFilInfo?.let { hideActiveFragmentAndDisplayAnother(fActive, it) }
        fActive = fFilInfo
        position = 1
    }

    private fun getMenuFragment() {
        if (fMenu == null)
            fMenu = fragmentManager.findFragmentByTag("f_menu")
        if (fMenu == null) {
            // The menu fragment is built from the menu entry held by BaseActivity's link listener.
            fMenu = MenuParentFragment.newInstance(BaseActivity.getLinkListener().mMenuEntry)
            fMenu?.let {
                fragmentManager.beginTransaction().add(R.id.fl_container, it, "f_menu").hide(it)
                    .commitAllowingStateLoss()
            }
        }
        if (position == 4)
            (fMenu as MenuParentFragment?)!!.scrollToTop()
        hideActiveFragmentAndDisplayAnother(fActive, fMenu)
        fActive = fMenu
        position = 4
    }

    private fun getHomeMagazineFragment() {
        if (fHomeMagazine == null)
            fHomeMagazine = fragmentManager.findFragmentByTag("f_home_magazine")
        if (fHomeMagazine == null) {
            fHomeMagazine = HomeMagazineFragment.newInstance()
            fHomeMagazine?.let {
                fragmentManager.beginTransaction().add(R.id.fl_container, it, "f_home_magazine")
                    .hide(it).commitAllowingStateLoss()
            }
        }
        if (position == 2)
            (fHomeMagazine as HomeMagazineFragment?)!!.scrollToTop()
        hideActiveFragmentAndDisplayAnother(fActive, fHomeMagazine)
        fActive = fHomeMagazine
        position = 2
    }

    private fun getBookmarkFragment() {
        if (fBookmark == null)
            fBookmark = fragmentManager.findFragmentByTag("f_bookmark")
        if (fBookmark == null) {
            fBookmark = BookmarkFragment.newInstance()
            fBookmark?.let {
                fragmentManager.beginTransaction().add(R.id.fl_container, it, "f_bookmark").hide(it)
                    .commitAllowingStateLoss()
            }
        }
        if (position == 3)
            (fBookmark as BookmarkFragment?)!!.scrollToTop()
        hideActiveFragmentAndDisplayAnother(fActive, fBookmark)
        fActive = fBookmark
        position = 3
    }

    /**
     * The null check reads the fActive field rather than fragmentToHide; callers pass fActive for
     * both, so they agree.
     */
    private fun hideActiveFragmentAndDisplayAnother(fragmentToHide: Fragment?, fragmentToShow: Fragment?) {
        if (fActive == null) {
            if (fragmentToShow != null)
                // Plain commit() is used here, unlike the add transactions, and the
                // FragmentManager refuses it once the host state is saved.
                fragmentManager.beginTransaction().show(fragmentToShow).commit()
            return
        }
        // Re-selecting the shown tab commits nothing. Going from à la une to fil info hides
        // fALaUne and shows fFilInfo in one transaction.
        if (fActive != fragmentToShow && fragmentToShow != null && fragmentToHide != null)
            fragmentManager.beginTransaction().hide(fragmentToHide).show(fragmentToShow).commit()
    }

}
