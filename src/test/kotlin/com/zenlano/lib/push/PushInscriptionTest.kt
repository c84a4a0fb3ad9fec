/*
 * Sends a tag's broadcast to PushInscriptionDelayedReceiver and then runs the
 * PushInscriptionDelayedService it starts, since Robolectric only records started services. The
 * test seeds "app_prefs" with one unconfirmed (false) and one confirmed (true) inscription. After
 * both checks the false key must be gone and the true one kept.
 */
package com.zenlano.lib.push

import android.content.Context
import android.content.Intent
import com.zenlano.lib.App
import com.zenlano.lib.services.PushInscriptionDelayedReceiver
import com.zenlano.lib.services.PushInscriptionDelayedService
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The delayed push-topic subscription: an inscription not confirmed by then is dropped from "app_prefs". */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PushInscriptionTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read through a getter each time, so it always uses the current test's application.
     */
    private val prefs get() = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    @Before
    fun setUp() = printCrashes()

    @After
    fun tearDown() { stopKoin() }

    /**
     * The broadcast reaches the receiver only while idle() runs. first() throws if the receiver
     * started no such service.
     */
    private fun delayedCheck(tag: String) {
        app.sendBroadcast(Intent(app, PushInscriptionDelayedReceiver::class.java).putExtra(PushInscriptionDelayedService.BATCH_TAG, tag))
        idle()
        val started = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component!!.className == PushInscriptionDelayedService::class.java.name }
        Robolectric.buildService(PushInscriptionDelayedService::class.java, started).create().startCommand(0, 1)
        idle()
    }

    @Test
    fun unconfirmedInscriptionIsDroppedAndConfirmedOneKept() {
        // commit() writes to disk synchronously, so both values are stored before any check runs.
        prefs.edit().putBoolean("push_inscription_elections", false).putBoolean("push_inscription_sport", true).commit()
        delayedCheck("elections")
        delayedCheck("sport")
        assertFalse(prefs.contains("push_inscription_elections"))
        assertTrue(prefs.getBoolean("push_inscription_sport", false))
    }
}
