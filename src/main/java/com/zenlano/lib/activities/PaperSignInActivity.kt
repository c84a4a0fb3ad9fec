/*
 * Lets a user attach a paper account by entering a customer number and a postal code, then sends
 * both through the view model's attachUser call. Focus, text and keyboard listeners on the two
 * fields keep the validate button enabled only while both fields hold text. Submitting from the
 * button or the keyboard's Done action follows one path: start the button's loading mode, clear
 * old field errors, call attachUser, then route the callback to onValidateFormSucceed or
 * onValidateFormFailed. Both outcomes stop the loading mode, which otherwise blocks a second
 * submission.
 */
package com.zenlano.lib.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.valredex.xprconnect.network.ch.objects.errors.CHViolation
import com.zenlano.lib.R
import com.zenlano.lib.managers.FetchContentManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.displayDialog
import com.zenlano.lib.viewmodels.PaperSignInActivityViewModel
import com.zenlano.lib.views.ButtonWithLoader
import com.zenlano.lib.views.ValidTextInputEditText

import org.koin.android.ext.android.inject

class PaperSignInActivity : ChBaseActivity() {

    // koin
    private val viewModel: PaperSignInActivityViewModel by inject()

    val mNumber by lazy { findViewById<ValidTextInputEditText>(R.id.paperSignInId) }

    private val mNeedHelp by lazy { findViewById<TextView>(R.id.paperSignInNeedHelp) }
    val mZipCode by lazy { findViewById<ValidTextInputEditText>(R.id.paperSignInZipCode) }

    val mValidateButton by lazy { findViewById<ButtonWithLoader>(R.id.paperSignInValidate) }

    private val mClose by lazy { findViewById<MaterialButton>(com.zenlano.valredex.R.id.close_top_bar) }

    /**
     * Shared by both fields, so moving focus in or out of either one re-checks whether the button
     * should be enabled.
     */
    private val mValidateListener = View.OnFocusChangeListener { _: View, _: Boolean -> handleValidateButton() }

    /**
     * Gives the postal code field's Done key the same submit flow as the button. The loading-mode
     * check stops a second request while one is still pending.
     */
    private val mValidatorEditorListener = TextView.OnEditorActionListener { _, actionId, _ ->

        if (actionId == EditorInfo.IME_ACTION_DONE && !mValidateButton.isLoadingMode()) {
            handleValidateButton()
            mValidateButton.startLoadingMode(this)

            // Clears errors from the previous attempt, so only violations from this response are
            // shown.
            ValidTextInputEditText.resetViolations(getInputEditTextAsHashMap())

            viewModel.attachUser(
                mNumber.text.toString(),
                mZipCode.text.toString(),
                object : Callback<ProfileEntity> {
                    override fun onSuccess(response: ProfileEntity) {
                        onValidateFormSucceed(response)
                    }

                    override fun onError(code: Int?, error: CHError?) {
                        onValidateFormFailed(error)
                    }

                    override fun onNotInitError(message: String) {
                        onValidateFormFailed(null)
                    }
                })
        }

        // Returning false leaves the action unconsumed, so the keyboard still runs its default
        // handling for Done.
        false
    }

    /**
     * The recipient address comes from remote config, not from a constant.
     */
    private val mHelpClickListener = View.OnClickListener {
        Utils.sendEmail(
            this,
            FirebaseRC.accountConfig.allHelpEmailAddress(),
            getString(R.string.ch_email_title),
            getString(R.string.ch_email_paper)
        )
    }

    private val mCloseClickListener = View.OnClickListener { onBackPressed() }

    // Shows the info dialog when the touch ends on the right drawable of the number field
    private val mInfoTouchListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            // Index 2 is the right drawable set in initInterface. The hit zone is 1.5 times that
            // drawable's width, so a 40 px icon gives a 60 px zone measured from the right edge.
            if (event.x >= mNumber.right - mNumber.compoundDrawables[2].bounds.width() * 1.5) {
                displayDialog(
                    this,
                    title = null,
                    message = R.string.paper_sign_in_dialog_message,
                    positiveTxt = R.string.ok,
                    positiveAction = {},
                    negativeTxt = null
                )
                // Consuming the event keeps the field from handling this tap.
                return@OnTouchListener true
            }
        }

        return@OnTouchListener false
    }

    /**
     * Same flow as the keyboard Done action, guarded by the loading mode against double taps.
     */
    private val mValidateClickListener = View.OnClickListener {
        if (mValidateButton.isLoadingMode())
            return@OnClickListener

        mValidateButton.startLoadingMode(this)

        ValidTextInputEditText.resetViolations(getInputEditTextAsHashMap())

        viewModel.attachUser(mNumber.text.toString(), mZipCode.text.toString(), object : Callback<ProfileEntity> {
            override fun onSuccess(response: ProfileEntity) {
                onValidateFormSucceed(response)
            }

            override fun onError(code: Int?, error: CHError?) {
                onValidateFormFailed(error)
            }

            override fun onNotInitError(message: String) {
                onValidateFormFailed(null)
            }
        })
    }

    // Appends a "/" after the first typed character and clears the field when it is deleted
    private val mNumberTextWatcher = object : TextWatcher {
        // Holds the number of characters being inserted, copied from beforeTextChanged. Zero means
        // the edit was a deletion.
        private var after: Int = 0

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            this.after = after
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            // Example: typing "4" into an empty field gives after=1, so the text becomes "4/" and
            // the cursor moves to the end. Deleting "/" from "4/" leaves "4" with after=0, so the
            // field is cleared. Each setText re-enters this watcher, but the new lengths (2 and 0)
            // match neither branch, so it does not loop.
            if (s.length == 1 && this.after != 0) {
                mNumber.setText(String.format("%s/", s))
                mNumber.setSelection(mNumber.length())
            } else if (s.length == 1 && this.after == 0) {
                mNumber.setText("")
            }
        }
    }

    /**
     * Only enables the button here; an emptied field is caught by the focus-change check instead.
     */
    private val mZipCodeTextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty())
                handleValidateButton()
        }

        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    }

    /**
     * Pairs each field with a key, so violations can be reset or applied field by field.
     */
    internal fun getInputEditTextAsHashMap(): HashMap<String, ValidTextInputEditText> {
        val map = HashMap<String, ValidTextInputEditText>()

        map["customerId"] = mNumber
        map["postalCode"] = mZipCode

        return map
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calls the base class overload, which takes the layout resource.
        onCreate(R.layout.activity_paper_sign_in)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        when {
            // Returning to an article re-fetches the last article id, then closes this screen.
            endPoint != null && endPoint == ArticleActivity::class.java -> {
                FetchContentManager.fetchContent(
                    null, this, null, SharedPrefManager.getLastArticleId(), false, false, "", "", true
                )
                finish()
            }
            // Beyond the default back handling above, nothing else is done for this endpoint.
            endPoint == MyAccountActivity::class.java -> {
                // do nothing
            }
            else -> {
                // Any other endpoint goes back to the entry activity with CLEAR_TOP, which drops
                // the screens above it.
                animationType = "EXIT_FROM_PROCESS"
                val intent = Intent(mActivity, entryPoint)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun init() {
        initInterface()
        initListeners()
    }

    override fun screenName() = getString(R.string.paper_sign_in_screen_name)

    private fun initInterface() {
        // Must run before any tap, because mInfoTouchListener reads this drawable's bounds.
        mNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.info_bubble, 0)
    }

    private fun initListeners() {
        // Both fields share one focus listener. The number field also gets the info-tap handler
        // and the slash formatter.
        mNumber.onFocusChangeListener = mValidateListener
        mNumber.setOnTouchListener(mInfoTouchListener)
        mNumber.addTextChangedListener(mNumberTextWatcher)

        mZipCode.onFocusChangeListener = mValidateListener
        mZipCode.setOnEditorActionListener(mValidatorEditorListener)
        mZipCode.addTextChangedListener(mZipCodeTextWatcher)

        mNeedHelp.setOnClickListener(mHelpClickListener)
        mClose.setOnClickListener(mCloseClickListener)

        mValidateButton.setOnClickListener(mValidateClickListener)
    }

    internal fun handleValidateButton() {
        // Both fields must be non-empty. The enable or disable step is posted with runOnUiThread,
        // so it always runs on the UI thread.
        if (mNumber.text.toString().isNotEmpty() && mZipCode.text.toString().isNotEmpty()) runOnUiThread {
            mValidateButton.enable()
        } else runOnUiThread {
            mValidateButton.disable()
        }
    }

    /**
     * Passes the profile's first name, the exit animation and the entry point to the confirmation
     * screen. The loader is stopped before navigating.
     */
    internal fun onValidateFormSucceed(profile: ProfileEntity) {
        val intent = Intent(this, PaperAccountCreationConfirmation::class.java)
        intent.putExtra("user_name", profile.firstName)
        intent.putExtra("ANIMATION_TYPE", "EXIT_FROM_PROCESS")
        intent.putExtra("ENTRY_POINT", entryPoint)
        mValidateButton.stopLoadingMode(this)
        startActivity(intent)
    }

    internal fun onValidateFormFailed(error: CHError?) {
        mValidateButton.stopLoadingMode(this)

        // Only violation errors are mapped onto fields. The result of that mapping is ignored.
        if (error is CHViolation) {
            ValidTextInputEditText.setViolations(error.violations, getInputEditTextAsHashMap(), object : Callback<Boolean> {
                override fun onSuccess(response: Boolean) { /** nothing */ }

                override fun onError(code: Int?, error: CHError?) { /** nothing */ }

                override fun onNotInitError(message: String) { /** nothing */ }
            })
        }

        // Shown for every failure, including violations and calls made before initialization.
        Utils.getSnackbar(mValidateButton, R.string.error_ws, 0).show()
    }
}
