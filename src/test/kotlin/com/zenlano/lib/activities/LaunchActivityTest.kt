package com.zenlano.lib.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import com.zenlano.lib.App
import com.zenlano.lib.managers.DidomiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The older app's start: App, then LaunchActivity's consent, configuration and redirection. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class LaunchActivityTest {
    @After
    fun tearDown() { stopKoin() }

    private fun idle() = repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    @Test
    fun launchAsksConsentAndGoesOnOnceGiven() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        idle()
        val notice = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(notice.isShowing)
        assertEquals(true, DidomiManager.isConsentShouldBeCollected.value)
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(false, DidomiManager.isConsentShouldBeCollected.value)
        assertFalse(launch.get().isFinishing)
    }
}
