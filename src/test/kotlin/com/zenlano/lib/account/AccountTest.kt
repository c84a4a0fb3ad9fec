/*
 * Runs the account screens end to end under Robolectric against a local customer-hub server. Each
 * test starts with a fresh hub and a signed-out profile, fills the forms through the real views
 * and their focus listeners, and then checks both the screen and the requests the hub recorded.
 * createAccount and login are the shared steps. createAccount leaves the user signed in, so a test
 * that needs the login screen signs out first. ProfileManager is the shared state the tests read
 * and reset.
 */
package com.zenlano.lib.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRadioButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.valredex.startCustomerHub
import com.valredex.waitFor
import com.valredex.xprconnect.XPRConnect
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.activities.HomeXdActivity
import com.zenlano.lib.activities.LoginActivity
import com.zenlano.lib.activities.MyAccountActivity
import com.zenlano.lib.activities.NoAboAccountCreationConfirmation
import com.zenlano.lib.activities.SignInActivity
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.views.RedCheckBox
import com.zenlano.lib.views.ValidTextInputEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.CustomerHubServer

/** The older app's account screens against the customer-hub replacement (stubs/server). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AccountTest {
    /**
     * A new server for each test, so received() and requests only hold what the current test sent.
     */
    private lateinit var hub: CustomerHubServer

    @Before
    fun setUp() {
        hub = startCustomerHub()
        // ProfileManager outlives a test, so a profile left signed in by an earlier test is
        // cleared before any screen opens.
        ProfileManager.disconnect()
        waitFor("signed out") { !ProfileManager.isConnected() }
    }

    @After
    fun tearDown() { hub.stop(); stopKoin() }

    companion object {
        // Crashlytics (started by App) ends the process on an uncaught exception unless a default
        // handler was set before it: Firebase's session service throws one under Robolectric.
        @BeforeClass @JvmStatic
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> println("uncaught in ${t.name}: $e") }
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners are
     * ready when it is returned.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun Activity.field(id: Int) = findViewById<ValidTextInputEditText>(id)

    /**
     * Walks up the parents to the nearest TextInputLayout, which holds the error text. first()
     * throws if the field has no such ancestor, and the result is null when no error is set.
     */
    private fun fieldError(field: View) = generateSequence(field.parent) { it.parent }
        .filterIsInstance<TextInputLayout>().first().error?.toString()

    private fun snackbarText(activity: Activity): String? {
        // A snackbar is shown through posted work, so the main looper runs first or the text would
        // not be there yet.
        shadowOf(Looper.getMainLooper()).idle()
        // A depth-first search for the material snackbar text view. It returns null when no
        // snackbar is attached under the window.
        fun find(v: View): TextView? = when {
            v is TextView && v.id == com.google.android.material.R.id.snackbar_text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)?.text?.toString()
    }

    private fun createAccount(email: String, password: String) {
        val signUp = start(SignInActivity::class.java)
        signUp.field(R.id.first_name_edit_text).setText("Pierre")
        signUp.field(R.id.last_name_edit_text).setText("Curie")
        signUp.field(R.id.email_edit_text).setText(email)
        signUp.field(R.id.password_edit_text).setText(password)
        signUp.findViewById<AppCompatRadioButton>(R.id.radio_man).isChecked = true
        // Gender and the terms checkbox are set directly because neither has a focus listener. The
        // register request is later expected to carry "male" from radio_man.
        signUp.findViewById<RedCheckBox>(R.id.checkbox_cgu).isCheck = true
        // each field is checked as the user leaves it
        listOf(R.id.first_name_edit_text, R.id.last_name_edit_text, R.id.email_edit_text, R.id.password_edit_text)
            .map { signUp.field(it) }.forEach { it.onFocusChangeListener.onFocusChange(it, false) }
        // the e-mail is also checked with the server (user/isValidEmail) before the form is valid
        waitFor("form valid") { signUp.findViewById<View>(R.id.subscribe_validate).isEnabled }
        // Only reached once the button is enabled, so the click sends the register request.
        signUp.findViewById<View>(R.id.subscribe_validate).performClick()
        // nextStartedActivity pops starts in order, so the condition holds once the confirmation
        // screen's start is the next one taken.
        waitFor("account created and signed in") {
            shadowOf(signUp).nextStartedActivity?.component?.className == NoAboAccountCreationConfirmation::class.java.name
        }
        // Sign-up is complete only when the profile fetched from the server reaches the live data,
        // not just when the screen changes.
        waitFor("profile from the server") { ProfileManager.profileLiveData.value?.firstName == "Pierre" }
    }

    private fun login(email: String, password: String): LoginActivity {
        val login = start(LoginActivity::class.java)
        login.field(R.id.login_edit_text).setText(email)
        login.field(R.id.password_edit_text).setText(password)
        // Only the login field's leave is simulated, and that is enough for the button to be
        // enabled here. The assert stops the test if a rule change keeps it disabled.
        login.field(R.id.login_edit_text).onFocusChangeListener.onFocusChange(login.field(R.id.login_edit_text), false)
        assertTrue(login.findViewById<View>(R.id.login_validate).isEnabled)
        login.findViewById<View>(R.id.login_validate).performClick()
        // The activity is returned so the caller can check whether it closes or shows an error.
        return login
    }

    @Test
    fun accountIsCreatedSignedOutAndSignedInAgain() {
        createAccount("pierre@exemple.fr", "Secret123!")
        // single() fails unless exactly one register request reached the hub.
        val register = hub.received("user/register").single().body
        assertEquals("male", register.get("gender").asString)
        assertEquals("pierre@exemple.fr", register.get("email").asString)
        assertTrue(ProfileManager.isConnected())

        // my account, opened as the menu opens it, shows the profile the server gave, then signs out from its top bar
        val account = start(MyAccountActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MyAccountActivity::class.java)
            .putExtra("ANIMATION_TYPE", "ONE_SCREEN").putExtra("ENTRY_POINT", HomeXdActivity::class.java))
        assertEquals("Pierre", account.field(R.id.my_account_firstname).text.toString())
        assertEquals("Curie", account.field(R.id.my_account_lastname).text.toString())
        // The top bar's right action asks for confirmation first, and the dialog's positive button
        // confirms the sign-out.
        account.findViewById<View>(R.id.top_bar_right_text).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Both ProfileManager and XPRConnect must drop the profile before the next login counts as
        // a real new sign-in.
        waitFor("signed out") { !ProfileManager.isConnected() && XPRConnect.profile == null }

        val login = login("pierre@exemple.fr", "Secret123!")
        waitFor("signed in again") { ProfileManager.isConnected() && ProfileManager.profileLiveData.value?.firstName == "Pierre" }
        waitFor("login screen closed") { login.isFinishing }
        // Two logins: one when the account was created and signed in, and one from the login
        // screen.
        assertEquals(2, hub.received("login").size)
    }

    @Test
    fun wrongPasswordShowsTheAppsError() {
        createAccount("paul@exemple.fr", "Secret123!")
        // The account was left signed in by createAccount, so the login screen is reached signed
        // out.
        ProfileManager.disconnect()
        waitFor("signed out") { !ProfileManager.isConnected() }

        val login = login("paul@exemple.fr", "Wrong123!")
        // The expected text comes from the app's own resource, so the check still holds if the
        // wording changes.
        val expected = login.getString(R.string.error_ws_login_bad_credentials)
        waitFor("bad credentials message") { snackbarText(login) == expected }
        assertFalse(ProfileManager.isConnected())
        // After a rejected login the screen stays open for another try.
        assertFalse(login.isFinishing)
    }

    @Test
    fun emptyEmailShowsTheAppsError() {
        val login = start(LoginActivity::class.java)
        val email = login.field(R.id.login_edit_text)
        // No text is typed: leaving the empty e-mail field must show the app's message and keep
        // the button disabled.
        email.onFocusChangeListener.onFocusChange(email, false)
        assertEquals(login.getString(R.string.empty_email), fieldError(email))
        assertFalse(login.findViewById<View>(R.id.login_validate).isEnabled)
        // The field check happens on the device alone, with no request to the hub.
        assertTrue(hub.requests.isEmpty())
    }
}
