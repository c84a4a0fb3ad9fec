/*
 * Attaches the user to a profile from a subscriber id and a postal code typed into two fields.
 * setContent inflates the form into the parent container, and onViewCreated then maps server
 * property names to the two input layouts and wires the listeners. Every edit or focus change
 * re-checks whether the send button is enabled. Pressing send switches the button to loading mode
 * and calls the view model's attachUser, whose callback either moves on to sign-up confirmation or
 * puts field errors and a snackbar on the form.
 */
package com.zenlano.lib.fragments.customer

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.valredex.xprconnect.network.ch.objects.errors.CHViolation
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputLayout
import com.zenlano.lib.R
import com.zenlano.lib.activities.ActionCallback
import com.zenlano.lib.databinding.FragmentPaperSignInContentBinding
import com.zenlano.lib.managers.firebase.CrashlyticsManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.displayDialog
import com.zenlano.lib.viewmodels.CustomerViewModel
import org.koin.android.ext.android.getKoin
import kotlin.LazyThreadSafetyMode

class PaperSignInFragment : CustomerFragment() {
    /**
     * Resolved from Koin on first access, in the send click listener. NONE skips synchronization,
     * so it must only be read from one thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<CustomerViewModel>() }
    private var _contentBinding: FragmentPaperSignInContentBinding? = null
    /**
     * Throws if read before setContent has assigned the binding.
     */
    private val contentBinding get() = _contentBinding!!

    /**
     * Keys are the propertyPath strings returned in server violations, so onValidateFormFailed can
     * put each message under the matching field.
     */
    private var tilList = HashMap<String, TextInputLayout>()

    override fun setContent() {
        CrashlyticsManager.log("Open paper signUp fragment")
        _contentBinding = FragmentPaperSignInContentBinding.inflate(layoutInflater)
        binding.fragmentCustomerContainer.addView(contentBinding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keys "customerId" and "postalCode" must match the server's property paths exactly,
        // or those violations are skipped.
        tilList["customerId"] = contentBinding.paperSignInSubscriberIdTil
        tilList["postalCode"] = contentBinding.paperSignInZipCodeTil
        initListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActionCallback)
            actionCallback = context
    }

    private fun initListeners() {
        contentBinding.paperSignInSubscriberIdTil.setEndIconOnClickListener {
            displayDialog(it.context, R.string.paper_sign_in_dialog_message, R.string.ok, null, -1, null)
        }
        with(contentBinding.paperSignInSubscriberIdEditText) {
            onFocusChangeListener =
                View.OnFocusChangeListener { _, _ ->
                    handleValidateButton()
                }
            // Holds the `after` count from the latest beforeTextChanged, which is the number of
            // characters inserted; 0 means the edit was a deletion. It is read by the second
            // watcher's afterTextChanged.
            var afterCount = 0
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    afterCount = after
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {}
            })
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrBlank().not()) {
                        error = null
                        // Append a slash after the first typed character, clear the field when deleting back to it
                        if (s?.length == 1 && afterCount != 0) {
                            this@with.setText(String.format("%s/", s))
                            this@with.setSelection(this@with.length())
                        } else if (s?.length == 1 && afterCount == 0) this@with.setText("")
                    }
                    handleValidateButton()
                }
            })
        }
        with(contentBinding.paperSignInZipCodeEditText) {
            onFocusChangeListener =
                View.OnFocusChangeListener { _, _ ->
                    handleValidateButton()
                }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrBlank().not())
                        error = null
                    handleValidateButton()
                }
            })
            // Returns false even after clicking, so the IME's default handling of Done still runs.
            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        if (contentBinding.paperSignInSend.isEnabled)
                            contentBinding.paperSignInSend.performClick()
                        false
                    }
                    else -> false
                }
            }
        }
        // The click does not check the validity result before sending, so attachUser runs with
        // whatever text is present.
        contentBinding.paperSignInSend.setOnClickListener {
            handleValidateButton()
            startSendButton()
            viewModel.attachUser(
                contentBinding.paperSignInSubscriberIdEditText.text.toString(),
                contentBinding.paperSignInZipCodeEditText.text.toString(),
                object : Callback<ProfileEntity> {
                    override fun onSuccess(response: ProfileEntity) {
                        onValidateFormSucceed()
                    }

                    override fun onError(code: Int?, error: CHError?) {
                        onValidateFormFailed(error)
                    }

                    // Passes null, so no field errors are set and only the snackbar is shown.
                    override fun onNotInitError(message: String) {
                        onValidateFormFailed(null)
                    }
                })
        }
        contentBinding.paperSignInNeedHelp.setOnClickListener {
            Utils.sendEmail(
                it.context,
                FirebaseRC.accountConfig.allHelpEmailAddress(),
                getString(R.string.ch_email_title), getString(R.string.ch_email_paper)
            )
        }
    }

    private fun stopSendButton() {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.let { contentBinding.paperSignInSend.stopLoadingMode(it) }
    }

    private fun startSendButton() {
        activity?.let { contentBinding.paperSignInSend.startLoadingMode(it) }
    }

    /**
     * Does nothing when detached. On the main thread the block runs immediately; otherwise it is
     * posted.
     */
    internal fun handleValidateButton() {
        activity?.runOnUiThread {
            if (allEditTextAreValid())
                contentBinding.paperSignInSend.enable()
            else contentBinding.paperSignInSend.disable()
        }
    }

    /**
     * Checks only for non-blank text, with no format check, so a subscriber id of "A/" counts as
     * valid.
     */
    private fun allEditTextAreValid() =
        !contentBinding.paperSignInSubscriberIdEditText.text.isNullOrBlank() &&
                !contentBinding.paperSignInZipCodeEditText.text.isNullOrBlank()

    internal fun onValidateFormSucceed() {
        // The loading state is stopped before navigating, in both the success and failure paths.
        stopSendButton()
        actionCallback?.goToSignUpConfirmation(true)
    }

    internal fun onValidateFormFailed(error: CHError?) {
        stopSendButton()
        // Only CHViolation errors carry per-field messages; every other error, and null, goes
        // straight to the snackbar.
        if (error is CHViolation) {
            error.violations?.forEach {
                try {
                    // return@forEach works as a continue, skipping violations whose path is not in
                    // tilList.
                    val til = tilList[it.propertyPath] ?: return@forEach
                    til.error = it.message
                    til.isErrorEnabled = true
                } catch (e: RuntimeException) {
                    Log.e(tag, "Cannot find text input layout with name ${it.propertyPath}")
                }
            }
        }
        // Shown on every failure, including when field errors were set above.
        Utils.getSnackbar(contentBinding.paperSignInSend, R.string.error_ws, BaseTransientBottomBar.LENGTH_LONG).show()
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all state comes from user input.
         */
        fun newInstance() = PaperSignInFragment()
    }
}
