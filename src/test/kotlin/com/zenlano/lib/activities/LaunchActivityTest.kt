/*
 * Follows the app's first start through LaunchActivity: the consent notice, the onboarding pages
 * started for a result, and the move to the home screen. The test plays the system's part itself.
 * It reads the starts the launch screen queued, builds the onboarding activity from that intent,
 * and hands its result back. Pausing and resuming the launch screen in between checks that the
 * start sequence is not run a second time.
 */
package com.zenlano.lib.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.zenlano.lib.R
import com.zenlano.lib.tools.SharedPrefManager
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

    /**
     * The same idle as the other tests: real sleep for background threads and one second of looper
     * time per round, ten rounds.
     */
    private fun idle() = repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    @Test
    fun launchAsksConsentThenOnboardsThenOpensHome() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        idle()
        // The consent notice is a framework AlertDialog, and DidomiManager reports that consent is
        // still to be collected until it is accepted.
        val notice = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(notice.isShowing)
        assertEquals(true, DidomiManager.isConsentShouldBeCollected.value)
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Accepting flips the flag, and the launch screen stays open to go on with onboarding.
        assertEquals(false, DidomiManager.isConsentShouldBeCollected.value)
        assertFalse(launch.get().isFinishing)

        // first start: the onboarding pages (remote config default), then the home screen
        val onBoarding = shadowOf(launch.get()).nextStartedActivityForResult
        assertEquals(OnBoardActivity::class.java.name, onBoarding.intent.component!!.className)
        assertEquals(LaunchActivity.requestCodeForOnBoarding, onBoarding.requestCode)
        // The same start also sits in the plain start list. It is taken out here so the null check
        // below only sees starts made after the resume.
        shadowOf(launch.get()).nextStartedActivity // the same start, in the list of all starts
        // the screen shows again under the onboarding: the launch is not run a second time
        launch.pause().resume()
        idle()
        assertEquals(null, shadowOf(launch.get()).nextStartedActivity)
        val pages = Robolectric.buildActivity(OnBoardActivity::class.java, onBoarding.intent).setup()
        val pager = pages.get().findViewById<ViewPager2>(R.id.activity_onboard_pager)
        // Four onboarding pages; index 3 is the last one, which holds the notifications skip
        // button.
        assertEquals(4, pager.adapter!!.itemCount)
        pager.currentItem = 3
        idle()
        pages.get().findViewById<View>(R.id.onboarding_notifications_skip).performClick()
        assertTrue(pages.get().isFinishing)
        // Skipping on the last page closes onboarding and records both onboarding parts as seen.
        assertTrue(SharedPrefManager.isOnBoardOneIsAlreadySeen && SharedPrefManager.isOnBoardTwoIsAlreadySeen)
        // The result the onboarding set is passed back by hand, as the system would on its return.
        shadowOf(launch.get()).receiveResult(onBoarding.intent, shadowOf(pages.get()).resultCode, shadowOf(pages.get()).resultIntent)
        idle()
        // no Play Store here: billing is unavailable, the launch goes on unpaid
        assertEquals(HomeXdActivity::class.java.name, shadowOf(launch.get()).nextStartedActivity.component!!.className)
        assertTrue(launch.get().isFinishing)
    }
}
