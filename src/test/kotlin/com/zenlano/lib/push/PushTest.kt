/*
 * Hands PushService a Batch-shaped push intent on a worker thread and checks the one notification
 * it posts, then each of its three actions. Every PendingIntent is opened through its shadow's
 * saved intent, and action intents are sent as broadcasts. setUp installs the crash printer first,
 * so a crash on a background thread during the server start or consent is printed. It then starts
 * the local server on /push-api, enables notifications and gives consent before the first push.
 * tearDown stops Koin and the server.
 */
package com.zenlano.lib.push

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.SystemClock
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.activities.LaunchActivity
import com.zenlano.lib.batch.PushBookmarkListener
import com.zenlano.lib.batch.PushReceiver
import com.zenlano.lib.batch.PushService
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.tools.disableNotifications
import com.zenlano.lib.tools.enableNotifications
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import io.didomi.sdk.Didomi
import server.LocalApiServer

/** A push handed to PushService: its notification, its tap and its Later, Share and Bookmark actions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PushTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = app.getSystemService(NotificationManager::class.java)
    /**
     * Started in setUp and stopped in tearDown; it serves the push's picture and the bookmarked
     * article.
     */
    private lateinit var server: LocalApiServer

    @Before
    fun setUp() {
        printCrashes()
        server = serve("/push-api")
        enableNotifications()
        // pushes come once the user has agreed (Batch is opted out until then)
        Didomi.getInstance().setUserAgreeToAll()
        // Lets consent handling posted to the main looper finish before a test runs.
        idle()
    }

    @After
    fun tearDown() { stopKoin(); server.stop() }

    /** A push as Batch hands it on: its payload (deep link, big picture) and the custom data. */
    private fun push() = Intent().apply {
        // The picture address points at the server started in setUp.
        putExtra("com.batch", """{"l":"gamxpr://goto:content:id:1001","bp":{"u":"http://127.0.0.1:8080/images/push.png"}}""")
        putExtra("title", "Budget 2027")
        putExtra("msg", "Le gouvernement présente son budget")
        putExtra("url", "http://127.0.0.1:8080/politique/budget-1001")
        putExtra("id", "app:article:1001")
    }

    /**
     * runWork returns only after onHandleWork has finished. single() fails if no notification, or
     * more than one, is active.
     */
    private fun shown(): Notification {
        runWork(PushService::class.java, push())
        return notifications.activeNotifications.single().notification
    }

    /**
     * single() fails if no action has this title or more than one does. savedIntent is the intent
     * the PendingIntent was built from.
     */
    private fun action(notification: Notification, title: String): Intent =
        shadowOf(notification.actions.single { it.title == title }.actionIntent).savedIntent

    @Test
    fun pushBecomesANotificationWhoseTapOpensTheApp() {
        val notification = shown()
        assertEquals("Budget 2027", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Le gouvernement présente son budget", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("android.app.Notification\$BigPictureStyle", notification.extras.getString(Notification.EXTRA_TEMPLATE))
        assertEquals(listOf("Plus tard", "Partager", "Sauvegarder"), notification.actions.map { it.title.toString() })
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(LaunchActivity::class.java.name, tap.component!!.className)
        // A tap opens LaunchActivity, with the payload's deep link in the "scheme" extra.
        assertEquals("gamxpr://goto:content:id:1001", tap.getStringExtra("scheme"))
    }

    @Test
    fun laterRemovesTheNotificationAndPostsItAgainFiveSecondsLater() {
        val notification = shown()
        val id = notifications.activeNotifications.single().id
        // The clock is read before delivery, and the alarm must fire exactly 5000 ms after it. For
        // example, 100000 gives 105000.
        val scheduledAt = SystemClock.elapsedRealtime()
        deliver(app, action(notification, "Plus tard"))
        assertTrue(notifications.activeNotifications.isEmpty())
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(scheduledAt + 5000, alarm.triggerAtTime)
        val again = shadowOf(alarm.operation).savedIntent
        assertEquals(PushReceiver::class.java.name, again.component!!.className)
        // PushReceiver queues it for PushService
        runWork(PushService::class.java, again)
        // Posting it again reuses the first id, so the notification comes back in place of a new
        // one.
        assertEquals(id, notifications.activeNotifications.single().id)
        assertEquals("Budget 2027", notifications.activeNotifications.single().notification.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun shareOpensTheShareSheetWithTheMessageAndTheLink() {
        deliver(app, action(shown(), "Partager"))
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Le gouvernement présente son budget\nhttp://127.0.0.1:8080/politique/budget-1001",
            share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun bookmarkFetchesTheArticleFromTheServerAndSavesItOnce() {
        val bookmark = action(shown(), "Sauvegarder")
        deliver(app, bookmark)
        assertEquals(app.getString(R.string.bookmark_saved_ok), ShadowToast.getTextOfLatestToast())
        // isExist is asked with an Article holding only the id.
        assertTrue(BookmarkManager.isExist(Article().apply { id = "1001" }))
        // the broadcast was held open for the reply and closed once it was handled
        val receiver = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<PushBookmarkListener>().single()
        // wentAsync means the receiver called goAsync. A done future means its pending result was
        // finished.
        assertTrue(shadowOf(receiver).wentAsync())
        assertTrue(shadowOf(shadowOf(receiver).originalPendingResult).future.isDone)
        // Delivering the same action again gives the already-saved toast, so the article is saved
        // only once.
        deliver(app, bookmark)
        assertEquals(app.getString(R.string.bookmark_saved_already), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noNotificationOnceTheUserTurnedThemOff() {
        // With notifications turned off, the same work posts nothing.
        disableNotifications()
        runWork(PushService::class.java, push())
        assertTrue(notifications.activeNotifications.isEmpty())
    }
}
