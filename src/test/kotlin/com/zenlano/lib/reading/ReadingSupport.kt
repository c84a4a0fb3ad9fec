package com.zenlano.lib.reading

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.App
import com.zenlano.lib.activities.HomeXdActivity
import com.zenlano.lib.activities.LaunchActivity
import com.zenlano.lib.tools.SharedPrefManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import server.LocalApiServer
import java.io.File
import java.time.Duration

/** What the reading tests share: the looper, the views on screen, the activity the app starts next. */
object ReadingSupport {
    /** The server replacement on 127.0.0.1:8080 with the test resources api/ (waits while another run holds the port). */
    fun serve(): LocalApiServer {
        val folder = File(ReadingSupport::class.java.getResource("/api")!!.toURI())
        repeat(120) { try { return LocalApiServer.start(8080, folder) } catch (e: java.net.BindException) { Thread.sleep(1000) } }
        return LocalApiServer.start(8080, folder)
    }

    /** The server replacement around each test (`@get:Rule`); after it, Koin stops for the next test's App. */
    class Served : ExternalResource() {
        private var server: LocalApiServer? = null
        override fun before() { server = serve() }
        override fun after() { stopKoin(); server?.stop() }
    }

    /**
     * The app's start as a push or widget tap makes it: LaunchActivity with the link in its "scheme"
     * extra (onboarding seen before), the user agreeing on the consent notice, then the home screen
     * it opens, whose resume follows the link.
     */
    fun launch(scheme: String? = null): HomeXdActivity {
        SharedPrefManager.setOnBoardSeen()
        // a device online (internet capability on its active network)
        val connectivity = App.mInstance.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val launch = Robolectric.buildActivity(LaunchActivity::class.java,
            Intent(App.mInstance, LaunchActivity::class.java).apply { scheme?.let { putExtra("scheme", it) } }).setup()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val intent = shadowOf(App.mInstance).nextStartedActivity ?: error("nothing was started")
        check(intent.component?.className == HomeXdActivity::class.java.name) { "started $intent" }
        // the finished launcher goes away as Android ends it once the home is up
        launch.pause().stop().destroy()
        return Robolectric.buildActivity(HomeXdActivity::class.java, intent).setup().also { idle() }.get()
    }

    fun idle() = repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The texts shown, every list laid out in full, twice for lists within rows (a list lays out only what fits). */
    fun texts(activity: Activity): List<String> {
        repeat(2) { views(activity.window.decorView).filterIsInstance<RecyclerView>().forEach { it.layout(0, 0, it.width, 200_000) } }
        return views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
    }

    fun lists(activity: Activity): List<RecyclerView> =
        views(activity.window.decorView).filterIsInstance<RecyclerView>().filter { (it.adapter?.itemCount ?: 0) > 0 }

    /** The view types of a list's rows, in order. */
    fun viewTypes(list: RecyclerView): List<Int> = (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) }

    /** Clicks the row (or view) that shows [text], as a finger would. */
    fun clickText(activity: Activity, text: String) {
        var view: View? = views(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    /** The next activity the app started, built as Android would build it from its intent. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> startNext(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent: Intent = shadowOf(App.mInstance).nextStartedActivity
            ?: shadowOf(from).nextStartedActivity ?: error("nothing was started")
        check(intent.component?.className == cls.name) { "started $intent, not ${cls.name}" }
        return Robolectric.buildActivity(cls, intent).setup().also { idle() }
    }
}
