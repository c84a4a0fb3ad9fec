/*
 * Password-reset screen: the user types an email, the send button is enabled only while the text
 * matches the email pattern, and a tap posts that email to ProfileManager.passwordRetrieval. While
 * the request runs, the button stays in loading mode, which also blocks a second send. On success
 * the form fades out and a confirmation block fades in showing the entered address. On failure the
 * form stays visible and a default web-service error is shown. Help links open an email draft and
 * the top bar's close button acts as back.
 */
package com.zenlano.lib.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.zenlano.lib.R
import com.zenlano.lib.enums.RegexFormat
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.views.ButtonWithLoader
import com.zenlano.lib.views.CHTopBar
import com.zenlano.lib.views.ValidTextInputEditText

class ForgotPasswordActivity : ChBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Calls the base class overload that takes a layout id.
        onCreate(R.layout.activity_forgot_password)
    }

    override fun init() {
        findViewById<CHTopBar>(R.id.top_bar).setOnCloseClickListener(onCloseClickListener)
        findViewById<ButtonWithLoader>(R.id.forgot_password_send).setOnClickListener(sendClick)
        findViewById<ValidTextInputEditText>(R.id.forgot_password_email).addTextChangedListener(textWatcher)
        findViewById<TextView>(R.id.need_help).setOnClickListener(onHelpClick)
        findViewById<TextView>(R.id.confirm_need_help).setOnClickListener(onHelpClick)
        findViewById<ValidTextInputEditText>(R.id.forgot_password_email).setOnEditorActionListener(editorAction)
    }

    private val editorAction = object : TextView.OnEditorActionListener {
        override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                findViewById<ButtonWithLoader>(R.id.forgot_password_send).performClick()
            }
            // Returning false leaves the key event unconsumed, so default editor handling still
            // runs after the simulated click.
            return false
        }
    }

    private val onHelpClick = object : View.OnClickListener {
        override fun onClick(view: View?) {
            // Draft body is filled from a string resource with a fixed app version string, the OS
            // release and the device name, so help requests carry device details.
            Utils.sendEmail(
                    this@ForgotPasswordActivity,
                    FirebaseRC.accountConfig.allHelpEmailAddress(),
                    getString(R.string.ch_email_title),
                    getString(
                            R.string.ch_email_information,
                            "11.7.1",
                            Build.VERSION.RELEASE,
                            Utils.getDeviceName()
                    )
            )
        }
    }

    private val onCloseClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            onBackPressed()
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Every text change revalidates the field against RegexFormat.EMAIL; the answer arrives
        // through callbacks, so the button state follows the latest input.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            findViewById<ValidTextInputEditText>(R.id.forgot_password_email).updateValidity(
                    this@ForgotPasswordActivity,
                    RegexFormat.EMAIL,
                    object : ValidTextInputEditText.ValidityAnswer {
                        // Button changes are wrapped in runOnUiThread because the validity
                        // callback may not come on the main thread; if it does, runOnUiThread runs
                        // the block immediately.
                        override fun isValide() {
                            runOnUiThread {
                                findViewById<ButtonWithLoader>(R.id.forgot_password_send).enable()
                            }
                        }

                        override fun isInvalide() {
                            runOnUiThread {
                                findViewById<ButtonWithLoader>(R.id.forgot_password_send).disable()
                            }
                        }
                    }
            )
        }
    }

    private val sendClick = object : View.OnClickListener {
        override fun onClick(view: View?) {

            // The tracking event is sent on every tap, before the checks below, so taps with an
            // invalid email or during loading are counted too; the label ends with the button's
            // current text.
            Xiti.sendCHActionChapters(
                    "Abonnement",
                    "compte",
                    "mot-de-passe-oublie-${findViewById<ButtonWithLoader>(R.id.forgot_password_send).text}"
            )

            // Requires a valid email and no request in flight; the loading check stops repeated
            // taps from sending duplicate reset requests.
            if (findViewById<ValidTextInputEditText>(R.id.forgot_password_email).isValid() &&
                !findViewById<ButtonWithLoader>(R.id.forgot_password_send).isLoadingMode()
            ) {
                hideKeyBoard()
                findViewById<ButtonWithLoader>(R.id.forgot_password_send).startLoadingMode(this@ForgotPasswordActivity)
                // Request body is a single "email" property holding the field's current text.
                val body = JsonObject()
                try {
                    body.addProperty("email", findViewById<ValidTextInputEditText>(R.id.forgot_password_email).text?.toString())
                } catch (jsonIOException: JsonIOException) {
                    Log.e("ForgotPasswordActivity", "Erreur json with email", jsonIOException)
                }

                ProfileManager.passwordRetrieval(
                        body,
                        object : Callback<Boolean> {
                            override fun onError(code: Int?, error: CHError?) {
                                runOnUiThread {
                                    // Makes the form visible again and ends loading so the user
                                    // can correct the email and retry.
                                    findViewById<ScrollView>(R.id.forgot_password_form).visibility = View.VISIBLE
                                    findViewById<ButtonWithLoader>(R.id.forgot_password_send).stopLoadingMode(this@ForgotPasswordActivity)
                                    Utils.showDefaultErrorWS(findViewById<ButtonWithLoader>(R.id.forgot_password_send))
                                }
                            }

                            // Does the same recovery as onError, but without runOnUiThread.
                            override fun onNotInitError(message: String) {
                                findViewById<ScrollView>(R.id.forgot_password_form).visibility = View.VISIBLE
                                findViewById<ButtonWithLoader>(R.id.forgot_password_send).stopLoadingMode(this@ForgotPasswordActivity)
                                Utils.showDefaultErrorWS(findViewById<ButtonWithLoader>(R.id.forgot_password_send))
                            }

                            override fun onSuccess(response: Boolean) {
                                runOnUiThread {
                                    // Fade out the form, then show the confirmation with the entered email
                                    findViewById<ScrollView>(R.id.forgot_password_form).animate()
                                            .alpha(0f)
                                            .setDuration(300L)
                                            .setListener(object : AnimatorListenerAdapter() {
                                                // Runs after the form's 300 ms fade to alpha 0, so
                                                // the confirmation only appears once the form is
                                                // fully hidden.
                                                override fun onAnimationEnd(animation: Animator) {
                                                    findViewById<ButtonWithLoader>(R.id.forgot_password_send).stopLoadingMode(this@ForgotPasswordActivity)
                                                    super.onAnimationEnd(animation)
                                                    // GONE rather than only transparent, so the hidden
                                                    // form takes no space and cannot receive touches.
                                                    findViewById<ScrollView>(R.id.forgot_password_form).visibility = View.GONE
                                                    findViewById<LinearLayout>(R.id.forgot_password_confirm).visibility = View.VISIBLE
                                                    // Copies the email from the field, which still holds
                                                    // the text that was sent.
                                                    findViewById<TextView>(R.id.forgot_password_confirm_email).text = findViewById<ValidTextInputEditText>(R.id.forgot_password_email).text?.toString()

                                                    // Clearing the listener keeps this fade-in from
                                                    // reusing a listener left on the confirmation view's
                                                    // animator.
                                                    findViewById<LinearLayout>(R.id.forgot_password_confirm).animate()
                                                            .alpha(1f)
                                                            .setDuration(300L)
                                                            .setListener(null)
                                                }
                                            })
                                }
                            }
                        }
                )
            }
        }
    }

    /**
     * Does nothing when no view has focus; otherwise the focused view's window token is used to
     * close the soft keyboard.
     */
    internal fun hideKeyBoard() {
        currentFocus?.let {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * Fixed screen name returned to the base class, matching the "mot-de-passe-oublie" prefix in
     * the click tracking label.
     */
    override fun screenName(): String {
        return "mot-de-passe-oublie"
    }
}
