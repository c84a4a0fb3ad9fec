package com.evdarix.onereader.feature

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.valredex.MainActivity
import evdarix.milibrisreader.R
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Opening a downloaded issue from the Flutter side: unpacked once beside the file, then read. */
@RunWith(RobolectricTestRunner::class)
class OneReaderActivityTest {

    @Test
    fun openPdfReaderUnpacksTheIssueOnceAndShowsItsPages() {
        val issue = File.createTempFile("issue", ".zip")
        javaClass.getResourceAsStream("/issue/sample-issue.zip")!!.use { input -> issue.outputStream().use { input.copyTo(it) } }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun open(): Any? {
            var reply: Any? = null
            main.flutterEngine.dartExecutor.invoke("com.zenlano.valredex/EvdarixService", "openPdfReader", issue.path,
                object : MethodChannel.Result {
                    override fun success(result: Any?) { reply = result }
                    override fun error(code: String?, message: String?, details: Any?) { reply = "error" }
                    override fun notImplemented() { reply = "notImplemented" }
                })
            return reply
        }
        assertEquals("", open())
        assertTrue(File(issue.path + ".ready").isDirectory)
        // the unpacked copy is reused: the downloaded file is no longer needed
        issue.delete()
        assertEquals("", open())

        val intent = shadowOf(main).nextStartedActivity
        assertEquals(OneReaderActivity::class.java.name, intent.component!!.className)
        val reader = Robolectric.buildActivity(OneReaderActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, reader.findViewById<RecyclerView>(R.id.pages_recycler_view)!!.adapter!!.itemCount)
    }

    @Test
    fun aMissingOrBrokenIssueFileIsRepliedWithTheUnpackingError() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun open(path: String): Any? {
            var reply: Any? = null
            main.flutterEngine.dartExecutor.invoke("com.zenlano.valredex/EvdarixService", "openPdfReader", path,
                object : MethodChannel.Result {
                    override fun success(result: Any?) { reply = result }
                    override fun error(code: String?, message: String?, details: Any?) { reply = "error" }
                    override fun notImplemented() { reply = "notImplemented" }
                })
            return reply
        }
        val missing = File(System.getProperty("java.io.tmpdir"), "no-such-issue.zip")
        assertTrue((open(missing.path) as String).startsWith("Error when unpacking content:"))
        val broken = File.createTempFile("broken", ".zip").apply { writeText("not an issue") }
        assertTrue((open(broken.path) as String).startsWith("Error when unpacking content:"))
        // no reader was started
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }
}
