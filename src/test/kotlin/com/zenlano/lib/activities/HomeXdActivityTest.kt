/*
 * Starts the home screen against a local file-backed API server and checks that the articles it
 * serves reach the screen. Setup and teardown give each test its own server and Koin context. The
 * test lets real time and looper time pass, then walks the whole view tree to find a filled list
 * and a known headline.
 */
package com.zenlano.lib.activities

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.App
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.LocalApiServer
import java.io.File
import java.time.Duration

/** The older app's home: "À la une" loaded from the local server's files (test resources api/). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class HomeXdActivityTest {
    private lateinit var server: LocalApiServer

    @Before
    fun setUp() { server = LocalApiServer.start(8080, File(javaClass.getResource("/api")!!.toURI())) }

    @After
    fun tearDown() { server.stop(); stopKoin() }

    /**
     * Ten rounds of 100 ms real sleep plus one second of main-looper time each: network work runs
     * on other threads and posts its results back to the main looper.
     */
    private fun idle() = repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    /**
     * Flattens the tree depth-first, root included, so later filters see every view at any depth.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun homeShowsTheArticlesOfTheServer() {
        val home = Robolectric.buildActivity(HomeXdActivity::class.java).setup()
        idle()
        val all = views(home.get().window.decorView)
        // The first RecyclerView holding items. first() throws if the server's articles never
        // filled any list.
        val list = all.filterIsInstance<RecyclerView>().first { (it.adapter?.itemCount ?: 0) > 0 }
        assertTrue(list.adapter!!.itemCount > 0)
        assertTrue(all.filterIsInstance<TextView>().any { it.text.toString() == "Le gouvernement présente son budget pour l'année prochaine" })
    }
}
