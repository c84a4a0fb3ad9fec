/*
 * Checks the reading screens reached from a link the app follows at its start. Each test calls
 * `launch` with a link and gets the home screen; `startNext` then builds the activity the app
 * started next, failing if its class is not the expected one. Most tests then check the texts that
 * activity shows, using `texts`. The `served` rule wraps every test, so the app reads its data
 * from the local server.
 */
package com.zenlano.lib.reading

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.viewpager2.widget.ViewPager2
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.activities.ChatNewsActivity
import com.zenlano.lib.activities.HebdoViewPagerActivity
import com.zenlano.lib.activities.ImageFullScreenActivity
import com.zenlano.lib.activities.LeSeptViewPagerActivity
import com.zenlano.lib.activities.OneChatInfoActivity
import com.zenlano.lib.activities.DiapoActivity
import com.zenlano.lib.activities.GroupementActivity
import com.zenlano.lib.activities.MagazineActivity
import com.zenlano.lib.activities.RubricsActivity
import com.zenlano.lib.activities.VideoActivity
import com.zenlano.lib.reading.ReadingSupport.clickText
import com.zenlano.lib.reading.ReadingSupport.idle
import com.zenlano.lib.reading.ReadingSupport.launch
import com.zenlano.lib.reading.ReadingSupport.startNext
import com.zenlano.lib.reading.ReadingSupport.texts
import com.zenlano.lib.reading.ReadingSupport.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The reading screens besides the article, each reached by the link the app follows at its start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ReadingScreensTest {
    /**
     * Before each test, Served starts the local server on port 8080 with the api/ test resources.
     * After the test it stops Koin and then the server, so the next test's App can start Koin
     * again.
     */
    @get:Rule
    val served = ReadingSupport.Served()

    @Test
    fun slideshowLinkShowsTheFirstSlideWithItsCaption() {
        // `launch` puts the link into LaunchActivity's "scheme" extra and accepts the consent
        // dialog. The home screen's resume then follows the link, which starts the activity that
        // `startNext` picks up.
        val home = launch("gamxpr://goto:content:id:4001")
        val slideshow = startNext(home, DiapoActivity::class.java).get()
        val shown = texts(slideshow)
        // Passing `shown.toString()` as the message lists every text on screen when the assertion
        // fails. `any`/`contains` lets the caption be part of a longer text.
        assertTrue(shown.toString(), shown.any { it.contains("La cour d'honneur du palais des papes.") })
    }

    @Test
    fun videoLinkOfAnArticlePlaysItsLeadVideo() {
        val home = launch("gamxpr://goto:content:id:1001")
        val article = startNext(home, ArticleActivity::class.java).get()
        // a video link in the article goes through its actions
        article.articleActions.openLink("video:6001:actualite", null)
        // `idle` runs the main looper ten times, sleeping between runs. This lets the video
        // screen's start be recorded before `startNext` reads it.
        idle()
        val video = startNext(article, VideoActivity::class.java).get()
        // `views` flattens the view tree depth first. The first WebView found is taken to be the
        // player.
        val player = views(video.window.decorView).filterIsInstance<WebView>().first()
        // Robolectric's WebView shadow records the last URL loaded, which is compared exactly
        // here.
        assertEquals("https://www.youtube.com/embed/budget6001", shadowOf(player).lastLoadedUrl)
    }

    @Test
    fun groupingLinkOpensItsArticles() {
        val home = launch("gamxpr://goto:content:id:3001")
        val grouping = startNext(home, GroupementActivity::class.java).get()
        val shown = texts(grouping)
        // `contains` on the list needs one TextView whose whole text equals the title, not merely
        // one that includes it.
        assertTrue(shown.toString(), shown.contains("Sommet européen : un accord trouvé sur l'énergie"))
    }

    @Test
    fun rubricOfTheMenuListsItsArticles() {
        val home = launch("gamxpr://goto:rubric:slug:actualite")
        val rubric = startNext(home, RubricsActivity::class.java).get()
        val shown = texts(rubric)
        assertTrue(shown.toString(), shown.contains("Grève dans les transports : le trafic perturbé jeudi"))
        assertTrue(shown.contains("Rugby : le XV de France s'impose face à l'Irlande"))
    }

    @Test
    fun newsstandShowsTheCoversOfTheWeek() {
        val home = launch("gamxpr://goto:newsstand")
        val newsstand = startNext(home, MagazineActivity::class.java).get()
        assertTrue(texts(newsstand).contains("Le magazine"))
        // no single issue in the remote config: the two covers
        assertEquals(View.VISIBLE, newsstand.findViewById<View>(R.id.mag_large).visibility)
        assertEquals(View.VISIBLE, newsstand.findViewById<View>(R.id.mag_small).visibility)
    }

    @Test
    fun magazineTabArticleOpensInTheWeeklyPager() {
        val home = launch("gamxpr://goto:magazine")
        // `clickText` takes the first TextView whose text equals the title exactly. It climbs to
        // the nearest ancestor with a click listener and clicks it, as a tap on the row would.
        clickText(home, "Les Français face au froid")
        // `startNext` looks for the started activity on the application first and then on the home
        // activity.
        val pager = startNext(home, HebdoViewPagerActivity::class.java).get()
        val shown = texts(pager)
        assertTrue(shown.toString(), shown.any { it.contains("Les aides au chauffage sont prolongées jusqu'en mars.") })
    }

    @Test
    fun leSeptShowsTheStoriesOfTheRemoteConfigUrl() {
        val home = launch()
        // the intent the home's Le Sept banner starts
        home.startActivity(Intent(home, LeSeptViewPagerActivity::class.java))
        // The intent this test started itself is the one `startNext` finds and builds.
        val leSept = startNext(home, LeSeptViewPagerActivity::class.java).get()
        val pages = views(leSept.window.decorView).filterIsInstance<ViewPager2>().first()
        // The pager's adapter must hold exactly four pages.
        assertEquals(4, pages.adapter!!.itemCount)
        // `texts` lays out every RecyclerView twice before reading, so rows outside the first
        // screenful are also counted.
        assertTrue(texts(leSept).toString(), texts(leSept).any { it.contains("Sept histoires pour comprendre la journée") })
    }

    @Test
    fun chatNewsListOpensOneChatWithItsMessagesAndPhoto() {
        val home = launch()
        home.startActivity(Intent(home, ChatNewsActivity::class.java))
        val chats = startNext(home, ChatNewsActivity::class.java).get()
        clickText(chats, "Budget : les réactions en direct")
        // The chat screen is built from the intent that the click on the list row started.
        val chat = startNext(chats, OneChatInfoActivity::class.java).get()
        val shown = texts(chat)
        assertTrue(shown.toString(), shown.any { it.contains("L'opposition annonce une motion de censure.") })
        // the photo of a message opens full screen
        var row: View = views(chat.window.decorView).first { it.id == R.id.big_picture }
        // The image view itself may have no listener, so the test climbs to the first ancestor
        // that has one, as `clickText` does.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        val image = startNext(chat, ImageFullScreenActivity::class.java).get()
        // The full-screen image must show the photo's credit text.
        assertTrue(texts(image).contains("Photo : Agence"))
    }
}
