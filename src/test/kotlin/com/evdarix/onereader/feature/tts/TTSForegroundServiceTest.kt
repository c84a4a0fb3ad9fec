/*
 * Drives TTSForegroundService under Robolectric with START and STOP intents. It checks the
 * service's foreground notification, the shared TTSForegroundService.completedState and the shadow
 * TextToSpeech engine. The start helper delivers one START command. The test then fires the
 * engine's init callback by hand and idles the main looper so the work the service posted can run.
 * The speaker shadow is the last TextToSpeech instance created, so it is only read after start has
 * run.
 */
package com.evdarix.onereader.feature.tts

import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import org.robolectric.RuntimeEnvironment
import com.evdarix.onereader.data.article.TextToPlayState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** Reading an article aloud: START speaks its parts in order in the foreground, STOP ends it. */
@RunWith(RobolectricTestRunner::class)
class TTSForegroundServiceTest {

    /**
     * Builds and creates the service, then delivers START with start id 1. It returns the
     * controller so a later command reaches the same instance. The parts go in as a string
     * array-list extra, so an empty list is still a present extra.
     */
    private fun start(parts: ArrayList<String>) =
        Robolectric.buildService(TTSForegroundService::class.java,
            Intent(RuntimeEnvironment.getApplication(), TTSForegroundService::class.java).setAction("START")
                .putExtra("extra_article_title", "Front page story")
                .putExtra("extra_article_description", "What happened today")
                .putStringArrayListExtra("extra_article_text", parts)
                .putExtra("extra_language", "en-US"))
            .create().startCommand(0, 1)

    @Test
    fun startSpeaksTheArticleInTheForegroundAndStopEndsIt() {
        val controller = start(arrayListOf("Front page story.", "First paragraph."))
        val service = controller.get()
        // Runs what the service posted during START before its notification is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // The engine has not reported init yet, so the state is still LOADING.
        assertEquals(TextToPlayState.LOADING, TTSForegroundService.completedState.value)
        val speaker = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // the engine is ready: the parts are queued in order
        speaker.onInitListener.onInit(TextToSpeech.SUCCESS)
        // Both parts are queued once init succeeds. QUEUE_ADD appends each utterance instead of
        // dropping the one before it.
        assertEquals(listOf("Front page story.", "First paragraph."), speaker.spokenTextList)
        assertEquals(TextToSpeech.QUEUE_ADD, speaker.queueMode)
        // The service must keep running while parts are still queued.
        assertFalse(shadowOf(service).isStoppedBySelf)

        // STOP goes to the same controller with start id 2.
        controller.withIntent(Intent(service, TTSForegroundService::class.java).setAction("STOP")).startCommand(0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
        // Destroy first, then idle, so the engine shutdown and the final state update both run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(speaker.isShutdown)
        assertEquals(TextToPlayState.COMPLETED, TTSForegroundService.completedState.value)
    }

    @Test
    fun theServiceStopsWhenTheLastPartIsSpoken() {
        // A single part: once init succeeds and the looper is idled, its completion leaves nothing
        // to speak and the service stops itself.
        val service = start(arrayListOf("Only part.")).get()
        val speaker = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        speaker.onInitListener.onInit(TextToSpeech.SUCCESS)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun anArticleWithNoTextStopsTheService() {
        // No parts at all: the service stops without the engine's init callback ever being fired.
        val service = start(arrayListOf()).get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
