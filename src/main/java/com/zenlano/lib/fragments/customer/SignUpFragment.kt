/*
 * Builds a customer sign-up form and submits it. The form is inflated into the parent container,
 * and its texts are picked from a Mode passed in the arguments. Name, email and password are
 * checked as the user types or leaves a field, and the submit button is enabled only while all of
 * them pass. On submit the form is sent as JSON to ProfileManager.register. A successful
 * registration starts a login through CustomerViewModel, and the login result, observed from
 * onResume, leads to the confirmation screen or, in PAPER mode, to paper sign-in. Server-side
 * field violations are shown on the matching TextInputLayout through tilList, keyed by the same
 * names as the JSON properties.
 */
package com.zenlano.lib.fragments.customer

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.valredex.xprconnect.network.ch.objects.errors.CHViolation
import com.valredex.xprconnect.network.ch.objects.errors.Violation
import com.zenlano.lib.R
import com.zenlano.lib.activities.ActionCallback
import com.zenlano.lib.databinding.FragmentSignUpContentBinding
import com.zenlano.lib.enums.RegexFormat
import com.zenlano.lib.extensions.setGone
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.CrashlyticsManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.LoginViewModelResponse
import com.zenlano.lib.tools.ChromeCustomTabs
import com.zenlano.lib.tools.RegexUtils
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.tools.isAppleSignInBrowserInstalled
import com.zenlano.lib.viewmodels.CustomerViewModel
import java.util.HashMap
import org.koin.android.ext.android.inject

class SignUpFragment : CustomerFragment() {

    /**
     * Passed through arguments as its ordinal: FORCED=0, PAPER=1, WITHOUT_SUBS=2, WITH_SUBS=3.
     * Reordering or inserting constants changes what an already built Bundle maps to.
     */
    enum class Mode {
        FORCED, PAPER, WITHOUT_SUBS, WITH_SUBS
    }

    private var _contentBinding: FragmentSignUpContentBinding? = null
    /**
     * Throws NullPointerException if read before setContent has inflated the content layout, so
     * every other member depends on setContent running first.
     */
    private val contentBinding get() = _contentBinding!!
    private val viewModel: CustomerViewModel by inject()
    /**
     * Stays WITHOUT_SUBS when the fragment has no arguments; otherwise it is overwritten in
     * setContent before initUI reads it.
     */
    private var currentMode: Mode = Mode.WITHOUT_SUBS
    /**
     * Maps server field names to their input layouts. The keys must match both the JSON property
     * names sent in onSubscribeButtonClicked and the propertyPath of returned violations, or
     * errors will not be shown.
     */
    private val tilList: HashMap<String, TextInputLayout> = hashMapOf()
    /**
     * onResume runs on every return to the foreground; this flag keeps initObservers from adding a
     * second login observer each time.
     */
    private var loginObserverRegistered = false

    companion object {
        private const val ARG_MODE = "mode"

        /**
         * Use this instead of the bare constructor, so the chosen Mode survives fragment
         * recreation through the arguments Bundle.
         */
        fun newInstance(mode: Mode): SignUpFragment {
            val fragment = SignUpFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_MODE, mode.ordinal)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setContent() {
        CrashlyticsManager.log("Open signUp fragment")
        _contentBinding = FragmentSignUpContentBinding.inflate(layoutInflater)
        binding.fragmentCustomerContainer.addView(contentBinding.root)
        // The arguments must be read before initUI, because initUI switches on currentMode to
        // choose the texts. For example, an ordinal of 1 selects PAPER, and initPaper then runs.
        arguments?.let {
            currentMode =
                Mode.values()[it.getInt(ARG_MODE, Mode.WITHOUT_SUBS.ordinal)]
        }
        handleTagging()
        // Listeners are wired before initUI so that initPaper can hide the auth providers after
        // their click listeners are set.
        initListeners()
        initOnFocusChanges()
        initUI()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement ActionCallback, actionCallback is left unchanged, and
        // every actionCallback?. call in this class does nothing.
        if (context is ActionCallback) {
            actionCallback = context
        }
    }

    override fun onResume() {
        super.onResume()
        initObservers()
    }

    /**
     * Fills tilList first, so the violation lookup in onError can find all four fields, then
     * applies the texts for the current mode.
     */
    private fun initUI() {
        tilList["lastName"] = contentBinding.lastNameTil
        tilList["firstName"] = contentBinding.firstNameTil
        tilList["email"] = contentBinding.emailTil
        tilList["rawPassword"] = contentBinding.passwordTil

        when (currentMode) {
            Mode.WITH_SUBS -> {
                initAbo()
            }
            Mode.WITHOUT_SUBS -> {
                initNoAbo()
            }
            Mode.FORCED -> {
                initBlockingAccountCreation()
            }
            Mode.PAPER -> {
                initPaper()
            }
        }
        contentBinding.signUpNsv.isSmoothScrollingEnabled = true
    }

    private fun handleTagging() {
        // The Adjust page-visit event is sent only when premium offers are enabled in remote
        // config.
        if (FirebaseRC.premiumConfig.isPremiumOffers()) {
            AdjustManager.sendAdjustEvent(ConfigurationManager.getValue("visited_LP_account_set_up"))
        }
    }

    private fun initListeners() {
        contentBinding.subscribeValidate.setOnClickListener {
            onSubscribeButtonClicked()
        }

        contentBinding.checkboxCguText.apply {
            val str = this@SignUpFragment.resources.getString(R.string.cgu_subscribe)
            val clickableSpan = object : ClickableSpan() {
                // Opens the terms URL from remote config in a custom tab when the linked part of
                // the text is tapped.
                override fun onClick(v: View) {
                    ChromeCustomTabs.launchStandardTab(
                        context,
                        FirebaseRC.externalConfig.urlCgu()
                    )
                }

                // Styles the link like the surrounding text: same colour, no underline, bold font.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = this@SignUpFragment.resources.getColor(R.color.colorOnPrimary, null)
                    ds.linkColor = this@SignUpFragment.resources.getColor(R.color.colorOnPrimary, null)
                    ds.isUnderlineText = false
                    ds.typeface =
                        ResourcesCompat.getFont(context, R.font.spartan_bold)
                }
            }
            val ss = SpannableString(str)
            // The link starts after the first 10 characters of the text
            ss.setSpan(clickableSpan, 10, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = ss
            // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
        }

        contentBinding.viewAuthProviders.apply {
            viewAuthProvidersGoogle.setOnClickListener {
                actionCallback?.doGoogleSignIn()
            }
            viewAuthProvidersGoogle.text = getString(R.string.signup_google)

            // The Apple button gets a listener only when a suitable browser is installed;
            // otherwise it is hidden. The Google button is always wired.
            if (isAppleSignInBrowserInstalled(requireContext())) {
                viewAuthProvidersApple.setOnClickListener {
                    actionCallback?.doAppleSignIn()
                }
            } else {
                viewAuthProvidersApple.visibility = View.GONE
            }
        }
    }

    private fun stopSubscribeButton() {
        activity?.let {
            contentBinding.subscribeValidate.stopLoadingMode(it)
        }
    }

    private fun startSubscribeButton() {
        activity?.let {
            contentBinding.subscribeValidate.startLoadingMode(it)
        }
    }

    /**
     * The checks run in this order. Terms acceptance comes first, so its error shows even while a
     * request is in flight. The loading-mode guard then blocks a double submission. The gender
     * check runs last, and only after all three pass is the button put into loading mode.
     */
    private fun onSubscribeButtonClicked() {

        val cb: MaterialCheckBox = contentBinding.checkboxCgu
        if (!cb.isChecked) {
            handleCheckBoxError(R.string.cgu_not_checked, cb)
            return
        }

        if (contentBinding.subscribeValidate.isLoadingMode()) {
            return
        }

        if (!(contentBinding.radioGroupGender.binding.radioWoman.isChecked || contentBinding.radioGroupGender.binding.radioMan.isChecked)) {
            handleCheckBoxError(R.string.error_sex_not_checked, contentBinding.radioGroupGender)
            // The gender group sits at the top of the form, so the form is scrolled back to the
            // start where the error is visible.
            contentBinding.signUpNsv.smoothScrollTo(0, 0)
            return
        }

        startSubscribeButton()

        Xiti.sendCHActionChapters(
            "Abonnement", "compte",
            contentBinding.subscribeValidate.text.toString()
        )

        // When neither button is checked the method has already returned, so here exactly one is
        // checked; radioWoman is used whenever radioMan is not.
        val target: AppCompatRadioButton =
            if (contentBinding.radioGroupGender.binding.radioMan.isChecked)
                contentBinding.radioGroupGender.binding.radioMan
            else
                contentBinding.radioGroupGender.binding.radioWoman

        val userDetailsJson = JsonObject()

        try {
            // The value depends on the checked button's label. "Monsieur" or "MONSIEUR" gives
            // "male", and any other label, for example "Madame", gives "female".
            userDetailsJson.addProperty(
                "gender", if ("Monsieur".equals(
                        target.text.toString(),
                        ignoreCase = true
                    )
                ) "male" else "female"
            )
            userDetailsJson.addProperty("lastName", contentBinding.lastNameEditText.text.toString())
            userDetailsJson.addProperty(
                "firstName",
                contentBinding.firstNameEditText.text.toString()
            )
            userDetailsJson.addProperty("email", contentBinding.emailEditText.text.toString())
            userDetailsJson.addProperty(
                "rawPassword",
                contentBinding.passwordEditText.text.toString()
            )
            userDetailsJson.addProperty("optinPart", contentBinding.checkboxNewsTmp.isChecked)
            userDetailsJson.addProperty("optinAutoPromo", contentBinding.checkboxNews.isChecked)

        } catch (ex: JsonIOException) {
            // If adding a property fails, the error is only logged and the register call below
            // still runs with whatever properties were added.
            Log.e("SignInActivity", "onValidateClick: jsonObject : ", ex)
        }

        // Registration is asynchronous. The button stays in loading mode until onError,
        // onNotInitError or launchProperConfirmationScreen stops it.
        ProfileManager.register(userDetailsJson, object : Callback<ProfileEntity> {
            override fun onSuccess(response: ProfileEntity) {
                Xiti.sendCHActionChapters("Abonnement", "confirmation-creation-de-compte", "")
                if (FirebaseRC.premiumConfig.isPremiumOffers()) {
                    AdjustManager.sendAdjustEvent(ConfigurationManager.getValue("visited_LP_set_up_OK"))
                }
                // Logs in with the same email and password, read again from the fields. The result
                // arrives through the loginResponse observer set up in initObservers.
                viewModel.loginUser(
                    contentBinding.emailEditText.text.toString(),
                    contentBinding.passwordEditText.text.toString()
                )
            }

            override fun onError(code: Int?, error: CHError?) {
                stopSubscribeButton()
                Utils.getSnackbar(contentBinding.subscribeValidate, R.string.error_ws, Snackbar.LENGTH_LONG).show()
                // Only CHViolation errors carry per-field details. Each violation whose
                // propertyPath is a tilList key shows its message under that field, and unknown
                // paths are skipped because get returns null.
                if (error is CHViolation) {
                    error.violations?.let {
                        it.forEach { violation: Violation ->
                            try {
                                tilList.get(violation.propertyPath)?.apply {
                                    this.error = violation.message
                                    this.isErrorEnabled = true
                                }
                            } catch (ex: RuntimeException) {
                                Log.e(
                                    tag,
                                    "Cannot find text input layout with name ${violation.propertyPath}"
                                )
                            }

                        }
                    }
                }
            }

            override fun onNotInitError(message: String) {
                stopSubscribeButton()
                Utils.getSnackbar(contentBinding.subscribeValidate, R.string.error_ws, Snackbar.LENGTH_LONG).show()
            }

        })
    }

    /**
     * Posting the scroll lets it run after the keyboard hides and the layout settles, so the form
     * scrolls to the offending view's bottom edge.
     */
    private fun handleCheckBoxError(msgId: Int, viewToScrollTo: View) {
        actionCallback?.hideKeyboard()
        contentBinding.signUpNsv.post {
            contentBinding.signUpNsv.smoothScrollTo(0, viewToScrollTo.bottom)
        }
        Utils.getSnackbar(contentBinding.subscribeValidate, msgId, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Can be called from callbacks off the main thread, so the update is moved to the UI thread.
     * Nothing happens once the fragment is detached from its activity.
     */
    private fun handleValidateButton() {
        activity?.runOnUiThread {
            if (allEditTextAreValid())
                contentBinding.subscribeValidate.enable()
            else
                contentBinding.subscribeValidate.disable()
        }
    }

    /**
     * Gender and terms acceptance are not part of this check; they are verified only at click
     * time. The && chain stops at the first failing field.
     */
    private fun allEditTextAreValid(): Boolean {
        return isFirstNameValid() && isLastNameValid() && viewModel.isEmailValid(contentBinding.emailEditText.text?.toString()) && isPasswordValid()
    }

    /**
     * A blank name fails before the regex runs; otherwise it must match RegexFormat.NAME.
     */
    private fun isFirstNameValid(): Boolean {
        return !contentBinding.firstNameEditText.text.isNullOrBlank() && RegexFormat.NAME.isValid(
            contentBinding.firstNameEditText.text?.toString()
        )
    }

    private fun isLastNameValid(): Boolean {
        return !contentBinding.lastNameEditText.text.isNullOrBlank() && RegexFormat.NAME.isValid(
            contentBinding.lastNameEditText.text?.toString()
        )
    }

    /**
     * The password pattern comes from remote config, so the accepted passwords can change without
     * an app update.
     */
    private fun isPasswordValid(): Boolean {
        return !contentBinding.passwordEditText.text.isNullOrBlank() && RegexUtils.isValid(
            FirebaseRC.accountConfig.regexRegisterPassword(),
            contentBinding.passwordEditText.text?.toString()
        )
    }

    private fun initOnFocusChanges() {

        contentBinding.firstNameEditText.apply {
            // On losing focus, an invalid first name shows the name error. The button state is
            // re-evaluated on every focus change.
            onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    if (!hasFocus && !isFirstNameValid()) {
                        contentBinding.firstNameTil.isErrorEnabled = true
                        contentBinding.firstNameTil.error = getString(R.string.invalid_name)
                    }
                    handleValidateButton()
                }

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Typing non-blank text clears an error already shown and restores the
                    // clear-text end icon; a blank field keeps its error.
                    if (!s.isNullOrBlank() && (contentBinding.firstNameTil.error?.length ?: 0) > 0) {
                        contentBinding.firstNameTil.error = null
                        contentBinding.firstNameTil.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
                    }
                    handleValidateButton()
                }

            })
        }

        contentBinding.lastNameEditText.apply {
            // Same behaviour as the first name field, applied to the last name.
            onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    if (!hasFocus && !isLastNameValid()) {
                        contentBinding.lastNameTil.isErrorEnabled = true
                        contentBinding.lastNameTil.error = getString(R.string.invalid_name)
                    }
                    handleValidateButton()
                }

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!s.isNullOrBlank() && (contentBinding.lastNameTil.error?.length ?: 0) > 0) {
                        contentBinding.lastNameTil.error = null
                        contentBinding.lastNameTil.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
                    }
                    handleValidateButton()
                }

            })
        }

        contentBinding.emailEditText.apply {
            onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    if (!hasFocus) {
                        if (!viewModel.isEmailValid(contentBinding.emailEditText.text?.toString())) {
                            contentBinding.emailTil.isErrorEnabled = true
                            contentBinding.emailTil.error = getString(R.string.invalid_email)
                            handleValidateButton()
                        } else {
                            // The !! holds because isEmailValid has just accepted this text.
                            viewModel.isEmailAvailable(
                                contentBinding.emailEditText.text!!.toString(),
                                emailCallback
                            )
                        }
                    }
                }

            addTextChangedListener(object : TextWatcher {
                // Only clears the error; typing in the email field does not re-evaluate the submit
                // button.
                override fun afterTextChanged(s: Editable?) {
                    if (!s.isNullOrBlank() && (contentBinding.emailTil.error?.length ?: 0) > 0) {
                        contentBinding.emailTil.error = null
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            })
        }

        contentBinding.passwordEditText.apply {
            onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    if (!hasFocus) {
                        contentBinding.passwordTil.setHelperTextEnabled(false)
                        if (!isPasswordValid()) {
                            contentBinding.passwordTil.isErrorEnabled = true
                            contentBinding.passwordTil.error = getString(R.string.invalid_password)
                        }
                    } else {
                        contentBinding.passwordTil.isErrorEnabled = true
                        contentBinding.passwordTil.error = getString(R.string.invalid_password)
                    }
                    handleValidateButton()
                }

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    contentBinding.passwordTil.apply {
                        isErrorEnabled = false
                        error = null
                    }
                    handleValidateButton()
                }

            })

            // On the Done action an invalid password shows the error; a valid one scrolls to the
            // bottom so the submit button comes into view.
            setOnEditorActionListener { _, i, _ ->
                if (i == EditorInfo.IME_ACTION_DONE) {
                    handleValidateButton()
                    if (!isPasswordValid()) {
                        contentBinding.passwordTil.isErrorEnabled = true
                        contentBinding.passwordTil.error = getString(R.string.invalid_password)
                    } else {
                        contentBinding.signUpNsv.post {
                            contentBinding.signUpNsv.fullScroll(View.FOCUS_DOWN)
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the default handling of the
                // editor action still runs.
                return@setOnEditorActionListener false
            }
        }
    }

    /**
     * Receives the asynchronous reply to isEmailAvailable. Both branches move their UI work onto
     * the main thread.
     */
    private val emailCallback = object : CustomerViewModel.EmailAvailabilityCallback {
        // Marks the email as accepted with a check icon and re-evaluates the button, which may now
        // become enabled.
        override fun isAvailable() {
            activity?.runOnUiThread {
                contentBinding.emailTil.endIconDrawable =
                    VectorDrawableCompat.create(this@SignUpFragment.resources, R.drawable.ic_check, null)
                handleValidateButton()
            }
        }

        // Shows a message only when the error is a CHViolation that has a violation on "email";
        // any other error leaves the field and the button as they are.
        override fun inNotAvailable(error: CHError?) {
            if (error is CHViolation) {
                error.violations?.let { list ->
                    list.firstOrNull {
                        "email" == it.propertyPath
                    }?.let { v ->
                        activity?.runOnUiThread {
                            contentBinding.emailTil.error = v.message
                            contentBinding.emailTil.isErrorEnabled = true
                            contentBinding.subscribeValidate.disable()
                        }
                    }
                }
            }
        }

    }

    /**
     * Each mode sets only the title, the subtitle and the button label; the form fields are the
     * same for all modes.
     */
    private fun initBlockingAccountCreation() {
        setVariableTexts(
            R.string.subscribe_blocking_screen,
            R.string.subscribe_blocking_screen_info,
            R.string.subscribe_validation
        )
    }

    private fun initAbo() {
        setVariableTexts(
            R.string.subscribe_title_abo,
            R.string.subscribe_informations_abo,
            R.string.subscribe_validation
        )
    }

    private fun initNoAbo() {
        setVariableTexts(
            R.string.subscribe_title_no_abo,
            R.string.subscribe_informations_no_abo,
            R.string.subscribe_validation
        )
    }

    /**
     * PAPER is the only mode with its own button label and the only one that hides the Google and
     * Apple sign-in options.
     */
    private fun initPaper() {
        setVariableTexts(
            R.string.subscribe_title_paper,
            R.string.subscribe_informations_paper,
            R.string.subscribe_validation_paper
        )
        contentBinding.viewAuthProviders.root.setGone()
    }

    private fun setVariableTexts(titleText: Int, informationText: Int, validationButtonText: Int) {
        contentBinding.signUpTitle.setText(titleText)
        contentBinding.signUpSubtitle.setText(informationText)
        contentBinding.subscribeValidate.setText(validationButtonText)
    }

    /**
     * The observer is tied to the fragment's lifecycle, so it gets no updates while the fragment
     * is stopped and is removed when it is destroyed. Null values are ignored.
     */
    private fun initObservers() {
        if (loginObserverRegistered) return
        loginObserverRegistered = true
        viewModel.loginResponse.observe(this) {
            it?.run {
                when (it) {
                    is LoginViewModelResponse.LoginSuccess -> {
                        // A successful login and a failed one take the same path; the current
                        // profile decides what happens next.
                        launchProperConfirmationScreen()
                    }
                    is LoginViewModelResponse.LoginFailed -> {
                        launchProperConfirmationScreen()
                    }
                }
            }
        }
    }

    /**
     * Reads the profile held by ProfileManager. If there is none, the button is stopped and a
     * generic error is shown. In PAPER mode the profile's subscription decides: a paper
     * subscription opens the confirmation screen and any other opens paper sign-in. If the profile
     * has no subscription, nothing is opened and only the button is stopped.
     */
    private fun launchProperConfirmationScreen() {
        stopSubscribeButton()
        (ProfileManager.profileLiveData.value)?.run {
            if (currentMode == Mode.PAPER) {
                this.chSubscription?.run {
                    if (this.isPaper) {
                        startConfirmationScreen()
                    } else {
                        actionCallback?.goToPaperSignIn()
                    }
                }
            } else {
                // Sinon on arrive directement sur la page confirmation
                startConfirmationScreen()
            }
        } ?: run {
            stopSubscribeButton()
            Utils.showDefaultErrorWS(contentBinding.subscribeValidate)
        }
    }

    private fun startConfirmationScreen() {
        actionCallback?.goToSignUpConfirmation(false)
    }
}
