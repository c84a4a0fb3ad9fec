/*
 * Builds the email-and-password sign-in screen inside the container supplied by CustomerFragment,
 * and also offers Google and Apple sign-in, forgot-password and sign-up routes through the host's
 * ActionCallback. setContent inflates the layout and wires the listeners, while onCreate
 * subscribes to the view model's login result. A tap on the validate button puts it into loading
 * mode, disables the secondary links and calls loginUser. A success result hands control to the
 * host, and a failure result leaves loading mode and shows a snackbar. Focus and text listeners
 * keep the validate button enabled only while the email passes isEmailValid and the password is
 * not blank.
 */
package com.zenlano.lib.fragments.customer

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.zenlano.lib.R
import com.zenlano.lib.activities.ActionCallback
import com.zenlano.lib.databinding.FragmentSignInContentBinding
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.firebase.CrashlyticsManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.LoginViewModelResponse
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.isAppleSignInBrowserInstalled
import com.zenlano.lib.viewmodels.CustomerViewModel
import org.koin.android.ext.android.inject

class SignInFragment : CustomerFragment() {

    companion object {
        fun newInstance() = SignInFragment()
    }

    private val viewModel: CustomerViewModel by inject()

    private var _contentBinding: FragmentSignInContentBinding? = null
    /**
     * Throws if read before setContent has assigned the inflated binding, so every view access
     * depends on setContent having run.
     */
    private val contentBinding get() = _contentBinding!!
    /**
     * Maps a field key to its TextInputLayout and is filled in setContent.
     */
    private val tilList = hashMapOf<String, TextInputLayout>()

    override fun setContent() {
        CrashlyticsManager.log("Open signIn fragment")
        _contentBinding = FragmentSignInContentBinding.inflate(layoutInflater)
        binding.fragmentCustomerContainer.addView(contentBinding.root)
        tilList["email"] = contentBinding.signInEmail
        tilList["rawPassword"] = contentBinding.signInPassword
        initListeners()
        // A flag of -1 leaves the top bar text alone. Otherwise the text is hidden when the flag
        // is 0, or when premium offers are off; for example, flag 1 with offers on keeps it, and
        // flag 1 with offers off hides it.
        val paperUserFlag = ConfigurationManager.getIntValue("paper_user")
        if (paperUserFlag != -1 && (paperUserFlag == 0 || !FirebaseRC.premiumConfig.isPremiumOffers())) {
            actionCallback?.hideTopBarRightText()
        }
    }

    /**
     * actionCallback is set only when the host implements ActionCallback; otherwise every
     * actionCallback?. call on this screen does nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActionCallback)
            actionCallback = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance and tied to the fragment's lifecycle rather than
        // its view's, so it is not added again each time the view is rebuilt.
        initObservers()
    }

    private fun initObservers() {
        viewModel.loginResponse.observe(this@SignInFragment) { responseType ->
            if (responseType != null) {
                when (responseType) {
                    is LoginViewModelResponse.LoginSuccess -> {
                        // The button stays in loading mode here, since the host takes over after a
                        // successful login.
                        actionCallback?.onLoginFinished()
                    }
                    is LoginViewModelResponse.LoginFailed -> {
                        stopLoginButton()
                        Utils.getSnackbar(
                            contentBinding.loginValidate,
                            responseType.messageId,
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    private fun initListeners() {
        contentBinding.loginValidate.setOnClickListener { onValidateClick() }
        contentBinding.loginForgotPassword.setOnClickListener { actionCallback?.goToForgotPassword() }
        contentBinding.signInNoAccount.setOnClickListener { actionCallback?.goToSignUp(false) }
        contentBinding.viewAuthProviders.viewAuthProvidersGoogle.setOnClickListener {
            actionCallback?.doGoogleSignIn()
        }
        with(contentBinding.viewAuthProviders.viewAuthProvidersApple) {
            // When the check fails the Apple button is hidden and gets no click listener.
            if(isAppleSignInBrowserInstalled(requireContext())) {
                setOnClickListener {
                    actionCallback?.doAppleSignIn()
                }
            } else {
                isVisible = false
            }
        }
        setOnViewFocusChanged()
    }


    private fun onValidateClick() {
        actionCallback?.hideKeyboard()
        // Checked after hiding the keyboard, so repeated taps during a pending login hide the
        // keyboard but never start a second loginUser call.
        if (contentBinding.loginValidate.isLoadingMode()) return
        startLoginButton()
        viewModel.loginUser(
            userName = contentBinding.signInEmailEditText.text.toString(),
            password = contentBinding.signInPasswordEditText.text.toString()
        )
    }

    private fun stopLoginButton() {
        // If the fragment is detached, neither the button's loading mode nor the links' enabled
        // state changes.
        activity?.let {
            contentBinding.loginValidate.stopLoadingMode(it)
            setViewsEnableState(true)
        }
    }

    private fun startLoginButton() {
        activity?.let {
            contentBinding.loginValidate.startLoadingMode(it)
            setViewsEnableState(false)
        }
    }

    /**
     * The validate button is not toggled here; its state comes from loading mode and
     * handleValidateButton.
     */
    private fun setViewsEnableState(isEnable: Boolean) {
        contentBinding.loginForgotPassword.isEnabled = isEnable
        contentBinding.signInNoAccount.isEnabled = isEnable
        contentBinding.viewAuthProviders.viewAuthProvidersApple.isEnabled = isEnable
        contentBinding.viewAuthProviders.viewAuthProvidersGoogle.isEnabled = isEnable
    }

    private fun setOnViewFocusChanged() {
        with(contentBinding.signInEmailEditText) {
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // The email is checked only when focus leaves the field, and both branches
                    // then re-evaluate the button.
                    if (!viewModel.isEmailValid(text?.toString())) {
                        contentBinding.signInEmail.isErrorEnabled = true
                        contentBinding.signInEmail.error = getString(R.string.invalid_email)
                        handleValidateButton()
                    } else {
                        handleValidateButton()
                    }
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(text: Editable?) {
                    // Clears the error as soon as any non-blank text is typed, even if the email
                    // is still invalid; the error returns on the next focus loss.
                    if (!text.isNullOrBlank() && (contentBinding.signInEmail.error?.isNotEmpty() == true)) {
                        contentBinding.signInEmail.error = null
                    }
                }
            })
        }
        with(contentBinding.signInPasswordEditText) {
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    handleValidateButton()
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Password changes re-evaluate the button on every keystroke, unlike the email,
                // which waits for focus loss.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    handleValidateButton()
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done submits only when the button is enabled, so an invalid form is never
                    // sent from the keyboard.
                    if (contentBinding.loginValidate.isEnabled) {
                        contentBinding.loginValidate.performClick()
                    }
                }
                // Returning false leaves the action unconsumed, so the default IME handling still
                // runs.
                false
            }
        }
    }

    private fun handleValidateButton() {
        // Does nothing when no activity is attached.
        activity?.runOnUiThread {
            if (allEditTextAreValid()) {
                contentBinding.loginValidate.enable()
            } else {
                contentBinding.loginValidate.disable()
            }
        }
    }

    private fun allEditTextAreValid(): Boolean {
        // Example: a valid email with the password "   " is blank, so the result is false and the
        // button stays disabled.
        return (viewModel.isEmailValid(contentBinding.signInEmailEditText.text?.toString())
                && !contentBinding.signInPasswordEditText.text.isNullOrBlank())
    }
}
