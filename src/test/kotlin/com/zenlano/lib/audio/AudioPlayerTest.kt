/*
 * Plays the server's audio track list through AudioPlayerService, with the test standing in for
 * the system. idle() hands each queued service start intent to a service controller made on first
 * use, then advances the main looper in short steps. waitFor repeats idle until a condition holds.
 * A java.util.Observer records each state Pulsar reports, and each test asserts on that list or on
 * Pulsar's state. Remote config defaults are overridden where audio must be open to unpaid users,
 * and the audio database is emptied before each test.
 */
package com.zenlano.lib.audio

import android.app.Notification
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.valredex.xpraudio.downloadaudio.service.DownloadAudioService
import com.valredex.xpraudio.pulsar.AudioPlayerService
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.State
import com.valredex.xpraudio.pulsar.models.Audio
import com.valredex.xpraudio.pulsar.models.AudioStateInformations
import com.valredex.xpraudio.pulsar.player.AudioPlayer
import com.valredex.xpraudio.storage.db.DataBase
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.activities.AudioSettingsActivity
import com.zenlano.lib.activities.TrackListActivity
import com.zenlano.lib.adapters.viewholder.TrackViewHolder
import com.zenlano.lib.adapters.viewholder.article.PodcastViewHolder
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.Podcast
import com.zenlano.lib.views.CustomAudioBottomSheetFragment
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.LocalApiServer

/**
 * The older app's audio: the track list of the server (test resources api/: v1/contents/actualite/magazine
 * and two five-second WAV files) played through AudioPlayerService and ExoPlayer, the audio button and
 * bottom sheet, offline downloads, a track answering 404, and the subscriber-only access.
 * The test stands for the system: it hands each started service intent to the service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AudioPlayerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: LocalApiServer
    /**
     * Made on the first intent aimed at each service and kept, so later intents reach the same
     * instance, as they would on a device.
     */
    private var player: ServiceController<AudioPlayerService>? = null
    private var downloads: ServiceController<DownloadAudioService>? = null
    /**
     * Increases with every intent delivered, so each onStartCommand gets a new id.
     */
    private var startId = 0

    @Before
    fun setUp() {
        // Prints a crash in any thread instead of letting it end the run, so the failing test's
        // output shows the stack.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> println("== crash in ${t.name}"); e.printStackTrace(System.out) }
        server = startServer()
        // Downloads and saved audios from earlier tests would change what the offline and settings
        // tests find.
        runBlocking(Dispatchers.IO) { DataBase.getInstance(app).clearAllTables() }
    }

    /** The app's settings name port 8080; another run on this machine may hold it for a while. */
    private fun startServer(): LocalApiServer {
        // 120 attempts one second apart. The last attempt is outside the loop, so a port still
        // busy then fails with the bind error.
        repeat(120) {
            try { return LocalApiServer.start(8080, File(javaClass.getResource("/api")!!.toURI())) } catch (e: java.net.BindException) { Thread.sleep(1000) }
        }
        return LocalApiServer.start(8080, File(javaClass.getResource("/api")!!.toURI()))
    }

    @After
    fun tearDown() {
        // The listener goes first so states caused by teardown are not recorded. The services are
        // destroyed and the tracks removed before the server stops, and idle runs what that work
        // posted.
        Pulsar.audioStateInformations.deleteObserver(listener)
        player?.destroy()
        downloads?.destroy()
        AudioPlayer.removeAllTrack()
        idle()
        server.stop()
        stopKoin()
    }

    /** Hands the started service intents to their services, as the system does, and runs the loopers. */
    private fun idle() {
        deliverServices()
        // short steps: the player thread's clock moves with the main looper's
        Thread.sleep(10)
        // Each call advances the main looper only 20 ms, so audio events are seen close to when
        // they happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    private fun deliverServices() {
        // Drains the queue of started services. An intent for any other service is taken and
        // dropped.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            when (intent.component?.className) {
                AudioPlayerService::class.java.name -> (player ?: Robolectric.buildService(AudioPlayerService::class.java).create().also { player = it })
                    .get().onStartCommand(intent, 0, ++startId)
                DownloadAudioService::class.java.name -> (downloads ?: Robolectric.buildService(DownloadAudioService::class.java).create().also { downloads = it })
                    .get().onStartCommand(intent, 0, ++startId)
            }
        }
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // 1500 rounds: at least 15 s of real sleep and 30 s of looper time before the wait fails.
        // The failure message lists every state reported so far.
        repeat(1500) { idle(); if (condition()) return }
        fail("timed out waiting for $what; player reported $reported")
    }

    /** A finger's tap: down and up, so the views' touch listeners (the access check) see it. */
    private fun tap(view: View) {
        // Down and up share a down time 50 ms apart, so the pair reads as one short tap.
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** Remote config's switch that makes audio subscriber-only (on by default, the user is unpaid). */
    private fun audioOpenToAll() {
        val config = FirebaseRemoteConfig.getInstance()
        // A non-empty magazine URL shows the defaults are loaded. Overriding earlier could be
        // replaced when they load.
        waitFor("remote config defaults") { config.getString("and_api_home_magazine").isNotEmpty() }
        // setDefaultsAsync replaces every default, so all current values are copied as strings and
        // only the premium switch is changed.
        config.setDefaultsAsync(config.all.mapValues { it.value.asString() as Any } + ("all_audio_premium_required" to "false"))
        waitFor("remote config") { !config.getBoolean("all_audio_premium_required") }
    }

    private fun trackList(): ActivityController<TrackListActivity> {
        waitFor("remote config defaults") { FirebaseRemoteConfig.getInstance().getString("and_api_home_magazine").isNotEmpty() }
        val controller = Robolectric.buildActivity(TrackListActivity::class.java).setup()
        // Two tracks in Pulsar means the server's list was fetched and handed to the player.
        waitFor("the server's track list in the player") { Pulsar.trackList.size == 2 }
        return controller
    }

    /** The track rows of the list, all laid out. */
    private fun trackRows(activity: TrackListActivity): List<TrackViewHolder> {
        val rows = activity.binding.rvTrackList
        // A RecyclerView creates rows only when measured and laid out. Without this, childCount
        // would be 0 under Robolectric.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 4000)
        // Headers and spaces are filtered out, so only track rows remain, in screen order.
        return (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) }.filterIsInstance<TrackViewHolder>()
    }

    private fun notificationTitle(): String? {
        // Only called once the player service exists. The listener checks that before calling.
        val notification: Notification? = shadowOf(player!!.get()).lastForegroundNotification
        return notification?.extras?.getCharSequence(NotificationCompat.EXTRA_TITLE)?.toString()
    }

    /** The player's states as the service reports them to its listeners, with the notification's title then (or the error's message). */
    private val reported = mutableListOf<Pair<State, String?>>()
    /**
     * A one-shot action: the listener clears it before running it, so it runs on the first PLAYING
     * report only.
     */
    private var onPlaying: (() -> Unit)? = null
    private val listener = java.util.Observer { _, arg ->
        (arg as? AudioStateInformations)?.let { reported.add(it.state to (if (it.state == State.ERROR) it.errorMessage else player?.let { notificationTitle() })) }
        if ((arg as? AudioStateInformations)?.state == State.PLAYING) onPlaying?.also { onPlaying = null }?.invoke()
    }

    private fun startPlaying(activity: TrackListActivity) {
        // Registered before the tap so the first states are not missed.
        Pulsar.audioStateInformations.addObserver(listener)
        tap(activity.binding.viewButtonListenTrackList.cvListenTrackList)
        waitFor("playing") { reported.any { it.first == State.PLAYING } }
    }

    @Test
    fun trackListOfTheServerPlaysWithItsNotification() {
        audioOpenToAll()
        val activity = trackList().get()
        // Five items: for each of the two tracks, a header and its row, with a space between the
        // two sections.
        assertEquals(5, activity.binding.rvTrackList.adapter!!.itemCount) // two sections: header, track, space, header, track
        startPlaying(activity)
        // The first track plays first, and its title is already in the foreground notification.
        assertEquals(State.PLAYING to "Les Français face au froid", reported.first { it.first == State.PLAYING })
    }

    @Test
    fun audioButtonOpensPlayerWithPauseAndNext() {
        audioOpenToAll()
        val activity = trackList().get()
        activity.binding.audioFab.performClick()
        waitFor("bottom sheet") { activity.supportFragmentManager.findFragmentByTag("CustomAudioBottomSheetFragment") != null }
        val sheet = (activity.supportFragmentManager.findFragmentByTag("CustomAudioBottomSheetFragment") as CustomAudioBottomSheetFragment).requireView()
        // Robolectric's audio output takes the sound as fast as it comes, so a track may end at once: pause is
        // tapped the moment the player reports playing
        var pauseSent: String? = null
        // peekNextStartedService reads the action without taking it, so deliverServices can still
        // hand the intent to the player.
        onPlaying = {
            sheet.findViewById<View>(R.id.btn_audio_bottom_sheet).performClick()
            pauseSent = shadowOf(app).peekNextStartedService()?.action
            deliverServices()
        }
        startPlaying(activity)
        assertEquals(AudioPlayerService.ACTION_PAUSE, pauseSent)
        // Both Pulsar's state and ExoPlayer's playWhenReady must show the pause.
        waitFor("paused") { Pulsar.audioStateInformations.state == State.PAUSED && AudioPlayer.mediaPlayer?.playWhenReady == false }

        sheet.findViewById<View>(R.id.btn_action_next_track).performClick()
        // the first track may have run out on its own just after the pause (the same fast output), leaving the
        // player paused on the second with the first one's notification: the track is what next must change
        waitFor("next track") { Pulsar.currentAudio?.id == "p2" }
    }

    @Test
    fun trackRowPlaysThatTrackAlone() {
        audioOpenToAll()
        val activity = trackList().get()
        Pulsar.audioStateInformations.addObserver(listener)
        // The last row is the second track; tapping it plays that track alone, in unit mode.
        tap(trackRows(activity).last().itemView)
        waitFor("playing") { reported.any { it.first == State.PLAYING } }
        assertEquals(State.PLAYING to "Un hiver au théâtre", reported.first { it.first == State.PLAYING })
        assertTrue(Pulsar.isPlayerInUnitMode)
    }

    @Test
    fun unpaidUserGetsSubscriptionMessageInsteadOfAudio() {
        // No audioOpenToAll here, so the default switch keeps audio for subscribers only.
        val activity = trackList().get()
        tap(activity.binding.viewButtonListenTrackList.cvListenTrackList)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing)
        // Walks the dialog's views level by level. The sequence ends at the first level with no
        // children, and the text of every TextView found is collected.
        val texts = generateSequence(listOf(dialog!!.window!!.decorView)) { level ->
            level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<TextView>().map { it.text.toString() }.toList()
        assertTrue(texts.any { it == activity.getString(R.string.action_subscribe) })
        // The player was never started.
        assertEquals(State.STOPPED, Pulsar.audioStateInformations.state)
    }

    @Test
    fun offlineModeDownloadsTrackToFileAndUnselectedTrackIsCancelled() {
        audioOpenToAll()
        val activity = trackList().get()
        activity.binding.scOfflineMode.isChecked = true
        // The data-use warning only shows off wifi. When it does, accepting it keeps offline mode
        // on.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { // off wifi: the data-use warning
            (it as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        // Unchecking the second track leaves only the first to download.
        tap(trackRows(activity).last().itemView.findViewById(R.id.iv_checkbox_track))

        val dao = DataBase.getInstance(app).audioDao()
        waitFor("first track saved") { runBlocking { dao.get("p1") }?.localPath != null }
        // The current index equal to the list size means the download queue is done.
        waitFor("download service idle") { DownloadAudioService.getCurrentAudioIndexAndAudioListSize().let { it.first == it.second } }
        assertTrue(File(runBlocking { dao.get("p1") }!!.localPath!!).length() > 0)
        assertNull(runBlocking { dao.get("p2") }?.localPath)
        // Files go to the external Pulsar folder when there is one, or to the app's files folder
        // otherwise. The checks expect exactly one file, for the first track.
        val dir = app.getExternalFilesDir("Pulsar") ?: app.filesDir
        assertEquals(1, dir.listFiles().orEmpty().size)
        assertFalse(Pulsar.isTrackExistedInTrackList("p2"))
    }

    @Test
    fun audioSettingsClearsDownloadedAudiosAfterConfirmation() {
        // A file on disk for the saved audio, so the test can check it is deleted along with the
        // rows.
        val file = File(app.getExternalFilesDir("Pulsar") ?: app.filesDir, "saved.wav").apply { parentFile!!.mkdirs(); writeText("x") }
        var added = false
        // The callback reports whether the insert worked, and waitFor keeps idling until it has.
        Pulsar.addAudioToDataBase(Audio("p1", "Titre", url = "http://127.0.0.1:8080/audio/piste-1.wav", localPath = file.path)) { added = it }
        waitFor("audio saved") { added }
        val activity = Robolectric.buildActivity(AudioSettingsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_clear_all_audio).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("database cleared") { runBlocking { DataBase.getInstance(app).audioDao().getAll() }.isEmpty() }
        assertFalse(file.exists())
    }

    @Test
    fun podcastWhoseUrlAnswers404ReportsThePlayerError() {
        // A bare FragmentActivity is enough to host one podcast row inflated from its layout.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val row = activity.layoutInflater.inflate(R.layout.item_article_podcast, null)
        activity.setContentView(row)
        val article = Article().apply {
            title = "Article"
            podcasts = arrayListOf(Podcast().apply { id = "p404"; title = "Épisode absent"; duration = "1"; streamUrl = "http://127.0.0.1:8080/audio/absent.wav" })
        }
        val holder = PodcastViewHolder(row)
        // The podcast's URL names a file the server does not have, so the player's load answers
        // 404.
        holder.bindView(article, "p404")
        Pulsar.audioStateInformations.addObserver(listener)
        holder.ivPlayAction.performClick()
        waitFor("player error") { reported.any { it.first == State.ERROR } }
        // The player's error message is passed to the listeners as it stands.
        assertEquals("Player error message : Source error", reported.first { it.first == State.ERROR }.second)
        // After the error the row shows its play button again.
        waitFor("play button back") { holder.ivPlayAction.visibility == View.VISIBLE }
    }
}
