package com.zenlano.start

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.JobIntentService
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.viewpager2.widget.ViewPager2
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.internal.ManifestFactory
import org.robolectric.internal.ManifestIdentifier
import com.valredex.xprconnect.network.ch.CHService
import java.io.File
import java.net.URI
import java.time.Duration
import java.nio.file.Files
import server.CustomerHubServer
import server.LocalApiServer

/**
 * The program's start under Robolectric (README, "Start"): boots the application of the manifest (or
 * -Dstart.app) and its launcher activity (or -Dstart.launcher), or an explicit component of the
 * manifest (-Dstart.component, with -Dstart.action, -Dstart.data, -Dstart.extras=k=v;k=v), and prints
 * what the screen shows. -Dstart.channel/-Dstart.method/-Dstart.arg call a method on a Flutter channel
 * and print the reply; -Dstart.events names an event channel to listen on (see FlutterSide);
 * -Dstart.clicks taps views by their text (or content description) with a touch, types into fields and
 * taps points, in order; -Dstart.hub starts the customer-hub replacement where the app's setting points.
 */
@RunWith(StartRunner.Runner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // a phone's screen, as the screen tool draws it: 822x1782 pixels
class StartRunner {

    /**
     * Runs the manifest with the application class of -Dstart.app, when it is given; with
     * -Dstart.serve=FOLDER, the server replacement serves that folder on 127.0.0.1:8080 first.
     */
    class Runner(klass: Class<*>) : RobolectricTestRunner(klass) {
        init {
            // a crash is printed, not handed to Android's handler, which would end the run
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                println("== crash in ${thread.name}:")
                e.printStackTrace(System.out)
            }
            System.getProperty("start.serve")?.takeIf { it.isNotEmpty() }?.let { LocalApiServer.start(8080, File(it)) }
        }

        override fun getManifestFactory(config: Config): ManifestFactory {
            val factory = super.getManifestFactory(config)
            val app = System.getProperty("start.app")?.takeIf { it.isNotEmpty() } ?: return factory
            return ManifestFactory { c ->
                val id = factory.identify(c)
                val manifest = Files.createTempFile("AndroidManifest", ".xml")
                Files.writeString(manifest, Files.readString(id.manifestFile).replaceFirst(
                    Regex("(<application[^>]*?android:name=\")[^\"]*"), "$1$app"))
                ManifestIdentifier(id.packageName, manifest, id.resDir, id.assetDir, id.libraries, id.apkFile)
            }
        }
    }

    private fun prop(name: String) = System.getProperty("start.$name")?.takeIf { it.isNotEmpty() }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric creates no content provider of the manifest; androidx.startup's one starts
        // WorkManager and the process lifecycle, as on a device
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // the manifest's permissions, as an install grants them
        shadowOf(app).grantPermissions(*app.packageManager
            .getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        println("== application ${app.javaClass.name} started")
        // -Dstart.hub: the customer-hub replacement, where the app's setting (manifest meta-data) points
        if (System.getProperty("start.hub") != null) {
            val url = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                .metaData.getString(CHService.BASE_URL_SETTING)!!
            CustomerHubServer.start(URI(url).port)
            println("== customer hub replacement on $url")
        }
        // -Dstart.consent=agree: the user's agreement given on the consent notice beforehand
        if (prop("consent") == "agree") io.didomi.sdk.Didomi.getInstance().setUserAgreeToAll()
        val component = prop("component")
        val intent = Intent().apply {
            prop("action")?.let { action = it }
            prop("data")?.let { data = Uri.parse(it) }
            prop("extras")?.split(';')?.filter { '=' in it }?.forEach {
                putExtra(it.substringBefore('='), it.substringAfter('='))
            }
        }
        if (component == null) {
            val launcher = prop("launcher") ?: app.packageManager
                .getLaunchIntentForPackage(app.packageName)!!.component!!.className
            intent.component = ComponentName(app, launcher)
            startActivity(Class.forName(launcher), intent)
        } else {
            val cls = Class.forName(component)
            intent.component = ComponentName(app, cls)
            when {
                Activity::class.java.isAssignableFrom(cls) -> startActivity(cls, intent)
                Service::class.java.isAssignableFrom(cls) -> {
                    @Suppress("UNCHECKED_CAST")
                    val controller = Robolectric.buildService(cls as Class<Service>, intent).create()
                    controller.startCommand(0, 1)
                    // a JobIntentService's work comes from JobScheduler, which keeps none here
                    (controller.get() as? JobIntentService)?.let { service -> Thread {
                        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
                            .apply { isAccessible = true }.invoke(service, intent) }.apply { start(); while (isAlive) idle() } }
                    idle()
                    println("== service ${cls.name} started with $intent")
                }
                BroadcastReceiver::class.java.isAssignableFrom(cls) -> {
                    // delivered as the system does, with the broadcast's pending result
                    app.sendBroadcast(intent)
                    idle()
                    println("== receiver ${cls.name} received $intent")
                    ShadowToast.getTextOfLatestToast()?.let { println("== toast: $it") }
                }
                else -> error("$component is no activity, service or receiver")
            }
        }
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach { n ->
            println("== notification: ${n.extras.getCharSequence(Notification.EXTRA_TITLE)} | " +
                "${n.extras.getCharSequence(Notification.EXTRA_TEXT)} | actions: ${n.actions?.joinToString { it.title }}" +
                " | tap: ${n.contentIntent?.let { shadowOf(it).savedIntent }?.let { "$it ${it.extras}" }}")
        }
        // the screen the program goes on to, as the system would start it
        followNext(app)
        // -Dstart.clicks=Accepter,>,e-mail=a@b.fr,@400,900: taps, in order, the view that shows each text
        // (in the open dialog, else on the screen), ">" turns the pager to its next page, "hint=value" types
        // value into the field with that hint (or id), "@x,y" taps that point of the window; then follows the program
        prop("clicks")?.let { Regex("@\\d+,\\d+|[^,]+").findAll(it).map { m -> m.value } }?.forEach { entry ->
            val activity = shown.last().first
            println("== click: $entry")
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
            val shows = { v: View -> v is TextView && v.text.toString() == entry }
            val named = { v: View -> v.contentDescription?.toString() == entry }
            when {
                entry == ">" -> (find(activity.window.decorView) { it is ViewPager2 } as ViewPager2).let { it.currentItem += 1 }
                entry.startsWith("@") -> entry.substring(1).split(',').map { it.toFloat() }
                    .let { (x, y) -> touch(dialog ?: activity.window.decorView, x, y) }
                '=' in entry -> type(dialog, activity, entry.substringBefore('='), entry.substringAfter('='))
                else -> {
                    val (window, view) = listOfNotNull(dialog, activity.window.decorView).firstNotNullOfOrNull { w ->
                        (find(w, shows) ?: find(w, named))?.let { w to it } } ?: error("no view shows \"$entry\"")
                    tap(window, view)
                }
            }
            idle()
            runServices(app)
            if (!followNext(app)) show(shown.last().first)
        }
    }

    /** A tap on [view] at its centre; a view out of the window is first scrolled into it, as the user would. */
    private fun tap(window: View, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        if (at[1] < 0 || at[1] + view.height > window.height) {
            view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            view.getLocationInWindow(at)
        }
        touch(window, at[0] + view.width / 2f, at[1] + view.height / 2f)
    }

    /** A finger's tap at (x, y) of the window: down, then up, dispatched from its root view. */
    private fun touch(window: View, x: Float, y: Float) {
        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0).apply {
                source = InputDevice.SOURCE_TOUCHSCREEN
                window.dispatchTouchEvent(this)
                recycle()
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** Types [value] into the field whose hint (or id name) is [field]: it is tapped for focus, then filled. */
    private fun type(dialog: View?, activity: Activity, field: String, value: String) {
        val isField = { v: View -> v is EditText && (v.hint?.toString() == field ||
            v.id != View.NO_ID && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == field) }
        val (window, view) = listOfNotNull(dialog, activity.window.decorView).firstNotNullOfOrNull { w ->
            find(w, isField)?.let { w to it as EditText } } ?: error("no field \"$field\"")
        tap(window, view)
        view.requestFocus()
        view.setText(value)
    }

    private val services = mutableMapOf<String, org.robolectric.android.controller.ServiceController<Service>>()

    /** Hands each service start of the program to its service (one instance per class), as the system does. */
    private fun runServices(app: Application) {
        generateSequence { shadowOf(app).nextStartedService }.filter { it.component != null }.forEach { intent ->
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(intent.component!!.className) {
                Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create()
            }
            controller.withIntent(intent).startCommand(0, 1)
            println("== service ${intent.component!!.shortClassName} started with ${intent.action}")
            idle()
        }
    }

    /** Activities shown, the last on top, with the intents that started them. */
    private val shown = mutableListOf<Pair<Activity, Intent>>()

    /**
     * A finished top activity hands its result to the one below it; then the activity the program
     * started, if any, is started and shown (true), and so on while each goes on to another.
     */
    private fun followNext(app: Application): Boolean {
        shown.lastOrNull()?.takeIf { it.first.isFinishing && shown.size > 1 }?.let { (top, topIntent) ->
            shown.removeAt(shown.size - 1)
            println("== ${top.javaClass.simpleName} finished, result ${shadowOf(top).resultCode}")
            runCatching { shadowOf(shown.last().first).receiveResult(topIntent, shadowOf(top).resultCode, shadowOf(top).resultIntent) }
            idle()
        }
        val next = shadowOf(app).nextStartedActivity ?: return false
        println("== then started: $next")
        next.component?.let { startActivity(Class.forName(it.className), next, flutter = false) }
        followNext(app) // that screen may go on to another at once
        return true
    }

    private fun find(view: View, test: (View) -> Boolean): View? {
        if (!view.isShown) return null
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun startActivity(cls: Class<*>, intent: Intent, flutter: Boolean = true) {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
        idle()
        val activity = controller.get()
        shown.add(activity to intent)
        println("== activity ${cls.name} resumed")
        // the services the screen started run at once, as the system runs them
        runServices(activity.application)
        if (flutter) FlutterSide.run(activity, prop("channel"), prop("method"), prop("arg"), prop("events"))
        idle()
        show(activity)
    }

    private fun show(activity: Activity) {
        println("== screen of ${activity.javaClass.simpleName}:")
        printTexts(activity.window.decorView, "  ")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("== dialog:")
            printTexts(it.window!!.decorView, "  ")
        }
    }

    private fun idle() {
        // background threads get a moment, then the main looper runs what they posted, with its
        // clock moved on so delayed tasks run too; in short steps, so that what one answer posts runs
        // before the next answer comes in, as on a device's running main thread
        repeat(50) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // a snackbar is gone again before the screen is printed: its message is printed as it shows
            val text = shown.lastOrNull()?.first?.window?.decorView
                ?.let { find(it) { v -> v.id == com.google.android.material.R.id.snackbar_text } as TextView? }?.text?.toString()
            if (text != null && text != snackbar) println("== snackbar: $text")
            snackbar = text
        }
    }

    private var snackbar: String? = null

    private fun printTexts(view: View, indent: String) {
        if (!view.isShown) return
        if (view is TextView && !view.text.isNullOrBlank()) {
            println("$indent${view.javaClass.simpleName}: ${view.text}")
        }
        if (view is RecyclerView) println("$indent${view.javaClass.simpleName}: ${view.adapter?.itemCount ?: 0} items")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
