package com.evdarix.onereader.feature

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.IPrintManager
import android.print.PrintManager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.reader.XmlPdfReaderDataSource
import com.valredex.waitFor
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenlano.valredex.MainActivity
import evdarix.milibrisreader.BitmapPrintAdapter
import evdarix.milibrisreader.R
import evdarix.milibrisreader.ReaderFragment
import evdarix.milibrisreader.SummaryFragment
import evdarix.milibrisreader.TutorialFragment
import evdarix.milibrisreader.UnpackTask
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/** Opening a downloaded issue from the Flutter side: unpacked once beside the file, then read. */
@RunWith(RobolectricTestRunner::class)
class OneReaderActivityTest {

    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /** The Dart side's openPdfReader on [path], and its reply. */
    private fun open(path: String): Any? {
        var reply: Any? = null
        main.flutterEngine.dartExecutor.invoke("com.zenlano.valredex/EvdarixService", "openPdfReader", path,
            object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                override fun error(code: String?, message: String?, details: Any?) { reply = "error" }
                override fun notImplemented() { reply = "notImplemented" }
            })
        return reply
    }

    private fun sampleIssue() = File.createTempFile("issue", ".zip").also { issue ->
        javaClass.getResourceAsStream("/issue/sample-issue.zip")!!.use { input -> issue.outputStream().use { input.copyTo(it) } }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** The reader MainActivity started, shown. */
    private fun startedReader(): OneReaderActivity {
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(OneReaderActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(OneReaderActivity::class.java, intent).setup().get().also { idle() }
    }

    private val Activity.sheetState get() = BottomSheetBehavior.from(findViewById<View>(R.id.flat_plan)).state

    @Test
    fun openPdfReaderUnpacksTheIssueOnceAndShowsItsPages() {
        val issue = sampleIssue()
        assertEquals("", open(issue.path))
        assertTrue(File(issue.path + ".ready").isDirectory)
        // the unpacked copy is reused: the downloaded file is no longer needed
        issue.delete()
        assertEquals("", open(issue.path))

        shadowOf(main).nextStartedActivity
        val reader = startedReader()
        assertEquals(2, reader.findViewById<RecyclerView>(R.id.pages_recycler_view)!!.adapter!!.itemCount)
        // the page opens without the sheet
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, reader.sheetState)

        // a tap on the page shows the bar with the title and date, and the flat plan peeking with the
        // thumbnails; another hides them, a third shows them again
        val pages = reader.findViewById<RecyclerView>(R.id.pages_recycler_view)
        pages.getChildAt(0).performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, reader.sheetState)
        assertEquals("Sample Daily", reader.findViewById<TextView>(R.id.title).text)
        assertEquals("17 December 2026", reader.findViewById<TextView>(R.id.subtitle).text)
        assertEquals(2, reader.findViewById<RecyclerView>(R.id.flat_plan_recycler).adapter!!.itemCount)
        val progress = reader.findViewById<android.widget.ProgressBar>(R.id.reading_progress)
        assertEquals(1 to 2, progress.progress to progress.max)
        pages.getChildAt(0).performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, reader.sheetState)
        assertTrue(reader.findViewById<View>(R.id.or_toolbar).translationY < 0)
        pages.getChildAt(0).performClick()
        idle()

        // the second page: the progress and the flat plan follow
        (reader.supportFragmentManager.findFragmentByTag(ReaderFragment::class.java.name) as ReaderFragment).scrollToPosition(1, false)
        idle()
        assertEquals(2, progress.progress)
        assertEquals("1 article", reader.findViewById<TextView>(R.id.available_articles).text)
    }

    @Test
    fun printHandsThePageBeingReadToThePrintManagerAsAOnePageDocument() {
        open(sampleIssue().path)
        val reader = startedReader()
        // Robolectric has no print service: this one keeps the adapter it is asked to print
        var printed: BitmapPrintAdapter? = null
        val service = Proxy.newProxyInstance(IPrintManager::class.java.classLoader, arrayOf(IPrintManager::class.java)) { _, method, args ->
            if (method.name == "print") printed = args[1].javaClass.getDeclaredField("mDocumentAdapter").apply { isAccessible = true }.get(args[1]) as BitmapPrintAdapter
            null
        } as IPrintManager
        Shadow.extract<ShadowContextImpl>(reader.baseContext).setSystemService(Context.PRINT_SERVICE, PrintManager(reader, service, 0, 0))
        // the bars and the sheet come with a tap on the page
        reader.findViewById<RecyclerView>(R.id.pages_recycler_view).getChildAt(0).performClick()
        idle()
        val printButton = reader.findViewById<View>(R.id.print_button)
        fun print(): BitmapPrintAdapter {
            // the reader shows the button again from a java.util.Timer, 100 ms of real time after a page change
            waitFor("the print button") { printButton.visibility == View.VISIBLE }
            printButton.performClick()
            idle()
            assertEquals(View.GONE, printButton.visibility)
            var info: PrintDocumentInfo? = null
            printed!!.onLayout(null, PrintAttributes.Builder().build(), null, object : PrintDocumentAdapter.LayoutResultCallback() {
                override fun onLayoutFinished(layout: PrintDocumentInfo, changed: Boolean) { info = layout }
            }, null)
            assertEquals(1, info!!.pageCount)
            return printed!!
        }
        // the page's own image (Robolectric has no PDF engine to write the document itself)
        assertTrue(shadowOf(print().bitmap).createdFromPath.endsWith("issue/ld/1.png"))
        // on the next page the button is back, for that page
        (reader.supportFragmentManager.findFragmentByTag(ReaderFragment::class.java.name) as ReaderFragment).scrollToPosition(1, false)
        idle()
        assertTrue(shadowOf(print().bitmap).createdFromPath.endsWith("issue/ld/2.png"))
    }

    @Test
    fun anIssueWithoutTitleShowsTheReadersErrorAndBackClosesTheSummaryBeforeTheReader() {
        val issue = sampleIssue()
        val ready = File(issue.path + ".ready")
        UnpackTask(28, false).apply { input = issue.inputStream() }.unpack(ready)
        File(ready, "issue/material.xml").apply { writeText(readText().replace(Regex("title=\"[^\"]*\""), "")) }
        open(issue.path)
        val broken = startedReader()
        assertEquals(View.VISIBLE, broken.findViewById<View>(R.id.fallback_popin_view).visibility)
        assertEquals(broken.getString(R.string.or_error_technical_issues), broken.findViewById<TextView>(R.id.popin_message).text)

        open(sampleIssue().path)
        val reader = startedReader()
        reader.findViewById<View>(R.id.summary_button).performClick()
        idle()
        val summary = reader.supportFragmentManager.findFragmentByTag(SummaryFragment::class.java.name) as SummaryFragment
        summary.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle()
        assertNull(reader.supportFragmentManager.findFragmentByTag(SummaryFragment::class.java.name))
        assertFalse(reader.isFinishing)
        reader.onBackPressedDispatcher.onBackPressed()
        assertTrue(reader.isFinishing)
    }

    @Test
    fun theTutorialShowsOnTheFirstOpeningOnly() {
        val context = RuntimeEnvironment.getApplication()
        fun openReader(): OneReaderActivity {
            val ready = File(File.createTempFile("issue", ".zip").path + ".ready")
            UnpackTask(28, false).apply { input = javaClass.getResourceAsStream("/issue/sample-issue.zip") }.unpack(ready)
            val settings = ReaderSettings(showReaderTutorials = true)
            val dataSource = XmlPdfReaderDataSource(settings).apply { init(context, ready.path) }
            val intent = OneReaderActivity.newIntent(context, settings, dataSource, object : ReaderListener {})
            return Robolectric.buildActivity(OneReaderActivity::class.java, intent).setup().get().also { idle() }
        }
        val first = openReader()
        val tutorial = first.supportFragmentManager.findFragmentByTag(TutorialFragment::class.java.name)!!
        tutorial.requireView().findViewById<View>(R.id.tutorial_close_button).performClick()
        idle()
        assertNull(first.supportFragmentManager.findFragmentByTag(TutorialFragment::class.java.name))
        assertNull(openReader().supportFragmentManager.findFragmentByTag(TutorialFragment::class.java.name))
    }

    @Test
    fun aMissingOrBrokenIssueFileIsRepliedWithTheUnpackingError() {
        val missing = File(System.getProperty("java.io.tmpdir"), "no-such-issue.zip")
        assertTrue((open(missing.path) as String).startsWith("Error when unpacking content:"))
        val broken = File.createTempFile("broken", ".zip").apply { writeText("not an issue") }
        assertTrue((open(broken.path) as String).startsWith("Error when unpacking content:"))
        // no reader was started
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }
}
