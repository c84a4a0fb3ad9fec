/*
 * Shows the signed-in user's account screen: editable first and last name, a subscription block
 * chosen from the stored profile, and links opened in custom tabs. `init` sets up the blocks,
 * fills the fields from `ProfileManager.profileLiveData` and attaches listeners; later `onStart`
 * calls refill the same views. Each name keystroke is checked against `RegexFormat.NAME`, and
 * `validityCallback` enables the validate button only while both names pass. Validation sends only
 * the changed names through `XPRConnect.CH.updateProfile`; the callbacks then stop the button's
 * loading state and either confirm or show server errors. Back navigation is decided by
 * `endPoint`, falling back to `entryPoint`.
 */
package com.zenlano.lib.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.valredex.xprconnect.XPRConnect
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.valredex.xprconnect.network.ch.objects.errors.CHViolation
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ActivityMyAccountBinding
import com.zenlano.lib.enums.RegexFormat
import com.zenlano.lib.extensions.setGone
import com.zenlano.lib.extensions.setVisible
import com.zenlano.lib.managers.FetchContentManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.ChromeCustomTabs
import com.zenlano.lib.tools.DateAndTimeUtils
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.displayDialog
import com.zenlano.lib.viewmodels.BillingViewModel
import com.zenlano.lib.views.ValidTextInputEditText
import org.json.JSONException
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.Serializable
import java.util.HashMap

class MyAccountActivity : ChBaseActivity() {


    // ===========
    // Variables
    // ===========
    lateinit var binding: ActivityMyAccountBinding
    private val tag = javaClass.simpleName
    /**
     * Stays true only until the first `onStart`, which is skipped. Every later `onStart` refills
     * the names and the subscription block, for example after returning from the offers page or a
     * browser tab.
     */
    private var firstStart = true
    /**
     * Resolved lazily through Koin; only used to decide whether the unsubscribe link is shown.
     */
    private val billingViewModel: BillingViewModel by viewModel()

    // ==================
    // OVERRIDE FUNCTION
    // ==================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyAccountBinding.inflate(layoutInflater)
        // `binding` must be inflated before this call, because everything later reads views
        // through it.
        onCreate(binding.root)
    }

    override fun onStart() {
        super.onStart()
        // `init` already fills the screen, so only returning visits reload the profile here. Those
        // reloads run after the text watchers exist, so their `setText` calls also trigger the
        // watchers' validation.
        if (firstStart) {
            firstStart = false
        } else {
            this.fillFromUser()
            this.initBlocAbo()
        }
    }

    /**
     * `fillFromUser` runs before `initChangedTextListeners`, so the first `setText` calls do not
     * go through the watchers or `validityCallback`; the button is simply left disabled.
     */
    override fun init() {
        this.initBlocAbo()
        this.fillFromUser()
        this.initListeners()
        this.initChangedTextListeners()
    }

    /**
     * Three exits. If `endPoint` is `ArticleActivity`, the last article is fetched again through
     * `FetchContentManager`. Any other `endPoint` opens `HomeXdActivity` with `CLEAR_TOP`. Without
     * an `endPoint`, the default back runs, then `entryPoint` is restarted with itself as
     * `ENTRY_POINT`, and this activity is finished.
     */
    override fun onBackPressed() {
        Utils.hideSoftKeyboard(this)
        // Set before any branch below, so whichever navigation follows carries this animation
        // type.
        animationType = "EXIT_FROM_PROCESS"
        // Inside `apply`, `this` is the `endPoint` class, so the check compares classes. The
        // activity is reached only through `this@MyAccountActivity`.
        endPoint?.apply {
            if (this == ArticleActivity::class.java) {
                FetchContentManager.fetchContent(
                    binding.topBar,
                    this@MyAccountActivity,
                    null,
                    SharedPrefManager.getLastArticleId(),
                    false,
                    false,
                    "",
                    "",
                    true
                )
            } else {
                val intent = Intent(this@MyAccountActivity, HomeXdActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this@MyAccountActivity.startActivity(intent)
            }
        } ?: run {
            super.onBackPressed()
            // In this `run` block `this` is the activity again, so `entryPoint` and `mActivity`
            // are its own members.
            val intent = Intent(this@MyAccountActivity.mActivity, this.entryPoint)
            intent.putExtra("ENTRY_POINT", this.entryPoint as Serializable)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            this@MyAccountActivity.startActivity(intent)
            this@MyAccountActivity.finish()
        }
    }


    override fun screenName() = "mon-compte"

    // =============
    // My Functions
    // =============
    /**
     * Init the listeners for this activity. No call of findviewbyid here.
     */
    private fun initListeners() {
        binding.topBar.setOnCloseClickListener {
            onBackPressed()
        }
        // The right-hand top bar text asks for confirmation first. Only OK disconnects the
        // profile, and it then reuses the same back navigation. Cancel passes no action.
        binding.topBar.setOnRightTextClickListener {
            displayDialog(this@MyAccountActivity,
                null,
                R.string.remove_user,
                R.string.ok,
                {
                    ProfileManager.disconnect()

                    onBackPressed()
                },
                android.R.string.cancel,
                null,
                true
            )
        }

        binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountValidate.setOnClickListener {
            onValidateClick()
        }

        // Both identity links open in a custom tab. Their URLs are read from
        // `FirebaseRC.accountConfig` at click time, not when the listener is set.
        binding.contentMyAccount.contentMyAccountId.myAccountMyIdText2.setOnClickListener { ChromeCustomTabs.launchStandardTab(this, FirebaseRC.accountConfig.allAccountEmailLink()) }
        binding.contentMyAccount.contentMyAccountId.myAccountMyIdText3.setOnClickListener { ChromeCustomTabs.launchStandardTab(this, FirebaseRC.accountConfig.allAccountPasswordLink()) }

        // One listener is shared by the subscribed and the non-subscribed blocks, so both lead to
        // the same offers screen.
        val myAboClickListener = View.OnClickListener {
            launchActivity(LandingPageOffers::class.java)
        }
        binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboText2.setOnClickListener(myAboClickListener)
        binding.contentMyAccount.contentMyAccountNoAbo.myAccountNoAboText2.setOnClickListener(myAboClickListener)

        // Opens the paper sign-in screen, tagged as coming from the account screen.
        binding.contentMyAccount.contentMyAccountNoAbo.myAccountNoAboText4.setOnClickListener { v ->
            CustomerActivity.display(
                v.context, CustomerActivity.Screen.PAPER_SIGN_IN,
                CustomerActivity.FromScreenBundle(CustomerActivity.FromScreenBundle.FromScreen.ACCOUNT, null)
            )
        }
        binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboText5.setOnClickListener {
            Utils.getMag(this)
        }

        binding.contentMyAccount.contentMyAccountPaper.myAccountPaperText3.setOnClickListener { ChromeCustomTabs.launchStandardTab(this, FirebaseRC.accountConfig.allAccountPaperLink()) }

        binding.contentMyAccount.myAccountUnsub.setOnClickListener { ChromeCustomTabs.launchStandardTab(this, FirebaseRC.accountConfig.userAccountUnsubscribeLink()) }
        binding.contentMyAccount.myAccountLegals.setOnClickListener { ChromeCustomTabs.launchStandardTab(this, FirebaseRC.externalConfig.urlCgu()) }
    }

    /**
     * Passes this class as `ENTRY_POINT` with the `FROM_PROCESS` animation type. This activity is
     * not finished, so it stays on the back stack under the launched screen.
     */
    private fun launchActivity(classToLaunch: Class<*>) {
        val intent = Intent(this.mActivity, classToLaunch)
        intent.putExtra("ANIMATION_TYPE", "FROM_PROCESS")
        intent.putExtra("ENTRY_POINT", MyAccountActivity::class.java as Serializable)
        this.startActivity(intent)
    }

    /**
     * Both watchers revalidate on every change and show `invalid_name` under a failing field.
     * Through `validityCallback`, each change also recomputes the validate button state.
     */
    private fun initChangedTextListeners() {
        binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountLastname.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountLastname.updateValidityShowError(this@MyAccountActivity, RegexFormat.NAME, getString(R.string.invalid_name), false, validityCallback)
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })

        binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountFirstname.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountFirstname.updateValidityShowError(this@MyAccountActivity, RegexFormat.NAME, getString(R.string.invalid_name), false, validityCallback)
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
    }

    /**
     * The keyboard is hidden and the button enters loading mode before the request. Only edited
     * fields go into the body, so a click with only the first name changed sends `{"firstName":
     * ...}` alone.
     */
    private fun onValidateClick() {
        Utils.hideSoftKeyboard(this)
        binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountValidate.startLoadingMode(this)

        val jsonObject = JsonObject()
        try {
            // =========================================
            // Firstname - Lastname
            // =========================================

            when {
                binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountLastname.hasChange() -> {
                    binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountLastname.text?.toString()?.let { jsonObject.addProperty("lastName", it) }
                    // The change flag is cleared as soon as the value is copied, before the server
                    // has answered.
                    binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountLastname.hasChange(false)
                }
            }
            when {
                binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountFirstname.hasChange() -> {
                    binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountFirstname.text?.toString()?.let { jsonObject.addProperty("firstName", it) }
                    binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountFirstname.hasChange(false)
                }
            }
        } catch (exception: JSONException) {
            Log.e(tag, "onValidateClick: exception: $exception")
        }

        // The keys match the JSON property names above, so server violations for `firstName` and
        // `lastName` can be routed back to their fields.
        val errorEtMap = HashMap<String, ValidTextInputEditText>()
        errorEtMap["firstName"] = binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountFirstname
        errorEtMap["lastName"] = binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountLastname

        // Clears the errors left by a previous attempt before the new request starts.
        ValidTextInputEditText.resetViolations(errorEtMap)

        // Every UI change in these callbacks is posted with `runOnUiThread`.
        XPRConnect.CH.updateProfile(jsonObject, object : Callback<ProfileEntity> {
            override fun onSuccess(response: ProfileEntity) {
                runOnUiThread {
                    binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountValidate.stopLoadingMode(this@MyAccountActivity)
                    // After success the button stays disabled until an edit fires
                    // `validityCallback` again.
                    binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountValidate.disable()
                    Snackbar.make(
                        binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountValidate,
                        R.string.my_account_snackarb_text_success_update,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onError(code: Int?, error: CHError?) {
                handleUpdateProfileError(errorEtMap, code, error)
            }

            // A not-initialised state is wrapped in a `CHError` with a null code, so it follows
            // the same error path as a server failure.
            override fun onNotInitError(message: String) {
                handleUpdateProfileError(errorEtMap, null, CHError(null, message))
            }
        })
    }

    /**
     * Makes two separate UI posts. The first stops loading and, only for a `CHViolation`, marks
     * the offending fields. The second always shows the failure snackbar and the default
     * web-service error. A violation therefore shows both field errors and the generic messages.
     */
    private fun handleUpdateProfileError(errorEtMap: HashMap<String, ValidTextInputEditText>, code: Int?, error: CHError?) {
        this@MyAccountActivity.runOnUiThread {
            binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountValidate.stopLoadingMode(this@MyAccountActivity)
            if (error is CHViolation) {
                // If the violations cannot be applied to the fields, an `error_ws` snackbar is
                // shown on the validate button.
                ValidTextInputEditText.setViolations(
                    error.violations,
                    errorEtMap,
                    object : Callback<Boolean> {
                        override fun onSuccess(response: Boolean) {}

                        override fun onError(code: Int?, error: CHError?) {
                            Utils.getSnackbar(binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountValidate, R.string.error_ws, Snackbar.LENGTH_LONG).show()
                        }

                        override fun onNotInitError(message: String) {
                            Utils.getSnackbar(binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountValidate, R.string.error_ws, Snackbar.LENGTH_LONG).show()
                        }
                    })
            }
        }

        Log.e(tag, "Update profile has failed with: $code: ${error?.message}")
        this@MyAccountActivity.runOnUiThread {
            Snackbar.make(
                binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountValidate,
                R.string.my_account_snackbar_failure_update,
                Snackbar.LENGTH_SHORT
            ).show()

            Utils.showDefaultErrorWS(binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountValidate)
        }
    }

    /**
     * Requires both names to be valid. For example, a valid first name with an invalid last name
     * disables the button.
     */
    private fun updateValidityState() {
        if (binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountFirstname.isValid() && binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountLastname.isValid()) {
            this.runOnUiThread { binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountValidate.enable() }
        } else {
            this.runOnUiThread { binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountValidate.disable() }
        }
    }

    /**
     * Shared by both name watchers. It is created with the activity, before `init` attaches the
     * watchers that use it.
     */
    private val validityCallback = ValidTextInputEditText.UpdateCallBack { updateValidityState() }

    /**
     * When the remote premium flag is off, all three blocks are hidden and nothing else is
     * evaluated. For a premium profile, `isPremium` is checked before `isPaper`, so a subscription
     * with both set shows only the digital block. If neither is set, or `chSubscription` is null,
     * visibility is left as it was.
     */
    private fun initBlocAbo() {
        if (!FirebaseRC.premiumConfig.isPremiumOffers()) {
            binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboContainer.setGone()
            binding.contentMyAccount.contentMyAccountNoAbo.myAccountNoAboContainer.setGone()
            binding.contentMyAccount.contentMyAccountPaper.myAccountPaperContainer.setGone()
            return
        }

        when {
            ProfileManager.isPremium() -> {
                val profileEntity: ProfileEntity? = ProfileManager.profileLiveData.value
                profileEntity?.chSubscription?.let {
                    when {
                        it.isPremium -> {
                            binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboContainer.setVisible()
                            binding.contentMyAccount.contentMyAccountNoAbo.myAccountNoAboContainer.setGone()
                            binding.contentMyAccount.contentMyAccountPaper.myAccountPaperContainer.setGone()
                            // Nothing in this method hides the unsubscribe link again, so once
                            // shown it stays visible while the activity lives.
                            if (billingViewModel.hasLocalPurchaseToSync()) {
                                binding.contentMyAccount.myAccountUnsub.setVisible()
                            }
                        }
                        it.isPaper -> {
                            binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboContainer.setGone()
                            binding.contentMyAccount.contentMyAccountNoAbo.myAccountNoAboContainer.setGone()
                            binding.contentMyAccount.contentMyAccountPaper.myAccountPaperContainer.setVisible()
                        }
                    }
                }
            }
            else -> {
                binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboContainer.setGone()
                binding.contentMyAccount.contentMyAccountNoAbo.myAccountNoAboContainer.setVisible()
                binding.contentMyAccount.contentMyAccountPaper.myAccountPaperContainer.setGone()
            }
        }
    }


    /**
     * With no profile in `profileLiveData`, no view changes. Otherwise the names are reloaded and
     * validated without an error message. The button is disabled because the fields now match the
     * stored profile.
     */
    private fun fillFromUser() {
        val profileEntity: ProfileEntity? = ProfileManager.profileLiveData.value
        profileEntity?.let {
            binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountLastname.setText(it.lastName)
            binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountLastname.updateValidity(this, RegexFormat.NAME, null)
            binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountFirstname.setText(it.firstName)
            binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountFirstname.updateValidity(this, RegexFormat.NAME, null)
            binding.contentMyAccount.contentMyAccountPersonnalInfos.myAccountValidate.disable()

            val chSubscription = it.chSubscription
            when {
                chSubscription != null -> {
                    when {
                        // The customer id fills the first line of both the digital and the paper
                        // block, whichever of them `initBlocAbo` shows.
                        it.customerId.parameterIsNotNull() -> {
                            binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboText1.text = getString(R.string.my_account_my_abo_text_1, it.customerId)
                            binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboText1.setVisible()
                            binding.contentMyAccount.contentMyAccountPaper.myAccountPaperText1.text = getString(R.string.my_account_my_abo_text_1, it.customerId)
                            binding.contentMyAccount.contentMyAccountPaper.myAccountPaperText1.setVisible()
                        }
                        else -> {
                            binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboText1.setGone()
                            binding.contentMyAccount.contentMyAccountPaper.myAccountPaperText1.setGone()
                        }
                    }
                    // A formatted start date X becomes "le X". If the formatter returns null, an
                    // empty string goes into `my_account_my_abo_text_2`.
                    val date = DateAndTimeUtils.getFormattedDate(chSubscription.startDate)?.let { value -> "le $value" } ?: ""
                    binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboText2.text = getString(R.string.my_account_my_abo_text_2, date)
                    binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboText2.setVisible()
                    when {
                        // The end-date line appears only when `endDate` is neither null nor the
                        // literal text "null".
                        chSubscription.endDate.parameterIsNotNull() -> {
                            val endDate = DateAndTimeUtils.getFormattedDate(chSubscription.endDate)
                            binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboText4.text = getString(R.string.my_account_my_abo_text_4, endDate)
                            binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboText4.setVisible()
                        }
                        else -> {
                            binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboText4.setGone()
                        }
                    }

                }
                else -> {
                    binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboText1.setGone()
                    binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboText2.setGone()
                    binding.contentMyAccount.contentMyAccountAbo.myAccountMyAboText4.setGone()
                }
            }
        }
    }

    /**
     * Treats both null and the text "null" in any letter case as missing. For example, "NULL"
     * gives false and "12345" gives true.
     */
    private fun String?.parameterIsNotNull(): Boolean {
        return this != null && !"null".equals(this, ignoreCase = true)
    }
}
