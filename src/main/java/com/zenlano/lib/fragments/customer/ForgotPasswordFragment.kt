/*
 * Shows a password-reset screen inside the container supplied by CustomerFragment, in one of two
 * modes chosen by a creation argument: an email form or a confirmation message. In form mode, the
 * email field is checked on every edit and on focus loss, and the result toggles the send button.
 * A send tap validates again, switches the button to loading, and posts the email as a JSON object
 * to ProfileManager.passwordRetrieval. Network callbacks stop the loading state and then either
 * ask the hosting ActionCallback to move to the confirmation screen or show a default error.
 */
package com.zenlano.lib.fragments.customer

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.zenlano.lib.R
import com.zenlano.lib.activities.ActionCallback
import com.zenlano.lib.databinding.FragmentForgotPasswordContentBinding
import com.zenlano.lib.extensions.setGone
import com.zenlano.lib.extensions.setVisible
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.CrashlyticsManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.viewmodels.CustomerViewModel
import org.koin.android.ext.android.inject

class ForgotPasswordFragment : CustomerFragment() {

    companion object {
        private const val ARG_SHOW_CONFIRMATION = "showConfirmation"
        /**
         * Stores the mode in the arguments bundle so it survives fragment recreation; setContent
         * reads it back and defaults to the form when it is absent.
         */
        fun newInstance(showConfirmation: Boolean = false) = ForgotPasswordFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_SHOW_CONFIRMATION, showConfirmation)
            }
        }
    }

    private val viewModel: CustomerViewModel by inject()

    private var showConfirmation: Boolean = false

    private var _contentBinding: FragmentForgotPasswordContentBinding? = null
    private val contentBinding get() = _contentBinding!!

    /**
     * Runs from CustomerFragment.onViewCreated, so showConfirmation and contentBinding are already
     * set by the time this class's onViewCreated continues past its super call.
     */
    override fun setContent() {
        CrashlyticsManager.log("Open signUp fragment")

        arguments?.let {
            showConfirmation = it.getBoolean(ARG_SHOW_CONFIRMATION, false)
        }

        _contentBinding = FragmentForgotPasswordContentBinding.inflate(layoutInflater)
        binding.fragmentCustomerContainer.addView(contentBinding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Confirmation mode hides the input and send button and wires no listeners; form mode
        // hides the confirmation texts and attaches every input handler.
        if (showConfirmation) {
            contentBinding.apply {
                forgotPasswordConfirmationInfo.setVisible()
                forgotPasswordConfirmationSubtitle.setVisible()

                forgotPasswordEmailTil.setGone()
                forgotPasswordSend.setGone()
                forgotPasswordSubtitle.setGone()
            }
        } else {
            contentBinding.apply {
                forgotPasswordConfirmationInfo.setGone()
                forgotPasswordConfirmationSubtitle.setGone()

                forgotPasswordSend.setOnClickListener(sendClick)
                forgotPasswordNeedHelp.setOnClickListener(onHelpClick)
                forgotPasswordEmailEditText.setOnEditorActionListener(editorAction)

                setOnViewFocusChanged()
            }
        }
    }

    /**
     * Only a host activity that implements ActionCallback receives keyboard and navigation
     * requests; otherwise actionCallback stays null and those calls are skipped through safe
     * calls.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActionCallback) {
            actionCallback = context
        }
    }

    /**
     * Logs an analytics action whose last chapter is built from the send button's current label,
     * then revalidates the email even if the watcher already enabled the button.
     */
    private val sendClick = View.OnClickListener {
        Xiti.sendCHActionChapters(
            "Abonnement",
            "compte",
            "mot-de-passe-oublie-${contentBinding.forgotPasswordSend.text}"
        )

        if (!viewModel.isEmailValid(contentBinding.forgotPasswordEmailEditText.text?.toString())) {
            contentBinding.forgotPasswordEmailTil.isErrorEnabled = true
            contentBinding.forgotPasswordEmailTil.setError(getString(R.string.invalid_email))
            contentBinding.forgotPasswordSend.enable()
        } else {
            // The loading-mode check stops a second tap, or an IME Done, from sending a duplicate
            // request while one is in flight.
            if (!contentBinding.forgotPasswordSend.isLoadingMode()) {
                actionCallback?.hideKeyboard()
                activity?.let {
                    contentBinding.forgotPasswordSend.startLoadingMode(it)
                }
                try {
                    val jsonObject = JsonObject()
                    jsonObject.addProperty(
                        "email",
                        contentBinding.forgotPasswordEmailEditText.text?.toString()
                    )
                    // The success and error callbacks switch to the UI thread before touching
                    // views, and do nothing if the fragment is no longer attached to an activity.
                    ProfileManager.passwordRetrieval(jsonObject, object :
                        Callback<Boolean> {
                        override fun onSuccess(response: Boolean) {
                            activity?.let {
                                it.runOnUiThread {
                                    contentBinding.forgotPasswordSend.stopLoadingMode(it)
                                    actionCallback?.goToForgotPasswordConfirmation()
                                }
                            }
                        }

                        override fun onError(errorCode: Int?, error: CHError?) {
                            activity?.let {
                                it.runOnUiThread {
                                    contentBinding.forgotPasswordSend.stopLoadingMode(it)

                                    Utils.showDefaultErrorWS(contentBinding.forgotPasswordSend)
                                }
                            }
                        }

                        override fun onNotInitError(message: String) {
                            activity?.let {
                                contentBinding.forgotPasswordSend.stopLoadingMode(it)

                                Utils.showDefaultErrorWS(contentBinding.forgotPasswordSend)
                            }
                        }
                    })
                } catch (e: JsonIOException) {
                    Log.e("ForgotPassword", "Error json with email", e)
                    Utils.showDefaultErrorWS(contentBinding.forgotPasswordSend)
                }
            }
        }
    }

    /**
     * Opens an email to the remotely configured help address, with a body filled from a hard-coded
     * app version string, the OS release and the device name.
     */
    private val onHelpClick = View.OnClickListener {
        Utils.sendEmail(
            requireContext(),
            FirebaseRC.accountConfig.allHelpEmailAddress(),
            getString(R.string.ch_email_title),
            getString(
                R.string.ch_email_information,
                "12.1.1",
                Build.VERSION.RELEASE,
                Utils.getDeviceName()
            )
        )
    }

    /**
     * Maps the keyboard's Done action to a send tap; returning false lets the IME still apply its
     * default handling for that action.
     */
    private val editorAction = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            contentBinding.forgotPasswordSend.performClick()
        }
        false
    }

    /**
     * Two validators share one rule: on focus loss an invalid email is flagged and the button
     * disabled, while each text change also clears the error when the text becomes valid or blank.
     */
    private fun setOnViewFocusChanged() {
        contentBinding.apply {
            forgotPasswordEmailEditText.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    if (!viewModel.isEmailValid(forgotPasswordEmailEditText.text?.toString())) {
                        forgotPasswordEmailTil.isErrorEnabled = true
                        forgotPasswordEmailTil.setError(getString(R.string.invalid_email))
                        handleValidateButton(false)
                    } else {
                        handleValidateButton(true)
                    }
                }
            }

            forgotPasswordEmailEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // An empty or blank field shows no error but keeps the button disabled, so
                    // clearing the field, for example, removes the error message without allowing
                    // a send.
                    if (!editable.isNullOrBlank()) {
                        if (!viewModel.isEmailValid(forgotPasswordEmailEditText.text?.toString())) {
                            forgotPasswordEmailTil.isErrorEnabled = true
                            forgotPasswordEmailTil.setError(getString(R.string.invalid_email))
                            handleValidateButton(false)
                        } else {
                            forgotPasswordEmailTil.setError(null)
                            handleValidateButton(true)
                        }
                    } else {
                        forgotPasswordEmailTil.setError(null)
                        handleValidateButton(false)
                    }
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    /**
     * Enabled state and opacity change together, full opacity versus 0.3, and the update runs
     * through runOnUiThread and is skipped if the activity is gone.
     */
    private fun handleValidateButton(isEnabled: Boolean) {
        activity?.runOnUiThread {
            if (isEnabled) {
                contentBinding.forgotPasswordSend.isEnabled = true
                contentBinding.forgotPasswordSend.alpha = 1f
            } else {
                contentBinding.forgotPasswordSend.isEnabled = false
                contentBinding.forgotPasswordSend.alpha = 0.3f
            }
        }
    }
}
