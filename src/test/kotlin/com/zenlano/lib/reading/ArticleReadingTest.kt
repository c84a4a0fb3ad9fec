/*
 * Opens an article against the served test resources, either by tapping a home item or by
 * launching the home with a deep link. In each case startNext(...).get() gives the article screen
 * the home started. The tests then check the article screen's texts, list view types, read state,
 * toolbar share and font size, and its bookmark toggle. A missing id must open no article screen
 * and leave no loading dialog showing.
 */
package com.zenlano.lib.reading

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.activities.BookmarkActivity
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.managers.ReadManager
import com.zenlano.lib.objects.ArticleSectioning
import com.zenlano.lib.reading.ReadingSupport.clickText
import com.zenlano.lib.reading.ReadingSupport.idle
import com.zenlano.lib.reading.ReadingSupport.launch
import com.zenlano.lib.reading.ReadingSupport.lists
import com.zenlano.lib.reading.ReadingSupport.startNext
import com.zenlano.lib.reading.ReadingSupport.texts
import com.zenlano.lib.reading.ReadingSupport.viewTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

/**
 * Reading one article, from the home screen or a deep link, against the server replacement
 * (test resources api/: the home list, articles/actualite/<id>.json).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ArticleReadingTest {
    /**
     * Serves the test resources for each test.
     */
    @get:Rule
    val served = ReadingSupport.Served()

    @Test
    fun homeItemOpensTheFullArticleWithItsBlocks() {
        // With no link, the home opens on its list.
        val home = launch()
        clickText(home, "Le gouvernement présente son budget pour l'année prochaine")
        // the home's item has no body: the article screen fetches the full article
        val article = startNext(home, ArticleActivity::class.java).get()
        val shown = texts(article)
        assertTrue(shown.contains("Les grandes lignes du projet de loi de finances."))
        assertTrue(shown.any { it.contains("Il prévoit une baisse du déficit public") })
        assertTrue(shown.any { it.contains("Les principales mesures") })
        assertTrue(shown.any { it.contains("Sommet européen : un accord trouvé sur l'énergie") })
        // View types of the article's first list, holding its body and the grouped articles under
        // it.
        val types = viewTypes(lists(article).first())
        assertTrue(types.contains(ArticleSectioning.articleBodyImage))
        assertTrue(types.contains(ArticleSectioning.grouping))
        // Unlike the paid 1005, this free article gets no subscription block.
        assertFalse(types.contains(ArticleSectioning.blockAbo))
        // the opened article counts as read (the home shows it so)
        assertTrue(ReadManager.isRead("1001"))
    }

    @Test
    fun toolbarSharesTheArticleAndEnlargesItsText() {
        val home = launch("gamxpr://goto:content:id:1001")
        val article = startNext(home, ArticleActivity::class.java).get()
        article.onOptionsItemSelected(RoboMenuItem(R.id.article_toolbar_share))
        // The chooser intent wraps the share intent. Its text is the standfirst, a newline, then
        // the article's address on the local server.
        val share = shadowOf(App.mInstance).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Les grandes lignes du projet de loi de finances.\nhttp://127.0.0.1:8080/politique/budget-1001",
            share.getStringExtra(Intent.EXTRA_TEXT))

        // Size in pixels of the first TextView holding the body sentence; first() throws if none
        // is shown.
        fun bodySize() = texts(article).let { ReadingSupport.views(article.window.decorView).filterIsInstance<TextView>()
            .first { it.text.contains("Il prévoit une baisse du déficit public") }.textSize }
        val before = bodySize()
        article.onOptionsItemSelected(RoboMenuItem(R.id.article_toolbar_fontsize))
        idle()
        // The cast fails if no dialog was added under the "FontChanger" tag.
        val dialog = article.supportFragmentManager.findFragmentByTag("FontChanger") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.font_size_large).performClick()
        idle()
        // On failure the message shows the sizes before and after.
        assertTrue("$before -> ${bodySize()}", bodySize() > before)
    }

    @Test
    fun missingArticleOpensNoArticleAndDropsTheLoadingDialog() {
        // No resource exists for 9999, so the server answers 404.
        val home = launch("gamxpr://goto:content:id:9999")
        // Drains every started activity; on failure the message lists their class names.
        val started = generateSequence { shadowOf(App.mInstance).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
        assertFalse(started.toString(), started.contains(ArticleActivity::class.java.name))
        // the fetch showed its loading dialog; the server's 404 (and no cached copy) dismissed it
        assertFalse(com.zenlano.lib.managers.FetchContentManager.progress!!.isShowing)
        // The home stays open after the failed fetch.
        assertFalse(home.isFinishing)
    }

    @Test
    fun bookmarkFromTheToolbarIsListedThenRemoved() {
        val home = launch("gamxpr://goto:content:id:1001")
        val article = startNext(home, ArticleActivity::class.java).get()
        // The toolbar bookmark toggles: this first tap adds the article.
        article.onOptionsItemSelected(RoboMenuItem(R.id.article_toolbar_bookmark))
        assertTrue(BookmarkManager.getmBookmarksList().any { it.id == "1001" })

        BookmarkActivity.displayBookmarkActivity(article)
        val bookmarks = startNext(article, BookmarkActivity::class.java).get()
        assertTrue(texts(bookmarks).any { it.contains("Le gouvernement présente son budget") })

        // The second tap removes it, and the list is then empty.
        article.onOptionsItemSelected(RoboMenuItem(R.id.article_toolbar_bookmark))
        assertEquals(emptyList<String>(), BookmarkManager.getmBookmarksList().map { it.id })
    }
}
