/*
 * Runs the account-creation form: it collects gender, first and last name, email, password and two
 * opt-in choices, checks each field as it loses focus or changes, and registers the profile
 * through ProfileManager. init picks the title, information and button texts from the paper flag,
 * a forced account creation or premium status. Every field check ends in handleValidateButton,
 * which enables the submit button only when all four text fields are valid. On a successful
 * registration the view model logs in with the same email and password, and the loginResponse
 * observer then opens a confirmation screen or the paper sign-in screen. The button's loading mode
 * is switched on before registering and switched off on an error or when the login outcome
 * arrives, so repeated taps are ignored while a request runs.
 */
package com.zenlano.lib.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RadioButton
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.valredex.xprconnect.network.ch.objects.errors.CHViolation
import com.zenlano.lib.R
import com.zenlano.lib.enums.RegexFormat
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.purchase.InAppPurchaseManager
import com.zenlano.lib.objects.LoginViewModelResponse
import com.zenlano.lib.tools.ChromeCustomTabs
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.viewmodels.SignInActivityViewModel
import com.zenlano.lib.views.CHTopBar
import com.zenlano.lib.views.ValidTextInputEditText

import androidx.core.widget.NestedScrollView
import com.zenlano.lib.views.ButtonWithLoader
import com.zenlano.lib.views.RedCheckBox

import org.koin.android.ext.android.inject

class SignInActivity : ChBaseActivity() {

    /**
     * Set from the IS_PAPER extra in getExtras and false when that extra is absent. init reads it
     * to pick the paper texts, and launchProperConfirmationScreen reads it to require a paper
     * subscription.
     */
    private var isPaper = false
    /**
     * One callback passed to every check that shows an error, so each finished check re-evaluates
     * the submit button.
     */
    private val validityCallback = object : ValidTextInputEditText.UpdateCallBack {
        override fun updated() {
            handleValidateButton()
        }
    }
    /**
     * Injected with Koin. Its loginResponse LiveData drives the navigation after registration.
     */
    private val viewModel: SignInActivityViewModel by inject()

    // Views of activity_sign_in, by their layout ids
    private val sv_sign_in by lazy { findViewById<NestedScrollView>(R.id.sv_sign_in) }
    /**
     * Typed as View and cast to CHTopBar at each use in init and initBlockingAccountCreation.
     */
    private val top_bar by lazy { findViewById<View>(R.id.top_bar) }
    private val first_name_edit_text by lazy { findViewById<ValidTextInputEditText>(R.id.first_name_edit_text) }
    private val last_name_edit_text by lazy { findViewById<ValidTextInputEditText>(R.id.last_name_edit_text) }
    private val email_edit_text by lazy { findViewById<ValidTextInputEditText>(R.id.email_edit_text) }
    private val password_edit_text by lazy { findViewById<ValidTextInputEditText>(R.id.password_edit_text) }
    private val subscribe_validate by lazy { findViewById<ButtonWithLoader>(R.id.subscribe_validate) }
    private val subscribe_title by lazy { findViewById<TextView>(R.id.subscribe_title) }
    private val subscribe_informations by lazy { findViewById<TextView>(R.id.subscribe_informations) }
    private val checkbox_cgu by lazy { findViewById<RedCheckBox>(R.id.checkbox_cgu) }
    private val checkbox_cgu_txt by lazy { findViewById<View>(R.id.checkbox_cgu_txt) }
    private val checkbox_news by lazy { findViewById<RedCheckBox>(R.id.checkbox_news) }
    private val checkbox_news_txt by lazy { findViewById<View>(R.id.checkbox_news_txt) }
    private val checkbox_news_tmp by lazy { findViewById<RedCheckBox>(R.id.checkbox_news_tmp) }
    private val checkbox_news_tmp_txt by lazy { findViewById<View>(R.id.checkbox_news_tmp_txt) }
    private val ll_cgu by lazy { findViewById<View>(R.id.ll_cgu) }
    private val radio_man by lazy { findViewById<AppCompatRadioButton>(R.id.radio_man) }
    private val radio_woman by lazy { findViewById<AppCompatRadioButton>(R.id.radio_woman) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener and observer setup below reads the lazy view fields, so it must follow this
        // call, which is given the layout those ids live in.
        onCreate(R.layout.activity_sign_in)
        handleTagging()
        initListeners()
        initOnFocusChanges()
        initObservers()
    }

    override fun init() {
        // Branch order sets precedence: paper first, then forced creation, then premium, then the
        // no-subscription texts. For example, a premium user opened with IS_PAPER true gets the
        // paper texts.
        when {
            isPaper -> initPaper()
            ProfileManager.needToCreateAccount() -> initBlockingAccountCreation()
            ProfileManager.isPremium() -> initAbo()
            else -> initNoAbo()
        }
        sv_sign_in.isSmoothScrollingEnabled = true
        (top_bar as CHTopBar).setOnCloseClickListener(View.OnClickListener {
            this@SignInActivity.onBackPressed()
        })
        (top_bar as CHTopBar).setOnRightTextClickListener(View.OnClickListener {
            // Leads to the existing-account login. Entry and end points are passed on so that flow
            // can close the same screens, and CLEAR_TOP removes activities stacked above a
            // LoginActivity already in the task.
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("ANIMATION_TYPE", "BACK_TO_ALREADY_EXIST_SCREEN")
            intent.putExtra("ENTRY_POINT", entryPoint)
            intent.putExtra("END_POINT", endPoint)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        })
    }

    override fun getExtras() {
        super.getExtras()
        val extras = intent.extras
        // A null bundle or a missing key leaves isPaper at false.
        if (extras != null) {
            isPaper = extras.getBoolean(IS_PAPER, false)
        }
    }

    private fun handleTagging() {
        // The Adjust event is sent only when premium offers are enabled in remote config. Its
        // token is read from ConfigurationManager by key.
        if (FirebaseRC.premiumConfig.isPremiumOffers()) {
            AdjustManager.sendAdjustEvent(ConfigurationManager.getValue("visited_LP_account_set_up"))
        }
    }

    private fun initOnFocusChanges() {
        // Each focus-loss check follows the same pattern: isEmpty is given the field's empty-field
        // message, only non-empty text is matched against a pattern, and the empty path still
        // refreshes the button.
        first_name_edit_text.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus && v is ValidTextInputEditText) {
                    if (!v.isEmpty(getString(R.string.empty_firstname))) {
                        v.updateValidityShowError(
                            this@SignInActivity,
                            RegexFormat.NAME,
                            getString(R.string.invalid_name),
                            true,
                            validityCallback
                        )
                    } else {
                        handleValidateButton()
                    }
                }
            }
        }
        email_edit_text.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus && v is ValidTextInputEditText) {
                    if (!v.isEmpty(getString(R.string.empty_email))) {
                        v.updateValidityShowError(
                            this@SignInActivity,
                            RegexFormat.EMAIL_WS,
                            getString(R.string.invalid_email),
                            true,
                            validityCallback
                        )
                    } else {
                        handleValidateButton()
                    }
                }
            }
        }
        password_edit_text.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus && v is ValidTextInputEditText) {
                    if (!v.isEmpty(getString(R.string.empty_password))) {
                        // The password pattern comes from remote config rather than from
                        // RegexFormat, so the rule it enforces is set outside this class.
                        v.updateValidityShowErrorPassword(
                            this@SignInActivity,
                            FirebaseRC.accountConfig.regexRegisterPassword(),
                            getString(R.string.invalid_password),
                            true,
                            validityCallback
                        )
                    } else {
                        handleValidateButton()
                    }
                }
            }
        }
        // The password is also checked on every text change, through the no-message variant, so
        // the button can turn on as soon as the text matches. Both outcomes refresh the button.
        password_edit_text.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                password_edit_text.updateValidityPassword(
                    FirebaseRC.accountConfig.regexRegisterPassword(),
                    object :
                        ValidTextInputEditText.ValidityAnswer {
                        override fun isValide() {
                            handleValidateButton()
                        }

                        override fun isInvalide() {
                            handleValidateButton()
                        }
                    })
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        // Pressing Done runs the same check as focus loss, because Done does not have to move the
        // focus away.
        password_edit_text.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (v is ValidTextInputEditText) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!v.isEmpty(getString(R.string.empty_password))) {
                            v.updateValidityShowErrorPassword(
                                this@SignInActivity,
                                FirebaseRC.accountConfig.regexRegisterPassword(),
                                getString(R.string.invalid_password),
                                true,
                                validityCallback
                            )
                        } else {
                            handleValidateButton()
                        }
                    }
                }
                // Returning false leaves the default handling of the editor action in place.
                return false
            }
        })
    }

    private fun initListeners() {
        subscribe_validate.setOnClickListener {
            onSubscribeButtonClicked()
        }
        checkbox_cgu_txt.setOnClickListener {
            // Opens the terms URL from remote config in a custom tab.
            ChromeCustomTabs.launchStandardTab(mActivity, FirebaseRC.externalConfig.urlCgu())
        }
        checkbox_news_txt.setOnClickListener {
            // The label is a separate view, so tapping it flips the checkbox by hand.
            checkbox_news.isCheck = !checkbox_news.isCheck
        }
        checkbox_news_tmp_txt.setOnClickListener {
            checkbox_news_tmp.isCheck = !checkbox_news_tmp.isCheck
        }
        // The last-name focus check is registered here, not in initOnFocusChanges. It works like
        // the first-name check but with its own empty message.
        last_name_edit_text.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus && v is ValidTextInputEditText) {
                    if (!v.isEmpty(getString(R.string.empty_lastname))) {
                        v.updateValidityShowError(
                            this@SignInActivity,
                            RegexFormat.NAME,
                            getString(R.string.invalid_name),
                            true,
                            validityCallback
                        )
                    } else {
                        handleValidateButton()
                    }
                }
            }
        }
    }

    private fun onSubscribeButtonClicked() {
        // The guards run in this order: accepted terms first, then the loading check that drops
        // taps while a request runs, then a chosen gender. Each failing guard scrolls to the
        // related view and shows a message.
        if (!checkbox_cgu.isCheck) {
            handleCheckBoxError(R.string.cgu_not_checked, ll_cgu)
            return
        }
        if (subscribe_validate.isLoadingMode()) {
            return
        }
        if (!radio_woman.isChecked && !radio_man.isChecked) {
            handleCheckBoxError(R.string.error_sex_not_checked, subscribe_title)
            return
        }
        // From here on the loading mode is stopped on register errors, or by
        // launchProperConfirmationScreen once login answers.
        subscribe_validate.startLoadingMode(this)
        // Fields keyed by their server property name, so violations can be shown on them
        val params = hashMapOf<String, ValidTextInputEditText>()
        params["lastName"] = last_name_edit_text
        params["firstName"] = first_name_edit_text
        params["email"] = email_edit_text
        params["rawPassword"] = password_edit_text
        // Clears violations shown by a previous attempt before the new request.
        ValidTextInputEditText.resetViolations(params)

        // The tag label is the button's current text, which differs between the paper and other
        // setups.
        Xiti.sendCHActionChapters(
            "Abonnement",
            "compte",
            subscribe_validate.text.toString()
        )

        val radioButton: AppCompatRadioButton =
            if (this@SignInActivity.findViewById<RadioButton>(R.id.radio_man).isChecked) {
                radio_man
            } else {
                radio_woman
            }
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty(
                "gender", if ("Monsieur".equals(
                        radioButton.text.toString(),
                        true
                    )
                ) "male" else "female"
            )
            jsonObject.addProperty(
                "lastName",
                last_name_edit_text.text.toString()
            )
            jsonObject.addProperty(
                "firstName",
                first_name_edit_text.text.toString()
            )
            jsonObject.addProperty(
                "email",
                email_edit_text.text.toString()
            )
            jsonObject.addProperty(
                "rawPassword",
                password_edit_text.text.toString()
            )
            // optinPart takes the temporary news checkbox, and optinAutoPromo takes the news
            // checkbox.
            jsonObject.addProperty(
                "optinPart",
                checkbox_news_tmp.isCheck
            )
            jsonObject.addProperty(
                "optinAutoPromo",
                checkbox_news.isCheck
            )
        } catch (e: JsonIOException) {
            // The exception is only logged, and register still runs with whatever properties were
            // added.
            Log.e("SignInActivity", "onValidateClick: jsonObject : ", e)
        }
        ProfileManager.register(jsonObject, object : Callback<ProfileEntity> {
            override fun onSuccess(response: ProfileEntity) {
                Xiti.sendCHActionChapters(
                    "Abonnement",
                    "confirmation-creation-de-compte",
                    ""
                )
                if (FirebaseRC.premiumConfig.isPremiumOffers()) {
                    AdjustManager.sendAdjustEvent(ConfigurationManager.getValue("visited_LP_set_up_OK"))
                }

                // Hands the locally stored purchases to the purchase manager for attaching before
                // login starts.
                InAppPurchaseManager.getInstance(mActivity)
                    .setLocalPurchasesToAttach(SharedPrefManager.getLocalPurchases())
                // Logs in with the same credentials. The outcome arrives through the loginResponse
                // observer, not here, and the button stays in loading mode until then.
                viewModel.loginUser(
                    email_edit_text.text.toString(),
                    password_edit_text.text.toString()
                )
            }

            override fun onError(code: Int?, error: CHError?) {
                subscribe_validate.stopLoadingMode(this@SignInActivity)
                Utils.getSnackbar(subscribe_validate, R.string.error_ws, Snackbar.LENGTH_LONG).show()
                // Only a CHViolation carries field violations. They are mapped onto fields through
                // the params keys, which match the server's property names. Any other error only
                // shows the snackbar.
                val constraintError = error as? CHViolation
                constraintError?.let {
                    ValidTextInputEditText.setViolations(it.violations, params, null)
                }
            }

            override fun onNotInitError(message: String) {
                // Same handling as a request error, without field violations.
                subscribe_validate.stopLoadingMode(this@SignInActivity)
                Utils.getSnackbar(subscribe_validate, R.string.error_ws, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    private fun initBlockingAccountCreation() {
        (top_bar as CHTopBar).hideBackTopBar()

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

    private fun initPaper() {
        setVariableTexts(
            R.string.subscribe_title_paper,
            R.string.subscribe_informations_paper,
            R.string.subscribe_validation_paper
        )
    }

    private fun setVariableTexts(
        @StringRes titleText: Int,
        @StringRes informationText: Int,
        @StringRes validationButtonText: Int
    ) {
        // The button text is set here and also sent as the tag label on submit.
        subscribe_title.setText(titleText)
        subscribe_informations.setText(informationText)
        subscribe_validate.setText(validationButtonText)
    }

    /**
     * Public, so code outside this class can trigger it. The UI work goes through runOnUiThread,
     * so callers may be on any thread; on the main thread the runnable runs at once.
     */
    fun handleValidateButton() {
        if (allEditTextAreValid()) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    subscribe_validate.enable()
                }
            })

        } else {
            runOnUiThread(object : Runnable {
                override fun run() {
                    subscribe_validate.disable()
                }
            })
        }
    }

    private fun allEditTextAreValid(): Boolean {
        // Only the four text fields count. The terms checkbox and gender are checked at tap time
        // in onSubscribeButtonClicked.
        return first_name_edit_text.isValid()
                && last_name_edit_text.isValid()
                && email_edit_text.isValid()
                && password_edit_text.isValid()
    }

    private fun handleCheckBoxError(msgId: Int, viewToScrollTo: View) {
        // Hides the keyboard from the focused view first.
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        // The scroll is posted so it runs after pending layout. It scrolls the content to the
        // target view's bottom edge.
        sv_sign_in.post(object : Runnable {
            override fun run() {
                sv_sign_in.smoothScrollTo(0, viewToScrollTo.bottom)
            }
        })
        // The message is anchored to the submit button.
        Utils.getSnackbar(subscribe_validate, msgId, Snackbar.LENGTH_LONG).show()
    }

    private fun initObservers() {
        viewModel.loginResponse.observe(this, Observer {
            // Success and failure take the same path, because the account already exists after
            // registration. launchProperConfirmationScreen decides from the profile alone.
            if (it != null) {
                if (it is LoginViewModelResponse.LoginSuccess) {
                    launchProperConfirmationScreen()
                } else if (it is LoginViewModelResponse.LoginFailed) {
                    launchProperConfirmationScreen()
                }
            }
        })
    }

    private fun launchProperConfirmationScreen() {
        subscribe_validate.stopLoadingMode(this)
        val profile = ProfileManager.profileLiveData.value
        // With no profile, or in the paper flow with no subscription, an error is shown and the
        // user stays on this screen.
        if (profile == null || (isPaper && profile.chSubscription == null)) {
            subscribe_validate.stopLoadingMode(this)
            Utils.showDefaultErrorWS(subscribe_validate)
            return
        }
        // In the paper flow, a paper subscription leads to the subscriber confirmation and any
        // other subscription to PaperSignInActivity. This branch does not finish the activity, so
        // it stays in the back stack.
        if (isPaper) {
            if (profile.chSubscription?.isPaper == true) {
                startConfirmationScreen(AboAccountCreationConfirmation::class.java)
            } else {
                val intent = Intent(this, PaperSignInActivity::class.java)
                intent.putExtra("ANIMATION_TYPE", "EXIT")
                intent.putExtra("ENTRY_POINT", entryPoint)
                intent.putExtra("END_POINT", endPoint)
                startActivity(intent)
            }
        } else {
            // Outside the paper flow, premium status picks the confirmation, and this screen is
            // then finished.
            if (ProfileManager.isPremium()) {
                startConfirmationScreen(AboAccountCreationConfirmation::class.java)
            } else {
                startConfirmationScreen(NoAboAccountCreationConfirmation::class.java)
            }
            finish()
        }
    }

    private fun startConfirmationScreen(aClass: Class<*>) {
        val intent = Intent(this, aClass)
        intent.putExtra("ANIMATION_TYPE", "EXIT")
        intent.putExtra("user_name", first_name_edit_text.text.toString())
        intent.putExtra("ENTRY_POINT", entryPoint)
        intent.putExtra("END_POINT", endPoint)
        // When an end point is set, NEW_TASK with CLEAR_TASK clears the whole task, so the
        // confirmation becomes its only activity.
        if (endPoint != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
    }

    companion object {

        /**
         * Extra key written by newInstance and read by getExtras.
         */
        const val IS_PAPER = "IS_PAPER"

        /**
         *
         * @param context required context
         * @param entryPoint which element started this activity (can be null)
         * @param endPoint the last element to be closed too (can be null)
         * @param animationType the animation type or null for none (can be null)
         * @param isPaper to handle special logic related to paper
         */
        fun newInstance(
            context: Context,
            entryPoint: Class<*>?,
            endPoint: Class<*>?,
            animationType: String?,
            isPaper: Boolean? = null
        ) {
            // Null arguments add no extra. A null isPaper therefore leaves getExtras at its
            // default of false.
            val i = Intent(context, SignInActivity::class.java)
            entryPoint?.let {
                i.putExtra("ENTRY_POINT", entryPoint)
            }
            endPoint?.let {
                i.putExtra("END_POINT", endPoint)
            }
            animationType?.let {
                i.putExtra("ANIMATION_TYPE", animationType)
            }
            isPaper?.let {
                i.putExtra(IS_PAPER, isPaper)
            }
            context.startActivity(i)
        }
    }

    override fun screenName(): String {
        return "formulaire-creation-de-compte"
    }
}
