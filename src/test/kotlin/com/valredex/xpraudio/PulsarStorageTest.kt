/*
 * Exercises Pulsar's database jobs on the process-wide Room DataBase; most of them report through
 * a callback. await turns such a callback into a value. It starts the job, then polls through
 * waitFor, which idles the main looper, until the callback has stored something other than the
 * NONE marker. setUp gives Pulsar a fresh IO scope, runs Pulsar.init and empties every table, so
 * each test starts with no rows. Files the tests create live in the cache directory so their
 * deletion can be checked.
 */
package com.valredex.xpraudio

import android.app.Application
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.valredex.waitFor
import com.valredex.xpraudio.downloadaudio.model.AudioDownloaded
import com.valredex.xpraudio.downloadaudio.model.DownloadAudioState
import com.valredex.xpraudio.downloadaudio.observable.DownloadAudioStateObservable
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.models.Audio
import com.valredex.xpraudio.pulsar.models.TrackList
import com.valredex.xpraudio.storage.db.DataBase
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Pulsar's database jobs (track lists, audios, local files) on its Room DataBase. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PulsarStorageTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var db: DataBase

    @Before
    fun setUp() {
        Pulsar.ioScope = CoroutineScope(Dispatchers.IO) // a crash in an earlier test cancels the old scope
        Pulsar.init(app)
        db = DataBase.getInstance(app)
        // Room refuses clearAllTables on the main thread, which is the test thread here, so it
        // runs on Dispatchers.IO.
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
    }

    /**
     * Builds an Audio at position 0 with a URL that is never fetched.
     */
    private fun audio(id: String, trackListId: String?, localPath: String? = null) = Audio(
        id = id, title = "Title $id", url = "http://127.0.0.1/$id.mp3", localPath = localPath,
        audioDuration = "60", positionInTrackList = 0, tracklistId = trackListId
    )

    /**
     * Writes "data" so the file exists and is non-empty.
     */
    private fun file(name: String) = File(app.cacheDir, name).apply { writeText("data") }

    /**
     * NONE tells "not answered yet" apart from a genuine null answer, such as a missing TrackList.
     * The check is by identity.
     */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        var result: Any? = NONE
        start { result = it }
        waitFor("callback") { result !== NONE }
        @Suppress("UNCHECKED_CAST") return result as T
    }

    @Test
    fun savedTrackListIsRestoredAsMostRecentWithItsAudios() {
        assertTrue(await { Pulsar.insertOrUpdateTrackListInDataBase(TrackList("older"), it) })
        // Keeps the two saves from sharing a timestamp; tl1, saved second, must come back as the
        // most recent.
        Thread.sleep(5)
        assertTrue(await { Pulsar.insertOrUpdateTrackListInDataBase(TrackList("tl1", title = "Morning"), it) })
        assertTrue(await { Pulsar.addAudioToDataBase(audio("a1", "tl1"), it) })

        val restored = await<TrackList?> { Pulsar.getMostRecentTrackListFromDataBase(3, it) }!!
        assertEquals("Morning", restored.title)
        assertEquals(listOf("a1"), restored.audioList.map { it.id })
        assertEquals(3, restored.audioList.single().type)
    }

    @Test
    fun audioOfUnknownTrackListCreatesIt() {
        assertTrue(await { Pulsar.addAudioToDataBase(audio("a1", "new-list"), it) })
        assertTrue(await { Pulsar.isTrackListPresentInDataBase("new-list", it) })
        assertTrue(await { Pulsar.addAudioToDataBase(audio("a2", " "), it) })
        // A blank track-list id " " is stored as null.
        assertNull(runBlocking { db.audioDao().get("a2") }!!.tracklistId)
    }

    @Test
    fun removingTrackListDeletesItsFiles() {
        val local = file("a1.mp3")
        assertTrue(await { Pulsar.addAudioToDataBase(audio("a1", "tl1", local.path), it) })
        // Removing the list also deletes the local files of its audios.
        assertTrue(await { Pulsar.removeTrackListFromDatabase("tl1", it) })
        assertFalse(local.exists())
        assertFalse(await { Pulsar.isTrackListPresentInDataBase("tl1", it) })
    }

    @Test
    fun removingAudioDeletesRowAndFile() {
        val local = file("a1.mp3")
        assertTrue(await { Pulsar.addAudioToDataBase(audio("a1", null, local.path), it) })
        assertTrue(await { Pulsar.removeAnAudioFromDataBase("a1", it) })
        assertFalse(local.exists())
        assertFalse(await { Pulsar.isAudioPresentInDataBase("a1", it) })
        // A second removal finds no row and answers false.
        assertFalse(await { Pulsar.removeAnAudioFromDataBase("a1", it) })
    }

    @Test
    fun clearingCacheDeletesFilesAndAudioRows() {
        val local = file("a1.mp3")
        assertTrue(await { Pulsar.addAudioToDataBase(audio("a1", null, local.path), it) })
        // The clear callback takes no value, so Unit is passed to await.
        await<Unit> { done -> Pulsar.stopDownloadingAndClearCache { done(Unit) } }
        assertFalse(local.exists())
        assertTrue(runBlocking { db.audioDao().getAll() }.isEmpty())
    }

    @Test
    fun cacheSyncTakesOnlyPathsOfFilesStillOnDisk() {
        val kept = file("kept.mp3")
        assertTrue(await { Pulsar.addAudioToDataBase(audio("kept", null, kept.path), it) })
        assertTrue(await { Pulsar.addAudioToDataBase(audio("lost", null, File(app.cacheDir, "lost.mp3").path), it) })

        val fresh = listOf(audio("kept", null), audio("lost", null))
        // synchronizeWithCache fills in localPath on the given objects.
        await<Unit> { done -> Pulsar.synchronizeWithCache(fresh) { done(Unit) } }
        assertEquals(kept.path, fresh[0].localPath)
        // lost's file was never written, so no path is copied.
        assertNull(fresh[1].localPath)
        // The stale path in the stored row is cleared asynchronously, hence the polling.
        waitFor("missing path cleared in the database") { runBlocking { db.audioDao().get("lost") }?.localPath == null }
    }

    @Test
    fun finishedDownloadOfTrackNoLongerListedLeavesNoFile() {
        val audioFile = file("gone.mp3")
        val cover = file("gone-cover.jpeg")
        // A FINISHED update for an audio no track list holds; both files are already gone when
        // update returns.
        Pulsar.update(DownloadAudioStateObservable(DownloadAudioState.FINISHED, null, AudioDownloaded("gone", audioFile.path, cover.path)), null)
        assertFalse(audioFile.exists() || cover.exists())
    }

    @Test
    fun addToTrackListQueuesDownloadInOfflineModeThenAddsTrack() {
        val started = mutableListOf<Intent>()
        // Drains every started intent until nextStartedService returns null.
        fun collect() { while (true) started.add(shadowOf(app).nextStartedService ?: return) }

        // a1 is rebuilt with only an id, title, URL and position -1; the second argument is the
        // offline-mode flag.
        Pulsar.addToTrackList(audio("a1", null).let { Audio(it.id, it.title, url = it.url, positionInTrackList = -1) }, true)
        Pulsar.addToTrackList(audio("a2", null), true)
        waitFor("action_add") { collect(); started.any { it.action == "action_add" } }
        // Exactly two intents in this order, and the add carries a2.
        assertEquals(listOf("action_download", "action_add"), started.map { it.action })
        @Suppress("DEPRECATION")
        assertEquals("a2", started[1].getParcelableExtra<Audio>("track_to_add")!!.id)
    }

    /**
     * A marker only await compares against, by identity.
     */
    private companion object { val NONE = Any() }
}
