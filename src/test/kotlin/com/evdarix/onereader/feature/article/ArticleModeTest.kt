/*
 * Opens the reader on the sample issue and reaches the article screen in two ways, through a row
 * of the summary and through a row of the reader's sheet, then reads the texts the
 * ArticleFragment's list shows. The article list fills asynchronously, so articleTexts polls its
 * item count and lays the list out by hand at a fixed size; texts only sees views the RecyclerView
 * has actually created. idle here runs queued main-looper tasks without moving the clock. The
 * sheet test instead advances the clock by seconds, because the article waits for the sheet's hide
 * animation.
 */
package com.evdarix.onereader.feature.article

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.onereader.feature.sampleIssue
import evdarix.milibrisreader.ArticlesAdapter
import evdarix.milibrisreader.R
import evdarix.milibrisreader.ReaderFragment
import evdarix.milibrisreader.SummaryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Article mode: an article picked in the summary opens over the reader with its text. */
@RunWith(RobolectricTestRunner::class)
class ArticleModeTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Runs only what is already queued, without advancing the looper clock; the animated path uses
     * idleFor instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The reader on the sample issue. */
    private fun openReader(): OneReaderActivity {
        // No reader listener is given, so taps are handled by the reader alone.
        val intent = OneReaderActivity.newIntent(context, ReaderSettings(), sampleIssue(), null)
        val reader = Robolectric.buildActivity(OneReaderActivity::class.java, intent).setup().get()
        idle()
        return reader
    }

    /** The reader on the sample issue, with its summary open. */
    private fun openReaderWithSummary(): OneReaderActivity {
        val reader = openReader()
        // The reader fragment is found by its class-name tag and must exist, otherwise !! fails.
        val readerFragment = reader.supportFragmentManager.findFragmentByTag(ReaderFragment::class.java.name)!!
        // The summary opens only through this button; the idle after it commits the fragment.
        readerFragment.requireView().findViewById<View>(R.id.summary_button).performClick()
        idle()
        return reader
    }

    /** The texts shown in [view] and its descendants, once laid out. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * An exact 1080x4000 size makes the RecyclerView bind and lay out children, and the large
     * height lets rows below a usual screen height be created as well.
     */
    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    @Test
    fun aTapOnAnArticleOfTheSummaryOpensItWithItsText() {
        val reader = openReaderWithSummary()
        // The cast fails if no SummaryFragment is under its tag, which means the button did not
        // open it.
        val summary = reader.supportFragmentManager.findFragmentByTag(SummaryFragment::class.java.name) as SummaryFragment
        val rows = summary.requireView().findViewById<RecyclerView>(R.id.articles_recycler)
        // Waits for at least two rows, the two articles the summary lists.
        repeat(100) { if ((rows.adapter as ArticlesAdapter).itemCount < 2) { idle(); Thread.sleep(20) } }
        rows.layOut()
        // The first child is the first laid-out row, the front page story, whose text the test
        // expects.
        rows.getChildAt(0).performClick()
        idle()

        // the header (title, subtitle), the image caption, then the paragraphs
        val shown = articleTexts(reader)
        assertTrue(shown.toString(), shown.containsAll(listOf("Front page story", "What happened today", "A picture", "First paragraph.", "Second paragraph.")))
    }

    @Test
    fun anArticlePickedInTheReadersSheetOpensOnceTheSheetIsHidden() {
        val reader = openReader()
        // The first view in the whole window, searched depth-first, that shows "Second story"; !!
        // fails if the sheet has no such row.
        val sheetRow = find(reader.window.decorView) { it is TextView && it.text.toString() == "Second story" }!!
        // Walks up from the text view, itself included, to the nearest clickable view, because the
        // click may be handled by a row container. first throws if no clickable view is found
        // before the parents stop being Views.
        generateSequence(sheetRow) { it.parent as? View }.first { it.isClickable }.performClick()
        // the sheet is hidden first (animated); the article opens when it is
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertTrue(articleTexts(reader).containsAll(listOf("Second story", "Text of the second story.")))
    }

    /** The texts the open article view shows, once its rows are made. */
    private fun articleTexts(reader: OneReaderActivity): List<String> {
        // The cast fails if no ArticleFragment is open under its class-name tag.
        val article = reader.supportFragmentManager.findFragmentByTag(ArticleFragment::class.java.name) as ArticleFragment
        val list = article.requireView().findViewById<RecyclerView>(R.id.articles_recycler)
        // Waits for at least three rows before the hand layout, so the header and the first
        // paragraphs exist.
        repeat(100) { if ((list.adapter?.itemCount ?: 0) < 3) { idle(); Thread.sleep(20) } }
        list.layOut()
        return texts(list)
    }

    /**
     * Pre-order depth-first search that returns the first view the test accepts, or null.
     */
    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }
}
