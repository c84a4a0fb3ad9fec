/*
 * Runs DownloadAudioService under Robolectric against a LocalServer. It follows progress through a
 * java.util.Observer registered on the service's state observable. enqueue calls
 * DownloadAudioService.add, takes the Intent that call started from the shadow application and
 * passes it to onStartCommand, because Robolectric only records started services. Each state
 * update is stored with its audio id. On FINISHED the saved file's bytes are copied so they can be
 * compared with what the server sent. Tests then poll with waitFor until an expected state shows
 * up.
 */
package com.valredex.xpraudio

import android.app.Activity
import android.app.Application
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.valredex.LocalServer
import com.valredex.waitFor
import com.valredex.xpraudio.downloadaudio.model.AudioToDownload
import com.valredex.xpraudio.downloadaudio.model.DownloadAudioState
import com.valredex.xpraudio.downloadaudio.observable.DownloadAudioStateObservable
import com.valredex.xpraudio.downloadaudio.service.DownloadAudioService
import java.io.File
import java.util.Observer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

/** DownloadAudioService: queued downloads from a local server, cancel and failure. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadAudioServiceTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * 65,536 bytes; toByte wraps 0..255 over and over, so a truncated or reordered file fails
     * assertArrayEquals.
     */
    private val audioBytes = ByteArray(64 * 1024) { it.toByte() }
    /**
     * Holds the slow response after its first chunk until the test or tearDown releases it.
     */
    private val release = CountDownLatch(1)
    private val server = LocalServer { r, ex ->
        when (r.path) {
            "/a.mp3" -> 200 to audioBytes
            "/slow.mp3" -> {
                // Writes the headers itself, announcing the full 65,536 bytes, so LocalServer
                // leaves this response alone.
                ex.sendResponseHeaders(200, audioBytes.size.toLong())
                ex.responseBody.use {
                    // Flushing makes the first 4,096 bytes reach the client while the handler
                    // waits.
                    it.write(audioBytes, 0, 4096); it.flush()
                    release.await(10, TimeUnit.SECONDS)
                    // Wrapped in runCatching because the client may have closed the connection
                    // after a cancel.
                    runCatching { it.write(audioBytes, 4096, audioBytes.size - 4096) }
                }
                // Null with the response already started, so LocalServer sends nothing more. Paths
                // not listed fall to the else branch and get a 404.
                null
            }
            else -> null
        }
    }
    private val states = CopyOnWriteArrayList<Pair<DownloadAudioState, String?>>()
    private var savedBytes: ByteArray? = null
    private val observer = Observer { o, _ ->
        val s = o as DownloadAudioStateObservable
        // The file is read inside the callback, at the moment FINISHED is reported.
        if (s.state == DownloadAudioState.FINISHED && s.audioDownloaded != null) savedBytes = File(s.audioDownloaded!!.audioPath).readBytes()
        states.add(s.state to s.audioToDownload?.id)
    }
    private lateinit var service: ServiceController<DownloadAudioService>

    @Before
    fun setUp() {
        // Registered before any download is queued, so the first state is not missed.
        DownloadAudioService.addStateObserver(observer)
        service = Robolectric.buildService(DownloadAudioService::class.java).create()
    }

    @After
    fun tearDown() {
        // Releases a slow handler still waiting on the latch before the server stops.
        release.countDown()
        DownloadAudioService.deleteStateObserver(observer)
        service.destroy()
        server.stop()
    }

    /**
     * The directory the tests check for written files; it falls back to filesDir when there is no
     * external files dir.
     */
    private fun downloadDir() = app.getExternalFilesDir("Pulsar") ?: app.filesDir

    private fun enqueue(id: String, path: String) {
        // server.url already ends with "/", so the leading slash of path is dropped.
        DownloadAudioService.add(app, AudioToDownload(id, "Title", server.url + path.removePrefix("/"), null), Activity::class.java, 0)
        val intent: Intent = shadowOf(app).nextStartedService
        service.get().onStartCommand(intent, 0, 1)
    }

    /**
     * Matches any state seen so far, not just the latest one.
     */
    private fun waitForState(state: DownloadAudioState) = waitFor("$state") { states.any { it.first == state } }

    @Test
    fun queuedAudioIsDownloadedToFile() {
        enqueue("a1", "/a.mp3")
        waitForState(DownloadAudioState.FINISHED)
        // The first state recorded is the queueing of a1.
        assertEquals(DownloadAudioState.ADDED_TO_QUEUE to "a1", states.first())
        assertArrayEquals(audioBytes, savedBytes)
    }

    @Test
    fun cancelledDownloadLeavesNoFile() {
        enqueue("a1", "/slow.mp3")
        waitForState(DownloadAudioState.STARTED)
        // Waits for bytes on disk so the cancel lands in the middle of the download.
        waitFor("first bytes written") { downloadDir().listFiles().orEmpty().any { it.length() > 0 } }
        DownloadAudioService.cancel(app, "a1")
        // The cancel is a started-service intent too, delivered by hand with start id 2.
        service.get().onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        // Releasing after the cancel lets the blocked handler finish its write attempt.
        release.countDown()
        waitForState(DownloadAudioState.CANCELED)
        assertTrue(states.none { it.first == DownloadAudioState.FINISHED })
        assertTrue(downloadDir().listFiles().orEmpty().isEmpty())
    }

    @Test
    fun failedDownloadIsReportedAndLeavesNoFile() {
        // The server has no such path and answers 404.
        enqueue("a1", "/missing.mp3")
        waitForState(DownloadAudioState.ERROR_DOWNLOADING_AUDIO)
        assertTrue(downloadDir().listFiles().orEmpty().isEmpty())
    }
}
