/*
 * Tests the settings screen: the dark mode sheet, the notifications switch, the links to other
 * screens, and the debug consent screen. Each change is made on one SettingsActivity and then read
 * back from a newly built one, so the tests check the stored value rather than a view's state in
 * memory. The teardown undoes the process-wide settings these tests change.
 */
package com.zenlano.lib.settings

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.batch.android.PushNotificationType
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.activities.AudioSettingsActivity
import com.zenlano.lib.activities.MentionActivity
import com.zenlano.lib.activities.SettingsActivity
import com.zenlano.lib.activities.debug.DebugMenuActivity
import com.zenlano.lib.activities.debug.DebugUserConsentActivity
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.push.idle
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.enableNotifications
import com.zenlano.lib.views.DarkModeBottomSheet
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.EnumSet

/** The older app's settings screen, its dark mode sheet and links, and the debug screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SettingsTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = printCrashes()

    @After
    fun tearDown() {
        // Robolectric keeps AppCompatDelegate's default night mode statically and does not reset
        // it, so it is set back to follow-system here. Notifications are turned back on as well,
        // so neither change leaks into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        enableNotifications()
        stopKoin()
    }

    /**
     * Each call builds a new SettingsActivity, which lets a value set on one screen be read back
     * on another.
     */
    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().also { idle() }

    private fun darkModeSheet(settings: AppCompatActivity): View {
        settings.findViewById<View>(R.id.settings_dark_mode).performClick()
        idle()
        // `single()` fails if tapping the row added no DarkModeBottomSheet, or more than one.
        return settings.supportFragmentManager.fragments.filterIsInstance<DarkModeBottomSheet>().single().requireView()
    }

    @Test
    fun darkModeChoiceIsStoredAndReadBack() {
        darkModeSheet(settings()).findViewById<RadioButton>(R.id.settings_dark_mode_yes).performClick()
        idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, SharedPrefManager.getNightModeChoice())
        // Choosing "yes" must both store the choice and apply it as AppCompat's default night
        // mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(UITools.isNightModeEnabled(app))
        // A new screen and sheet must show "yes" as checked, taken from the stored choice.
        assertTrue(darkModeSheet(settings()).findViewById<RadioButton>(R.id.settings_dark_mode_yes).isChecked)
    }

    @Test
    fun notificationsSwitchIsStoredAndReadBack() {
        val switch = settings().findViewById<SwitchCompat>(R.id.settings_notifications)
        // The switch starts on, which relies on notifications being enabled, as the teardown
        // leaves them.
        assertTrue(switch.isChecked)
        switch.performClick()
        idle()
        assertFalse(SharedPrefManager.isPushSubscribe)
        // Switching off must turn off the push subscription and set Batch's notification types to
        // NONE alone.
        assertEquals(EnumSet.of(PushNotificationType.NONE), BatchManager.getNotificationsType(app))
        assertFalse(settings().findViewById<SwitchCompat>(R.id.settings_notifications).isChecked)
    }

    @Test
    fun legalNoticesAndAudioSettingsOpenTheirScreens() {
        val settings = settings()
        settings.findViewById<View>(R.id.tv_legal_notices).performClick()
        // `nextStartedActivity` removes the intent it returns from the queue, so the check on the
        // audio settings link sees only the later start.
        val mentions = shadowOf(app).nextStartedActivity
        assertEquals(MentionActivity::class.java.name, mentions.component!!.className)
        // Building MentionActivity from that intent checks that the screen sets up without
        // throwing.
        Robolectric.buildActivity(MentionActivity::class.java, mentions).setup()
        settings.findViewById<View>(R.id.tv_clear_all_audio).performClick()
        assertEquals(AudioSettingsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun debugMenuOpensByComponentAndItsConsentScreenShowsTheBatchOptIn() {
        // Opting out first makes the consent screen show "false". The last line opts back in for
        // later tests.
        BatchManager.optOut(app)
        val menu = Robolectric.buildActivity(DebugMenuActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.bt_debug_user_consent).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(DebugUserConsentActivity::class.java.name, next.component!!.className)
        val consent = Robolectric.buildActivity(DebugUserConsentActivity::class.java, next).setup().get()
        assertEquals("false", consent.findViewById<TextView>(R.id.debug_user_consent_batch_optin_value).text.toString())
        BatchManager.optIn(app)
    }
}
