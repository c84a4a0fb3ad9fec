package com.zenlano.lib.reading

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.activities.BaseActivity
import com.zenlano.lib.activities.BookmarkActivity
import com.zenlano.lib.activities.MagazineActivity
import com.zenlano.lib.activities.SettingsActivity
import com.zenlano.lib.reading.ReadingSupport.idle
import com.zenlano.lib.reading.ReadingSupport.views
import com.zenlano.lib.tools.DeeplinkHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** DeeplinkHelper's targets, each followed from the home screen as a push or widget link is. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class DeeplinkRoutingTest {
    @get:Rule
    val served = ReadingSupport.Served()

    private fun follow(home: Activity, link: String): Intent? {
        val handledOutside = DeeplinkHelper.manageUrlScheme(home, link, BaseActivity.mLinkListener, false, false)
        idle()
        return shadowOf(App.mInstance).nextStartedActivity.also { if (handledOutside) assertTrue(it != null) }
    }

    @Test
    fun eachTargetOpensItsScreen() {
        val home = ReadingSupport.launch()
        while (shadowOf(App.mInstance).nextStartedActivity != null) { /* what the start itself opened */ }
        val tabs = views(home.window.decorView).filterIsInstance<BottomNavigationView>().first()

        assertEquals(BookmarkActivity::class.java.name, follow(home, "gamxpr://goto:bookmarks")?.component?.className)
        assertEquals(MagazineActivity::class.java.name, follow(home, "gamxpr://goto:newsstand")?.component?.className)
        assertEquals(SettingsActivity::class.java.name, follow(home, "gamxpr://goto:app-settings")?.component?.className)
        // a content link, here in its slash form, fetches the article and opens it
        assertEquals(ArticleActivity::class.java.name, follow(home, "gamxpr://goto/content/id/1001")?.component?.className)
        // a browser link opens the whole address in a custom tab, port included
        assertEquals("http://127.0.0.1:8080/politique/budget-1001",
            follow(home, "gamxpr://goto:browser:link:http://127.0.0.1:8080/politique/budget-1001")?.dataString)

        // tabs of the home itself
        assertEquals(null, follow(home, "gamxpr://goto:magazine"))
        assertEquals(R.id.nav_home_magazine, tabs.selectedItemId)
        follow(home, "gamxpr://goto:menu")
        assertEquals(R.id.nav_menu, tabs.selectedItemId)
        follow(home, "gamxpr://goto:rubric:slug:une")
        assertEquals(R.id.nav_a_la_une, tabs.selectedItemId)
        // an unknown rubric falls back to the menu
        assertEquals(null, follow(home, "gamxpr://goto:rubric:slug:inconnue"))
        assertEquals(R.id.nav_menu, tabs.selectedItemId)
        assertFalse(home.isFinishing)
    }

    @Test
    fun aLinkInsideAnArticleReachesTheHomeTabsWithoutAListener() {
        val home = ReadingSupport.launch()
        // links met in an article's text go through openLink, which has no home listener to call
        DeeplinkHelper.openLink(home, "gamxpr://goto:rubric:slug:une", "")
        DeeplinkHelper.openLink(home, "gamxpr://goto:magazine", "")
        idle()
        assertFalse(home.isFinishing)
    }

    @Test
    fun launchCreatesTheAppShortcutsOfTheRemoteConfig() {
        ReadingSupport.launch()
        val shortcuts = App.mInstance.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        assertEquals(mapOf("Aujourd'hui" to "gamxpr://goto:rubric:slug:une", "On en parle" to "gamxpr://goto:content:chats",
            "Sélection" to "gamxpr://goto:bookmarks"), shortcuts.associate { it.shortLabel.toString() to it.intent!!.dataString })
    }
}
