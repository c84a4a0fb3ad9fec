package com.evdarix.onereader.feature

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.BoxType
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.article.ArticleFragment
import com.evdarix.onereader.feature.image.SlideShowActivity
import com.evdarix.reader.XmlPdfReaderDataSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import evdarix.milibrisreader.AdapterFactory
import evdarix.milibrisreader.HtmlFragment
import evdarix.milibrisreader.HtmlViewModel
import evdarix.milibrisreader.MediaFragment
import evdarix.milibrisreader.R
import evdarix.milibrisreader.UnpackTask
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Taps on the boxes of a page (test issue boxes-issue.zip: page 1 holds an article, an external,
 * an internal and a mail link, audio, video, an HTML5 box and a slideshow; points of a 595x842
 * page): each box does its job; a tap beside them toggles the bars.
 */
@RunWith(RobolectricTestRunner::class)
class PageBoxesTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val clicked = mutableListOf<String>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun openReader(): OneReaderActivity {
        val ready = File(File.createTempFile("boxes", ".zip").path + ".ready")
        UnpackTask(28, false).apply { input = javaClass.getResourceAsStream("/issue/boxes-issue.zip") }.unpack(ready)
        val dataSource = XmlPdfReaderDataSource(ReaderSettings())
        dataSource.init(context, ready.path)
        val listener = object : ReaderListener {
            override fun onEnrichmentClicked(box: Box) { clicked += box.javaClass.simpleName }
        }
        val intent = OneReaderActivity.newIntent(context, ReaderSettings(), dataSource, listener)
        return Robolectric.buildActivity(OneReaderActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun pages(reader: OneReaderActivity) = reader.findViewById<RecyclerView>(R.id.pages_recycler_view)

    private fun shownPage(reader: OneReaderActivity) = (pages(reader).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    /** A finger's tap on the shown page at a point of the page (the page is shown fitted and centred). */
    private fun tap(reader: OneReaderActivity, x: Float, y: Float) {
        val view = pages(reader).findViewHolderForAdapterPosition(shownPage(reader))!!.itemView
        val scale = minOf(view.width / 595f, view.height / 842f)
        val vx = (view.width - 595 * scale) / 2 + x * scale
        val vy = (view.height - 842 * scale) / 2 + y * scale
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, vx, vy, 0))
        }
        idle()
    }

    private fun sheetState(reader: OneReaderActivity) = BottomSheetBehavior.from(reader.findViewById<View>(R.id.flat_plan)).state

    private inline fun <reified T : Fragment> shown(reader: OneReaderActivity): T? =
        reader.supportFragmentManager.findFragmentByTag(T::class.java.name) as T?

    private fun back(reader: OneReaderActivity) {
        @Suppress("DEPRECATION")
        reader.onBackPressed()
        idle()
    }

    /** The player of the media screen, once it plays the file (ready) or has played it to its end. */
    private fun playing(reader: OneReaderActivity): Player {
        val player = shown<MediaFragment>(reader)!!.requireView().findViewById<PlayerView>(R.id.player_view).player!!
        repeat(500) {
            if (player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED) return player
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        fail("the player did not get ready: state ${player.playbackState}, error ${player.playerError}")
        throw AssertionError()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun eachBoxOfAPageDoesItsJobAndATapBesideThemTogglesTheBars() {
        val reader = openReader()
        val app = shadowOf(reader)
        assertEquals(0, shownPage(reader))

        // a tap beside the boxes toggles the bars (the sheet below and the top bar), another brings them back
        val bars = sheetState(reader)
        tap(reader, 300f, 50f)
        assertEquals(setOf(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED), setOf(bars, sheetState(reader)))
        tap(reader, 300f, 50f)
        assertEquals(bars, sheetState(reader))

        // the article box opens the article over the reader, once the bars are hidden
        tap(reader, 300f, 250f)
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        val article = shown<ArticleFragment>(reader)!!
        val rows = article.requireView().findViewById<RecyclerView>(R.id.articles_recycler)
        repeat(100) { if ((rows.adapter?.itemCount ?: 0) < 3) { idle(); Thread.sleep(20) } }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 4000)
        assertTrue(texts(rows).contains("Front page story"))
        back(reader)
        assertNull(shown<ArticleFragment>(reader))

        // the external link is viewed
        tap(reader, 165f, 450f)
        val view = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("https://example.org/"), view.data)

        // the mail link is written with its fields
        tap(reader, 165f, 530f)
        val mail = app.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:"), mail.data)
        assertArrayEquals(arrayOf("desk@example.org"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertArrayEquals(arrayOf("chief@example.org"), mail.getStringArrayExtra(Intent.EXTRA_CC))
        assertArrayEquals(arrayOf("night@example.org"), mail.getStringArrayExtra(Intent.EXTRA_BCC))
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Hi there", mail.getStringExtra(Intent.EXTRA_TEXT))

        // the slideshow shows its title and its first image's caption
        tap(reader, 300f, 720f)
        val slideshow = app.nextStartedActivity
        assertEquals(SlideShowActivity::class.java.name, slideshow.component!!.className)
        val slides = Robolectric.buildActivity(SlideShowActivity::class.java, slideshow).setup().get()
        idle()
        assertEquals("Pictures", slides.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("First", slides.findViewById<TextView>(R.id.caption_text).text.toString())

        // audio and video play the file over the reader; back closes them
        for ((y, file, video) in listOf(Triple(530f, "clip.wav", false), Triple(610f, "clip.mp4", true))) {
            tap(reader, if (video) 165f else 430f, y)
            val media = shown<MediaFragment>(reader)!!
            assertTrue(media.uri!!.path!!.endsWith("media/$file"))
            assertEquals(video, media.isVideo)
            playing(reader)
            back(reader)
            assertNull(shown<MediaFragment>(reader))
        }

        // the HTML5 box shows its zip's root page
        tap(reader, 430f, 610f)
        val html = shown<HtmlFragment>(reader)!!
        val webView = html.requireView().findViewById<WebView>(R.id.web_view)
        repeat(100) { if (shadowOf(webView).lastLoadDataWithBaseURL == null) { Thread.sleep(10); idle() } }
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("<h1>Quiz of the day</h1>"))
        back(reader)
        assertNull(shown<HtmlFragment>(reader))

        // the internal link shows its page (page 2)
        tap(reader, 430f, 450f)
        assertEquals(1, shownPage(reader))

        // the reader's listener heard of each box first
        assertEquals(listOf("ArticleBox", "ExternalLinkBox", "MailLinkBox", "SlideShowBox", "AudioBox", "InternalVideoBox", "HTMLBox", "InternalLinkBox"), clicked)
    }

    @Test
    fun anHtml5BoxWhoseZipIsMissingEndsInAnErrorNotACrash() {
        val box = HTMLBox(0f, 0f, 1f, 1f, BoxType.HTML, null, File(context.cacheDir, "no-such-widget.zip").path, "index.html")
        val model = HtmlViewModel(box, AdapterFactory())
        repeat(100) { if (model.state.value is HtmlViewModel.State.Loading) { Thread.sleep(10); idle() } }
        assertTrue(model.state.value is HtmlViewModel.State.Error)
    }
}
