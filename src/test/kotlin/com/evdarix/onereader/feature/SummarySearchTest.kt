/*
 * Opens the reader on the sample issue with a search provider defined in the test, then opens the
 * summary through the reader fragment's summary button, and checks the rubric filter and the
 * search. The summary's rows are read from ArticlesAdapter.currentList, which changes only after a
 * diff runs off the main thread, so articleRows idles and polls until a predicate holds. The
 * search is driven by setting the text of the search input. The summary must call TextSearch and
 * show its results as article rows followed by a PlaceholderItems row, or show the empty view when
 * nothing matches.
 */
package com.evdarix.onereader.feature

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.TextContent
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.feature.search.model.SearchResponse
import com.evdarix.onereader.feature.search.model.SearchResponseItem
import com.evdarix.onereader.feature.search.model.SearchResponseItemArticle
import com.evdarix.onereader.feature.summary.view.SummarySearchEmptyView
import com.evdarix.reader.XmlPdfReaderDataSource
import evdarix.milibrisreader.ArticleItem
import evdarix.milibrisreader.NoSearchResults
import evdarix.milibrisreader.PlaceholderItems
import evdarix.milibrisreader.R
import evdarix.milibrisreader.ReaderFragment
import evdarix.milibrisreader.RubricItem
import evdarix.milibrisreader.RubricsAdapter
import evdarix.milibrisreader.ArticlesAdapter
import evdarix.milibrisreader.SearchResult
import evdarix.milibrisreader.SummaryFragment
import evdarix.milibrisreader.UnpackTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The summary of an issue: its articles by rubric, and the search in the issue. */
@RunWith(RobolectricTestRunner::class)
class SummarySearchTest {

    /**
     * A getter, so it always returns the current test's application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** The host app's search: the articles whose text holds the word, with the paragraph as highlight. */
    private class TextSearch(private val dataSource: XmlPdfReaderDataSource) : SearchProvider {
        // Answers through completion from inside getAllArticles' callbacks, so results arrive
        // whenever the data source delivers the articles.
        override fun search(searchText: String, completion: (SearchResult) -> Unit) {
            // The first lambda receives the articles; the second one wraps a load error in
            // SearchResult.Failure.
            dataSource.getAllArticles({ articles ->
                val items = articles.mapNotNull { article ->
                    val hits = (article as ArticleNative).contents.orEmpty().map { (it as TextContent).content }
                        .filter { it.contains(searchText, ignoreCase = true) }
                    // Articles with no matching paragraph are dropped by mapNotNull. Each hit is
                    // kept whole, so the first hit can become the row's subtitle.
                    if (hits.isEmpty()) null else SearchResponseItem(SearchResponseItemArticle(article.id, null), hits)
                }
                // The response's second list is always empty here; only the article items are
                // filled.
                completion(SearchResult.Success(SearchResponse(items, emptyList())))
            }, { completion(SearchResult.Failure(it)) })
        }
    }

    private fun openSummary(): SummaryFragment {
        // The same unpack-and-init steps as sampleIssue, done inline.
        val ready = File(File.createTempFile("issue", ".zip").path + ".ready")
        UnpackTask(28, false).apply { input = javaClass.getResourceAsStream("/issue/sample-issue.zip") }.unpack(ready)
        val dataSource = XmlPdfReaderDataSource(ReaderSettings())
        dataSource.init(context, ready.path)
        // No reader listener is passed; the search provider is given by name so the summary's
        // search reaches TextSearch.
        val intent = OneReaderActivity.newIntent(context, ReaderSettings(), dataSource, null, searchProvider = TextSearch(dataSource))
        val reader = Robolectric.buildActivity(OneReaderActivity::class.java, intent).setup().get()
        // Lets the reader fragment be added and laid out before its summary button is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val readerFragment = reader.supportFragmentManager.findFragmentByTag(ReaderFragment::class.java.name)!!
        // Clicking the button is what adds the SummaryFragment; the idle after it commits that
        // transaction.
        readerFragment.requireView().findViewById<View>(R.id.summary_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return reader.supportFragmentManager.findFragmentByTag(SummaryFragment::class.java.name) as SummaryFragment
    }

    /** The article list's rows once they match [shown] (the list's diff runs off the main thread). */
    private fun SummaryFragment.articleRows(shown: (List<Any>) -> Boolean): List<Any> {
        // Reads the adapter afresh on each call, so any ArticlesAdapter the summary has set up by
        // then is used.
        val adapter = requireView().findViewById<RecyclerView>(R.id.articles_recycler).adapter as ArticlesAdapter
        // Up to 100 rounds of idle plus 20 ms. If the predicate never holds, the last list is
        // returned anyway, so the caller's assertion reports the rows actually shown.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shown(adapter.currentList)) return adapter.currentList
            Thread.sleep(20)
        }
        return adapter.currentList
    }

    /**
     * Both lists are checked before and after a rubric is picked.
     */
    @Test
    fun summaryListsTheIssueArticlesByRubric() {
        val summary = openSummary()
        // a3 is hidden in the issue's summary
        assertEquals(listOf("Front page story", "Second story"), summary.articleRows { it.size == 2 }.map { (it as ArticleItem).title })
        // The rubric list starts with an entry for all rubrics, followed by the issue's rubrics.
        val rubrics = summary.requireView().findViewById<RecyclerView>(R.id.rubrics_recycler).adapter as RubricsAdapter
        assertEquals(listOf("Toutes les rubriques", "News", "Culture"), rubrics.currentList.map { (it as RubricItem).name })

        // Picks index 2 of the rubric list checked above, so the article rows narrow to that
        // rubric's single article.
        summary.selectRubric(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Second story"), summary.articleRows { it.size == 1 }.map { (it as ArticleItem).title })
    }

    @Test
    fun searchFindsTheArticleOfAWordAndShowsTheEmptyViewForAWordInNone() {
        // Every step of this test types into the same search input and reads the same empty view.
        val summary = openSummary()
        val input = summary.requireView().findViewById<EditText>(R.id.search_view_input)
        val emptyView = summary.requireView().findViewById<SummarySearchEmptyView>(R.id.emptyView)

        // Setting the text is what triggers the search. "paragraph" matches "First paragraph." in
        // the front page story only, so a single article comes back.
        input.setText("paragraph")
        // Waits for the placeholder row, which is added only once search results are shown.
        val rows = summary.articleRows { rows -> rows.any { it is PlaceholderItems } }
        assertEquals("Front page story", (rows[0] as ArticleItem).title)
        // the first highlight stands in for the subtitle, then the count of results
        assertEquals("First paragraph.", (rows[0] as ArticleItem).subtitle)
        // The trailing PlaceholderItems row carries the number of articles found, 1 here.
        assertEquals(1, (rows[1] as PlaceholderItems).count)
        assertEquals(2, rows.size)
        assertEquals(View.GONE, emptyView.visibility)

        // "zebra" is in no paragraph, so TextSearch answers with no items.
        input.setText("zebra")
        shadowOf(Looper.getMainLooper()).idle()
        // The empty view must be in the NO_RESULTS state, and the list must be hidden behind it.
        assertSame(NoSearchResults.NO_RESULTS, emptyView.state)
        assertEquals(View.VISIBLE, emptyView.visibility)
        assertEquals(View.GONE, summary.requireView().findViewById<View>(R.id.articles_recycler).visibility)

        // clearing the search shows the summary again
        input.setText("")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, summary.requireView().findViewById<View>(R.id.articles_recycler).visibility)
        // Waits until no placeholder row is left, which marks the switch back from search results
        // to the issue's articles.
        assertEquals(listOf("Front page story", "Second story"), summary.articleRows { rows -> rows.none { it is PlaceholderItems } }.map { (it as ArticleItem).title })
    }
}
