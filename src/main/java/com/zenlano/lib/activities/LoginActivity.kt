/*
 * Runs an email-and-password login screen. Listeners on the two fields re-check them and enable
 * the validate button only when the email is valid and the password is non-empty; a submit then
 * hands both values to the injected view model. The view model's loginResponse, observed from
 * onCreate, drives the outcome: success opens the class passed under CONFIRMATION_SCREEN or
 * otherwise goes back, and failure stops the button's loader and shows a snackbar. entryPoint and
 * endPoint decide where back navigation and the follow-up screens lead.
 */
package com.zenlano.lib.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.zenlano.lib.R
import com.zenlano.lib.enums.RegexFormat
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.FetchContentManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.LoginViewModelResponse
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.viewmodels.LoginActivityViewModel
import com.zenlano.lib.views.ButtonWithLoader
import com.zenlano.lib.views.CHTopBar
import com.zenlano.lib.views.ValidTextInputEditText
import java.util.HashMap
import org.koin.android.ext.android.inject

class LoginActivity : ChBaseActivity() {
    private val viewModel by inject<LoginActivityViewModel>()

    /**
     * These views are looked up lazily, so none may be touched before onCreate has set the layout.
     */
    private val paperSignIn: TextView by lazy { findViewById(com.zenlano.valredex.R.id.top_bar_right_text) }
    private val email: ValidTextInputEditText by lazy { findViewById(R.id.login_edit_text) }
    private val password: ValidTextInputEditText by lazy { findViewById(com.zenlano.valredex.R.id.password_edit_text) }
    private val validateButton: ButtonWithLoader by lazy { findViewById(R.id.login_validate) }
    private val topBar: CHTopBar by lazy { findViewById(com.zenlano.valredex.R.id.top_bar) }
    private val forgotPassword: TextView by lazy { findViewById(R.id.login_forgot_password) }
    private val loginNoAccount: TextView by lazy { findViewById(R.id.login_no_account) }

    /**
     * Activity class read from the CONFIRMATION_SCREEN extra in init; when it is null, a
     * successful login falls back to onBackPressed.
     */
    private var mGoToConfirm: Class<*>? = null

    private val onCloseClickListener = View.OnClickListener {
        hideKeyBoard()
        onBackPressed()
    }

    private val onRightTextClickListener = View.OnClickListener {
        SignInActivity.newInstance(this, entryPoint, endPoint, "FROM_PROCESS", true)
    }

    private val validityCallback = object : ValidTextInputEditText.UpdateCallBack {
        override fun updated() {
            handleValidateButton()
        }
    }

    /**
     * Used only for the keyboard Done action, so after the password check it also submits;
     * onValidateClick re-checks both fields, so an invalid entry still sends nothing.
     */
    private val validityAndWSCallback = object : ValidTextInputEditText.UpdateCallBack {
        override fun updated() {
            handleValidateButton()
            onValidateClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreate(R.layout.activity_login)
        initObservers()
    }

    private fun initObservers() {
        // Null values are ignored; the observer is tied to this activity's lifecycle.
        viewModel.loginResponse.observe(this, Observer { response ->
            response ?: return@Observer
            when (response) {
                is LoginViewModelResponse.LoginSuccess -> {
                    onLoginSucceed()
                }
                is LoginViewModelResponse.LoginFailed -> {
                    onLoginFailed(response.messageId)
                }
            }
        })
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // The default back handling has already run; without both an entry and an end point
        // nothing else happens.
        if (entryPoint == null || endPoint == null) {
            return
        }

        // Coming from ArticleContainer, the last article is fetched again instead of starting an
        // intent.
        if (entryPoint == ArticleContainer::class.java) {
            FetchContentManager.fetchContent(null, this, null, SharedPrefManager.getLastArticleId(), false, false, "", "", true)
            return
        }

        val intent = Intent(mActivity, entryPoint)
        // CLEAR_TOP removes activities stacked above an existing entryPoint instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun init() {
        initListeners()
        if (intent.extras != null) {
            // The extra is cast to Class<*>?, so a missing key leaves mGoToConfirm null.
            mGoToConfirm = intent.extras!![CONFIRMATION_SCREEN] as Class<*>?
        }


        // Paper user
        val paperUser = ConfigurationManager.getIntValue("paper_user")
        // paper sign in
        if (paperUser != -1) {
            // The paper sign-in text stays visible when the value is -1; otherwise it is hidden if
            // the value is 0 or premium offers are off.
            if (paperUser == 0 || !FirebaseRC.premiumConfig.isPremiumOffers()) {
                paperSignIn.visibility = View.GONE
            }
        }
        topBar.setOnRightTextClickListener(onRightTextClickListener)
        topBar.setOnCloseClickListener(onCloseClickListener)
        // The top bar's right text is hidden when this screen was entered from
        // ConfirmSubscribeActivity.
        if (entryPoint == ConfirmSubscribeActivity::class.java) {
            topBar.hideRightText()
        }
    }

    private fun initListeners() {
        validateButton.setOnClickListener { onValidateClick() }
        forgotPassword.setOnClickListener { onForgotPasswordClick() }
        loginNoAccount.setOnClickListener { onSignUpClick() }
        email.setOnFocusChangeListener { v, hasFocus ->
            onEmailFocusChange(v, hasFocus)
        }
        password.setOnFocusChangeListener { v, hasFocus ->
            onPasswordFocusChange(v, hasFocus)
        }
        // Each password edit re-runs the validity check, so the button state follows typing.
        password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onPasswordTextChanged()
            }

            override fun afterTextChanged(s: Editable) {}
        })
        password.setOnEditorActionListener { v, actionId, _ ->
            onPasswordEditorAction(v, actionId)
        }
    }

    private fun handleValidateButton() {
        // The enable rule checks only that the password is non-empty, while onValidateClick also
        // requires password.isValid. Button changes go through runOnUiThread so validity callbacks
        // can call this directly.
        if (this.email.isValid && this.password.text.toString().isNotEmpty()) {
            runOnUiThread { validateButton.enable() }
        } else {
            runOnUiThread { validateButton.disable() }
        }
    }

    private fun onValidateClick() {
        if (!this.email.isValid) return
        if (!this.password.isValid) return
        hideKeyBoard()
        // A button already in loading mode means a request is pending, so a repeated tap or Done
        // does not send a second login.
        if (validateButton.isLoadingMode()) {
            return
        }
        this.validateButton.startLoadingMode(this)
        // The same field map is cleared with resetViolations and then passed to the view model
        // together with the raw strings.
        val map = HashMap<String, ValidTextInputEditText>()
        map["username"] = this.email
        map["password"] = this.password
        ValidTextInputEditText.resetViolations(map)
        viewModel.loginUser(this.email.text.toString(),
                this.password.text.toString(), map)
    }

    private fun hideKeyBoard() {
        val view = currentFocus
        if (view != null) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun onForgotPasswordClick() {
        val intent = Intent(this, ForgotPasswordActivity::class.java)
        intent.putExtra("ANIMATION_TYPE", "FROM_PROCESS")
        intent.putExtra("ENTRY_POINT", entryPoint)
        intent.putExtra("END_POINT", endPoint)
        startActivity(intent)
    }

    private fun onSignUpClick() {
        val intent = Intent(this, SignInActivity::class.java)
        intent.putExtra("ANIMATION_TYPE", "FROM_PROCESS")
        intent.putExtra("ENTRY_POINT", entryPoint)
        intent.putExtra("END_POINT", endPoint)
        startActivity(intent)
    }

    private fun onEmailFocusChange(v: View, hasFocus: Boolean) {
        // The check runs only when focus leaves the field; an empty field skips the regex check
        // and only refreshes the button.
        if (hasFocus || v !is ValidTextInputEditText) {
            return
        }
        if (!v.isEmpty(getString(R.string.empty_email))) {
            v.updateValidityShowError(this, RegexFormat.EMAIL, getString(R.string.invalid_email), false, validityCallback)
        } else {
            handleValidateButton()
        }
    }

    private fun onPasswordFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus || v !is ValidTextInputEditText) {
            return
        }
        if (!v.isEmpty(getString(R.string.need_password))) {
            v.updateValidityShowError(this, RegexFormat.PASSWORDLOGIN, getString(R.string.invalid_password), false, validityCallback)
        } else {
            handleValidateButton()
        }
    }

    /**
     * Always returns false, so the Done action is not consumed and the default editor handling
     * still runs.
     */
    private fun onPasswordEditorAction(v: TextView, actionId: Int): Boolean {
        if (v !is ValidTextInputEditText) {
            return false
        }
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!v.isEmpty(getString(R.string.need_password))) {
                // Done on a non-empty password validates it and, through validityAndWSCallback,
                // submits at once.
                v.updateValidityShowError(this, RegexFormat.PASSWORDLOGIN, getString(R.string.invalid_password), true, validityAndWSCallback)
            } else {
                handleValidateButton()
            }
        }
        return false
    }

    private fun onPasswordTextChanged() {
        password
                .updateValidity(
                        this, RegexFormat.PASSWORDLOGIN, object : ValidTextInputEditText.ValidityAnswer {
                    override fun isInvalide() {
                        handleValidateButton()
                    }

                    override fun isValide() {
                        handleValidateButton()
                    }
                })
    }

    private fun onLoginSucceed() {
        // RESULT_OK is set before navigating, so a caller waiting for a result sees success on
        // both paths.
        setResult(Activity.RESULT_OK)

        this.mGoToConfirm?.let {
            val intent = Intent(this, it)
            intent.putExtra("ANIMATION_TYPE", "FROM_PROCESS")
            // endPoint is forwarded as the next screen's ENTRY_POINT; when it is non-null it is
            // also sent as END_POINT and the new screen starts a fresh task, clearing the current
            // one.
            intent.putExtra("ENTRY_POINT", endPoint)
            if (endPoint != null) {
                intent.putExtra("END_POINT", endPoint)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        } ?: onBackPressed()
    }

    private fun onLoginFailed(messageId: Int) {
        // The loader is stopped so the user can edit and retry.
        this.validateButton.stopLoadingMode(this)
        val loginSnackBar = Utils.getSnackbar(validateButton, messageId, BaseTransientBottomBar.LENGTH_LONG)
        loginSnackBar.show()
    }

    override fun screenName(): String {
        return "connexion"
    }

    companion object {
        const val CONFIRMATION_SCREEN = "confirmation_screen"
    }
}
