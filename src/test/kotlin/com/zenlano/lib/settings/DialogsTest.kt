/*
 * Tests the briefing dialog's buttons and the rule deciding when the update pop-up shows. The
 * dialog is shown in a SettingsActivity, and each callback appends its choice to a list, so the
 * test can check which callbacks ran and in what order. The update manager is called three times
 * on one instance with hand-made configs. Crash printing is set up before each test, and Koin is
 * stopped after it.
 */
package com.zenlano.lib.settings

import android.view.View
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.activities.SettingsActivity
import com.zenlano.lib.fragments.BriefingDialog
import com.zenlano.lib.fragments.BriefingDialogInterface
import com.zenlano.lib.managers.UpdatePopupManager
import com.zenlano.lib.managers.firebase.AppVersionConfigInterface
import com.zenlano.lib.push.idle
import com.zenlano.lib.push.printCrashes
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The briefing dialog and the update pop-up's rule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class DialogsTest {
    @Before
    fun setUp() = printCrashes()

    @After
    fun tearDown() { stopKoin() }

    @Test
    fun briefingDialogOffersLoginToVisitorsAndReportsTheSubscribeChoice() {
        // The settings screen only hosts the dialog, supplying its fragment manager.
        val host = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val choices = mutableListOf<String>()
        val dialog = BriefingDialog.newInstance().apply {
            setCallback(object : BriefingDialogInterface {
                override fun onLogin() { choices += "login" }
                override fun onSubscribe() { choices += "subscribe" }
                override fun onClose() { choices += "close" }
            })
        }
        dialog.show(host.supportFragmentManager, "briefing")
        idle()
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.dialog_briefing_login).visibility)
        dialog.requireView().findViewById<View>(R.id.dialog_briefing_subscribe).performClick()
        idle()
        // Tapping subscribe must report "subscribe" and then "close", in that order. The dialog
        // must also be dismissed, since `isAdded` is false.
        assertEquals(listOf("subscribe", "close"), choices)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun updatePopupShowsOncePerStoreVersionUnlessRecursive() {
        // The config always has the alert active, with store version 1202000 and minimum system
        // version 26; only the recursive flag varies.
        fun config(recursive: Boolean) = object : AppVersionConfigInterface {
            override fun isAppAlertUpdateActived() = true
            override fun isAppAlertUpdateRecursive() = recursive
            override fun currentGooglePlayVersion() = 1202000L
            override fun currentGooglePlayVersionMinimumSystemVersionSupported() = 26L
        }
        val manager = UpdatePopupManager(RuntimeEnvironment.getApplication())
        assertTrue(manager.showUpdatePopup(config(false)))
        // The same version, asked about again, returns false, so the manager remembers the first
        // showing.
        assertFalse(manager.showUpdatePopup(config(false)))
        // With recursive on, the pop-up shows again even though this version was already shown.
        assertTrue(manager.showUpdatePopup(config(true)))
    }
}
