/*
 * Builds OneReaderArticlesActivity on the sample issue at a given article position, with sharing
 * and text-to-speech turned on. It checks paging, replacing the article list, the personalize
 * dialog, reading aloud and sharing. Each open first writes a screen brightness and passes a
 * listener whose share callback starts a chooser from the application context. Started activities
 * and services are therefore read from the application's shadow. idle advances the main looper 1.5
 * s in three steps, which covers smooth scrolls and dialog changes. Pages are found through the
 * first completely visible position of the pager's list.
 */
package com.evdarix.onereader.feature.article

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderArticlesActivity
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.onereader.feature.sampleIssue
import com.evdarix.onereader.feature.tts.TTSForegroundService
import evdarix.milibrisreader.ArticlesReaderFragment
import evdarix.milibrisreader.PersonalizeDialogFragment
import evdarix.milibrisreader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration

/** The articles pager, opened by a caller of the reader at an article of the sample issue. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class ArticlesPagerTest {

    /**
     * A getter, so each read returns the application of the running test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The same settings are given to the intent and to sampleIssue, so the activity and the data
     * source agree on sharing, speech and the preferred speech language.
     */
    private val settings = ReaderSettings(shareEnabled = true, textToSpeechEnabled = true, textToSpeechPreferredLanguage = "en-US")

    /**
     * Three steps of 500 ms give the looper's clock 1.5 s in all, as each step runs only what
     * falls due within it.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }

    /** The pager at [position]; the caller's listener shares an article with a chooser of its link. */
    private fun openPager(position: Int): OneReaderArticlesActivity {
        // as on a device, the screen has a brightness (the personalize dialog starts from it)
        Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 120)
        // Only the share callback is overridden. It builds an ACTION_SEND text intent holding a
        // link made from the article's id.
        val listener = object : ReaderListener {
            override fun onShareClicked(article: IArticle) {
                val link = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.org/articles/${article.id}")
                // The chooser is titled with the article's title. FLAG_ACTIVITY_NEW_TASK is needed
                // because the activity is started from the application context and not from an
                // activity.
                context.startActivity(Intent.createChooser(link, article.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
        // position is the index of the article the pager opens at: 0 is the front page story and 1
        // is the second story.
        val intent = OneReaderArticlesActivity.newIntent(context, settings, sampleIssue(settings), position, listener)
        return Robolectric.buildActivity(OneReaderArticlesActivity::class.java, intent).setup().get().also { idle() }
    }

    /** The page the pager shows, once settled. */
    private fun shownPage(reader: OneReaderArticlesActivity): View {
        val pager = reader.findViewById<RecyclerView>(R.id.articles_recycler)
        // Only a page shown in full counts, so a page partly scrolled in is never picked. The
        // position is -1 if no page is fully visible, and the !! on the next line then fails.
        val position = (pager.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        return pager.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Looks for the paragraph only in the page that is shown; the cast fails if that page has no
     * OrTextView with this text.
     */
    private fun paragraph(reader: OneReaderArticlesActivity): OrTextView =
        find(shownPage(reader)) { it is OrTextView && it.text.toString() == "First paragraph." } as OrTextView

    /**
     * Pre-order depth-first search that returns the first matching view or null.
     */
    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    @Test
    fun thePagerOpensAtTheGivenArticleAndSwipesToTheNextOne() {
        val reader = openPager(0)
        assertTrue(texts(shownPage(reader)).containsAll(listOf("Front page story", "What happened today", "First paragraph.", "Second paragraph.")))

        // The smooth scroll only moves once the looper runs, which the idle after it does.
        reader.findViewById<RecyclerView>(R.id.articles_recycler).smoothScrollToPosition(1)
        idle()
        assertTrue(texts(shownPage(reader)).containsAll(listOf("Second story", "Text of the second story.")))
        val fragment = reader.supportFragmentManager.findFragmentByTag(ArticlesReaderFragment::class.java.name) as ArticlesReaderFragment
        // The view model must follow the scroll, so its current article becomes a2.
        assertEquals("a2", fragment.viewModel!!.currentArticle!!.id)

        // opened at the second article
        assertTrue(texts(shownPage(openPager(1))).contains("Text of the second story."))
    }

    @Test
    fun articlesReadAgainWithFewerShowOnlyTheirPages() {
        val reader = openPager(0)
        val pager = reader.findViewById<RecyclerView>(R.id.articles_recycler)
        // The sample issue opens the pager with two articles.
        assertEquals(2, pager.adapter!!.itemCount)
        val fragment = reader.supportFragmentManager.findFragmentByTag(ArticlesReaderFragment::class.java.name) as ArticlesReaderFragment
        // The list is replaced with its first article only.
        fragment.viewModel!!.setArticles(fragment.viewModel!!.articles.take(1))
        // the pages are compared off the main thread before the pager takes them
        repeat(20) { if (pager.adapter!!.itemCount == 2) { Thread.sleep(100); idle() } }
        assertEquals(1, pager.adapter!!.itemCount)
    }

    @Test
    fun thePersonalizeDialogChangesTheTextSizeAndTheDisplayMode() {
        val reader = openPager(0)
        // The paragraph's size before the dialog, used as the baseline for the size check below.
        val size = paragraph(reader).textSize
        // The dialog is looked up by the literal tag "PersonalizeDialogFragment" after the idle
        // that adds it.
        reader.findViewById<View>(R.id.personalize_button).performClick()
        idle()
        val dialog = reader.supportFragmentManager.findFragmentByTag("PersonalizeDialogFragment") as PersonalizeDialogFragment
        // Both clicks happen before a single idle, so the dialog's changes are applied together.
        dialog.requireView().findViewById<View>(R.id.plus_image).performClick()
        dialog.requireView().findViewById<View>(R.id.dark_mode_image).performClick()
        idle()
        // The dark mode button must show as selected while the dialog is still open.
        assertTrue(dialog.requireView().findViewById<View>(R.id.dark_mode_image).isSelected)
        // a tap beside the panel closes the dialog: the article shows larger, in the dark colours
        dialog.requireView().performClick()
        idle()
        // The paragraph is searched again after the dialog closes, so the view shown now is the
        // one measured.
        assertTrue(paragraph(reader).textSize > size)
        // darkColor is the colour the view uses in dark mode; it must now be the colour the text
        // is drawn in.
        assertEquals(paragraph(reader).darkColor, paragraph(reader).currentTextColor)
        // The dialog's view model must record DARK as the display mode.
        assertEquals(DisplayMode.DARK, dialog.viewModel.displayModeData.value)
    }

    @Test
    fun listenReadsTheArticleAloudAndStopEndsIt() {
        val reader = openPager(0)
        val app = context as Application
        // The first click asks for reading: the service intent has the action START and carries
        // the article's texts.
        reader.findViewById<View>(R.id.listen_button).performClick()
        val start = shadowOf(app).nextStartedService
        assertEquals("START", start.action)
        // The texts are sent in lower case, and the title arrives with a period added.
        assertTrue(start.getStringArrayListExtra("extra_article_text")!!.containsAll(listOf("first paragraph.", "front page story.")))

        // the service speaks: the button turns to stop
        val service = Robolectric.buildService(TTSForegroundService::class.java, start).create().startCommand(0, 1)
        // The service's TextToSpeech is the last instance the shadow saw created.
        val speaker = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Reports a successful engine start, then the start of an utterance with id "part", which
        // is what makes the service report STARTED.
        speaker.onInitListener.onInit(TextToSpeech.SUCCESS)
        speaker.utteranceProgressListener.onStart("part")
        idle()
        // completedState is read from TTSForegroundService, not from an instance, and holds the
        // playback state the button follows.
        assertEquals(TextToPlayState.STARTED, TTSForegroundService.completedState.value)
        // With the state at STARTED, the same button now sends STOP instead of START.
        reader.findViewById<View>(R.id.listen_button).performClick()
        val stop = shadowOf(app).nextStartedService
        assertEquals("STOP", stop.action)
        // The stop intent is delivered to the same service with start id 2, and the service must
        // stop itself in response.
        service.withIntent(stop).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun shareHandsTheArticleToTheCallerWhichOffersItsLink() {
        // Position 1 opens the pager at the second story, whose id is a2.
        val reader = openPager(1)
        reader.findViewById<View>(R.id.share_button).performClick()
        // The listener started the chooser from the application context, so the intent is recorded
        // on the application's shadow.
        val chooser = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Reads the wrapped send intent through the typed getParcelableExtra overload.
        val link = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The link in the chooser is built from the id of the article that was shared.
        assertEquals("https://example.org/articles/a2", link.getStringExtra(Intent.EXTRA_TEXT))
    }
}
