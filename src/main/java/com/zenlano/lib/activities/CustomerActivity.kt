/*
 * Hosts the sign-in, sign-up, forgot-password and confirmation screens as fragments in one
 * container, starting from a Screen value passed in the launching intent. Fragments call back
 * through the ActionCallback methods, many of which route to showScreen, which swaps the fragment,
 * pushes a back-stack entry named after the screen, then updates the top bar and currentScreen.
 * Back handling reads the name of the top back-stack entry to recover currentScreen, so entry
 * names and Screen names must stay in step. startingScreen, fixed in onCreate, decides the sign-up
 * mode, whether the left icon is a cross or an arrow, and where a finished login leads. Provider
 * sign-ins record providerUsed first so onActivityResult knows when to forward results to the
 * Google client.
 */
package com.zenlano.lib.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources

import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.valredex.xprconnect.XPRConnect
import com.valredex.xprconnect.network.ProviderSignInCallback
import com.valredex.xprconnect.network.SignInErrorCode
import com.zenlano.lib.R
import com.zenlano.lib.activities.CustomerActivity.FromScreenBundle.FromScreen
import com.zenlano.lib.databinding.ActivityCustomerBinding
import com.zenlano.lib.extensions.setGone
import com.zenlano.lib.extensions.setVisible
import com.zenlano.lib.fragments.customer.CustomerFragment
import com.zenlano.lib.fragments.customer.ForgotPasswordFragment
import com.zenlano.lib.fragments.customer.PaperSignInFragment
import com.zenlano.lib.fragments.customer.SignInFragment
import com.zenlano.lib.fragments.customer.SignInOrUpFragment
import com.zenlano.lib.fragments.customer.SignUpConfirmationFragment
import com.zenlano.lib.fragments.customer.SignUpFragment
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.FirebaseRC

import kotlin.system.exitProcess

class CustomerActivity : AppCompatActivity(), ActionCallback {

    private val logTag: String = "CustomerActivity"

    private lateinit var binding: ActivityCustomerBinding
    /**
     * Read from the launch intent; stays null when the activity is started without the fromScreen
     * extra, as returnToSignIn does.
     */
    private var fromScreenBundle: FromScreenBundle? = null
    /**
     * Screen the activity opened on; set once in onCreate and compared against in showScreen,
     * onBackPressed, the right-text listener and onLoginFinished.
     */
    private lateinit var startingScreen: Screen
    /**
     * Screen whose fragment is displayed, kept in step by showScreen and onBackPressed; the top
     * bar and click listeners branch on it.
     */
    private lateinit var currentScreen: Screen
    /**
     * True for 2000 ms after a first back press on SIGN_IN_OR_UP; a second press in that window
     * exits.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * Set just before a provider sign-in starts; onActivityResult forwards results to the Google
     * client only when this is GOOGLE.
     */
    private var providerUsed: Provider? = null

    val fromScreen: FromScreen?
        get() = fromScreenBundle?.fromScreen

    companion object {

        private const val tag = "CustomerActivity"
        private const val ARG_SCREEN_TO_DISPLAY = "screenToDisplay"
        private const val ARG_FROM_SCREEN = "fromScreen"

        /**
         * Sends the screen as its enum ordinal and the bundle as a Parcelable under the same keys
         * onCreate reads back.
         */
        fun display(context: Context, screen: Screen, bundle: FromScreenBundle) {
            val intent = Intent(context, CustomerActivity::class.java).apply {
                putExtra(ARG_SCREEN_TO_DISPLAY, screen.ordinal)
                putExtra(ARG_FROM_SCREEN, bundle)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCustomerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        fromScreenBundle = intent.getParcelableExtra(ARG_FROM_SCREEN)

        // A missing screen extra falls back to SIGN_IN; the int indexes Screen.values(), so a
        // value outside its range throws ArrayIndexOutOfBoundsException.
        val startingScreen = Screen.values()[intent.getIntExtra(ARG_SCREEN_TO_DISPLAY, Screen.SIGN_IN.ordinal)]
        this.startingScreen = startingScreen
        this.currentScreen = startingScreen

        binding.activityCustomerTopBar.setOnRightTextClickListener(onRightTextClickListener)
        binding.activityCustomerTopBar.setOnCloseClickListener(onCloseClickListener)

        // On recreation the fragment manager restores the fragment and back stack itself, so the
        // first screen is only shown on a fresh start.
        if (savedInstanceState == null) {
            showScreen(startingScreen)
        }
    }

    /**
     * Confirmation screens bypass the back stack: sign-up confirmation closes the activity and
     * forgot-password confirmation restarts at sign-in, while SIGN_IN_OR_UP needs two presses to
     * exit.
     */
    override fun onBackPressed() {
        when (currentScreen) {
            Screen.SIGN_UP_CONFIRMATION -> {
                finish()
            }
            Screen.FORGOT_PASSWORD_CONFIRMATION -> {
                returnToSignIn()
            }
            Screen.SIGN_IN_OR_UP -> {
                onDoubleBackPressed()
            }
            else -> {
                // Pops the top fragment transaction, or finishes the activity when the stack is
                // empty; the name of the entry left on top then identifies the visible screen.
                // Example: start on SIGN_IN, then SIGN_UP, then FORGOT_PASSWORD; back pops
                // FORGOT_PASSWORD and the top entry name SIGN_UP becomes currentScreen.
                super.onBackPressed()
                if (supportFragmentManager.backStackEntryCount > 0) {
                    val screenName = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name
                    screenName?.also { name ->
                        try {
                            val screen = Screen.valueOf(name)
                            currentScreen = screen
                            updateTopBar(screen)
                        } catch (e: IllegalArgumentException) {
                            Log.e(logTag, "Cannot find a screen for name $name")
                        }
                    }
                } else {
                    // No entries left means only the starting screen remains, since showScreen
                    // does not stack it when the stack is empty.
                    currentScreen = startingScreen
                    updateTopBar(startingScreen)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        providerUsed?.apply {
            if (this == Provider.GOOGLE){
                XPRConnect.google.onActivityResult(requestCode, data)
            }
        }
    }

    private val onRightTextClickListener = View.OnClickListener {
        when (currentScreen) {
            Screen.SIGN_IN -> {
                // SIGN_IN's right text opens sign-up with isPaperUser true through
                // goToPaperSignIn.
                goToPaperSignIn()
            }
            Screen.SIGN_UP -> {
                // If the activity opened on SIGN_IN, a back press pops back to that sign-in
                // fragment instead of stacking a new SIGN_IN on top.
                if (startingScreen == Screen.SIGN_IN) {
                    performOnBackPress()
                } else {
                    goToSignIn()
                }
            }
            else -> {
                //No others screen have right text
            }
        }
    }

    /**
     * Dismisses the keyboard before running the same back logic, which may finish the activity.
     */
    private val onCloseClickListener = View.OnClickListener {
        hideKeyBoard()
        onBackPressed()
    }

    /**
     * isPaperUser only affects SIGN_UP and SIGN_UP_CONFIRMATION; other screens ignore it.
     */
    private fun showScreen(screen: Screen, isPaperUser: Boolean = false) {
        val fragment: CustomerFragment = when (screen) {
            Screen.SIGN_IN -> {
                SignInFragment.newInstance()
            }
            Screen.PAPER_SIGN_IN -> {
                PaperSignInFragment.newInstance()
            }
            Screen.FORGOT_PASSWORD -> {
                ForgotPasswordFragment.newInstance()
            }
            Screen.FORGOT_PASSWORD_CONFIRMATION -> {
                ForgotPasswordFragment.newInstance(true)
            }
            Screen.SIGN_UP_CONFIRMATION -> {
                SignUpConfirmationFragment.newInstance(isPaperUser)
            }
            Screen.SIGN_IN_OR_UP -> {
                SignInOrUpFragment.newInstance(fromScreenBundle?.fromScreen == FromScreen.LANDING_PAGE)
            }
            Screen.SIGN_UP -> {
                // Starting on SIGN_IN_OR_UP always gives FORCED; otherwise premium wins over
                // paper, so a premium user reaching SIGN_UP with isPaperUser true still gets
                // WITH_SUBS.
                val mode = when (startingScreen) {
                    Screen.SIGN_IN_OR_UP -> SignUpFragment.Mode.FORCED
                    else -> {
                        if (ProfileManager.isPremium()) {
                            SignUpFragment.Mode.WITH_SUBS
                        } else if (isPaperUser) {
                            SignUpFragment.Mode.PAPER
                        } else {
                            SignUpFragment.Mode.WITHOUT_SUBS
                        }
                    }
                }
                SignUpFragment.newInstance(mode)
            }
            else -> SignInFragment.newInstance()
        }

        val transaction = supportFragmentManager.beginTransaction()
            .replace(binding.activityCustomerContainer.id, fragment)

        // The starting screen is left off the stack when nothing is stacked yet, so backing out of
        // it finishes the activity; every later screen is stacked under its enum name, which
        // onBackPressed parses back with Screen.valueOf.
        if (screen != startingScreen || supportFragmentManager.backStackEntryCount > 0) {
            transaction.addToBackStack(screen.name)
        }

        // commitAllowingStateLoss lets the switch run even after state has been saved, for example
        // from a sign-in callback, at the cost that the change can be lost if the activity is
        // recreated.
        transaction.commitAllowingStateLoss()

        updateTopBar(screen)

        currentScreen = screen

    }

    private fun updateTopBar(screen: Screen) {
        updateTopBarLeftIconForScreen(screen)
        updateTopBarRightTextForScreen(screen)
    }

    // Top bar left icon (Could be <- or X)
    private fun updateTopBarLeftIconForScreen(screen: Screen) {
        binding.activityCustomerTopBar.findViewById<MaterialButton>(R.id.close_top_bar)?.apply {
            if (screen == Screen.SIGN_IN_OR_UP) {
                setGone()
            } else {
                setVisible()
                // The starting screen gets a close cross because backing out of it closes the
                // activity; other screens get a back arrow.
                val drawable = if (screen == startingScreen) R.drawable.ic_close_black_24dp else R.drawable.ic_arrow_back_black_24dp
                runOnUiThread {
                    icon = AppCompatResources.getDrawable(context, drawable)
                    setIconTint(resources.getColorStateList(R.color.colorOnPrimary, null))
                }
            }
        }
    }

    // Top bar right text (In some screens)
    private fun updateTopBarRightTextForScreen(screen: Screen) {
        runOnUiThread {
            binding.activityCustomerTopBar.findViewById<TextView>(R.id.top_bar_right_text)?.apply {
                when (screen) {
                    Screen.SIGN_IN -> {
                        val isPaperUserMode = ConfigurationManager.getIntValue("paper_user")
                        // Reads as -1 || (value != 0 && premium offers): -1 shows the text, 0
                        // hides it, and any other value shows it only when
                        // FirebaseRC.premiumConfig.isPremiumOffers() is true.
                        if (isPaperUserMode == -1 || isPaperUserMode != 0 && FirebaseRC.premiumConfig.isPremiumOffers()) {
                            text = resources.getText(R.string.paper_subscribe)
                            setVisible()
                        } else {
                            visibility = View.GONE
                        }
                    }
                    Screen.SIGN_UP -> {
                        text = resources.getText(R.string.already_sign_in)
                        setVisible()
                    }
                    else -> {
                        setGone()
                    }
                }
            }
        }
    }

    private fun hideKeyBoard() {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun returnToSignIn() {
        // No extras are set, so the new instance opens on SIGN_IN with a null fromScreenBundle;
        // CLEAR_TOP clears activities above an existing CustomerActivity in the task, and this one
        // then finishes.
        val intent = Intent(this, CustomerActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
        finish()
    }

    private fun onDoubleBackPressed() {
        // A second press while the flag is still set sends the task to the background and ends the
        // process.
        if (doubleBackToExitPressedOnce) {
            moveTaskToBack(true)
            exitProcess(-1)
        }

        this.doubleBackToExitPressedOnce = true
        Toast.makeText(this, R.string.back_again_to_quit, Toast.LENGTH_SHORT).show()
        // Clears the flag after 2000 ms, so presses further apart each just show the toast again.
        Handler(mainLooper).postDelayed({
            doubleBackToExitPressedOnce = false
        }, 2000)
    }

    private fun signInWithGoogle(){
        XPRConnect.google.signIn(this, object: ProviderSignInCallback {
            override fun onSignedIn() {
                Log.i(logTag, "Sign in has succeeded")
                onProviderSignInSucceed()
            }

            override fun onFailed(code: SignInErrorCode, message: String?) {
                Log.e(logTag, "Sign in has failed! Code: $code, message: $message")
                // The Google client is signed out after a failure before the error is reported.
                XPRConnect.google.signOut(this@CustomerActivity)
                showProviderSignInError(code, "Google")
            }
        })
    }

    private fun signInWithApple(){
        // The provider flow starts only if the user accepts the message dialog; the negative
        // button just dismisses it.
        val builder = AlertDialog.Builder(this, R.style.AppMaterialAlertDialog)
        builder.apply {
            setPositiveButton(R.string.ok) { _, _ ->
                XPRConnect.apple.start(this@CustomerActivity, object: ProviderSignInCallback {
                    override fun onSignedIn() {
                        Log.i(logTag, "Sign in has succeeded")
                        onProviderSignInSucceed()
                    }

                    override fun onFailed(code: SignInErrorCode, message: String?) {
                        Log.e(logTag, "Sign in has failed! Code: $code, message: $message")
                        if (ProfileManager.isConnected()) {
                            // A profile exists, so the sign in is treated as succeeded despite the reported failure
                            Log.e(logTag, "But I have a profile instance. Maybe Firebase activity for Apple sign in failed to redirect properly");
                            onProviderSignInSucceed()
                        } else {
                            XPRConnect.apple.signOut()
                            showProviderSignInError(code, "Apple")
                        }
                    }
                })
            }
            setNegativeButton(R.string.action_cancel) { di, _ ->
                di.dismiss()
            }
            setMessage(getString(R.string.signup_apple_advertising))
        }
        builder.create().show()
    }

    /**
     * Both providers land on SIGN_UP_CONFIRMATION with isPaperUser false, pushed onto the back
     * stack.
     */
    private fun onProviderSignInSucceed(){
        showScreen(Screen.SIGN_UP_CONFIRMATION)
    }

    private fun showProviderSignInError(code: SignInErrorCode, providerName: String) {
        // A user-cancelled sign-in shows nothing; every other code shows the same snackbar naming
        // the provider.
        if (code != SignInErrorCode.USER_CANCELLED){
            val message = getString(R.string.provider_sign_in_error, providerName)
            Snackbar.make(binding.activityCustomerContainer, message, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds an indefinite snackbar whose share action sends the logs of the provider in
     * providerUsed as plain text.
     */
    private fun showDebugMessage(errorMessage: String?, providerName: String){
        val message = "Erreur: ${if (errorMessage == null) "" else errorMessage}"
        val logs = when(providerUsed){
            Provider.GOOGLE -> XPRConnect.google.logs
            Provider.APPLE -> XPRConnect.apple.logs
            else -> "No logs has been found"
        }
        Snackbar.make(binding.activityCustomerContainer, message, Snackbar.LENGTH_INDEFINITE).apply {
            setAction("Partager") {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, "$providerName sign in error")
                intent.putExtra(Intent.EXTRA_TEXT, logs)
                startActivity(Intent.createChooser(intent, getString(R.string.action_share)))
            }
        }.show()
    }

    /**
     * Opened on SIGN_IN_OR_UP, a finished login continues to sign-up confirmation; from any other
     * start the activity just closes.
     */
    override fun onLoginFinished() {
        when (startingScreen) {
            Screen.SIGN_IN_OR_UP -> {
                goToSignUpConfirmation(false)
            }
            else -> {
                finish()
            }
        }
    }

    override fun hideKeyboard() {
        hideKeyBoard()
    }

    override fun goToForgotPassword() {
        showScreen(Screen.FORGOT_PASSWORD)
    }

    override fun goToSignUp(isPaperUser: Boolean) {
        showScreen(Screen.SIGN_UP, isPaperUser)
    }

    override fun goToSignIn() {
        showScreen(Screen.SIGN_IN)
    }

    override fun hideTopBarRightText() {
        binding.activityCustomerTopBar.hideRightText()
    }

    override fun goToPaperSignIn() {
        // Routes to the SIGN_UP screen with isPaperUser true, which selects PAPER mode unless the
        // user is premium or the activity started on SIGN_IN_OR_UP.
        goToSignUp(isPaperUser = true)
    }

    override fun goToSignUpConfirmation(isPaperUser: Boolean) {
        showScreen(Screen.SIGN_UP_CONFIRMATION, isPaperUser)
    }

    override fun performOnBackPress() {
        onBackPressed()
    }

    override fun goToLandingPage() {
        LandingPageOffers.displayLandingPageActivity(this, HomeXdActivity::class.java)
        finish()
    }

    override fun goToAccount() {
        val intent = Intent(this, MyAccountActivity::class.java)
        intent.putExtra("ANIMATION_TYPE", "ONE_SCREEN")
        intent.putExtra("ENTRY_POINT", HomeXdActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun goToHome() {
        val intent = Intent(this, HomeXdActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK starts home in a fresh task, removing this activity and the
            // rest of the old task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }

    override fun goToForgotPasswordConfirmation() {
        showScreen(Screen.FORGOT_PASSWORD_CONFIRMATION)
    }

    override fun close() {
        // When opened from LAUNCH, the launch intent's extras are forwarded to HomeXdActivity
        // before this activity closes; from elsewhere it just finishes.
        if (fromScreenBundle?.fromScreen == FromScreen.LAUNCH) {
            val intent = Intent(this, HomeXdActivity::class.java)
            this.intent.extras?.let { intent.putExtras(it) }
            startActivity(intent)
        }
        finish()
    }

    override fun clearStackAndGoToSignIn() {
        returnToSignIn()
    }

    override fun doGoogleSignIn() {
        // providerUsed is set before sign-in starts so the later onActivityResult can route the
        // result.
        providerUsed = Provider.GOOGLE
        signInWithGoogle()
    }

    override fun doAppleSignIn(){
        providerUsed = Provider.APPLE
        signInWithApple()
    }

    /**
     * Travels between display and onCreate as an ordinal, so the intent carries a position in this
     * order.
     */
    enum class Screen {
        SIGN_IN,
        PAPER_SIGN_IN,
        SIGN_UP,
        SIGN_IN_OR_UP,
        FORGOT_PASSWORD,
        FORGOT_PASSWORD_CONFIRMATION,
        SIGN_UP_CONFIRMATION
    }

    enum class Provider {
        APPLE,
        GOOGLE
    }

    /**
     * Written as the FromScreen ordinal and then the nullable articleId; the Parcel constructor
     * must read them back in that same order.
     */
    data class FromScreenBundle(val fromScreen: FromScreen, val articleId: String?): Parcelable {

        constructor(parcel: Parcel) : this(
            FromScreen.values()[parcel.readInt()],
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(fromScreen.ordinal)
            parcel.writeString(articleId)
        }

        override fun describeContents(): Int {
            return 0
        }

        enum class FromScreen {
            ARTICLE, HOME_A_LA_UNE, HOME_HEBDO, HOME_MENU,
            HEBDO, TRACK_LIST, LANDING_PAGE, SIGN_IN_OR_SIGN_UP,
            LAUNCH, ACCOUNT
        }

        /**
         * CREATOR is the Parcelable factory the platform uses to rebuild instances, as
         * getParcelableExtra in onCreate does.
         */
        companion object CREATOR : Parcelable.Creator<FromScreenBundle> {
            override fun createFromParcel(parcel: Parcel): FromScreenBundle {
                return FromScreenBundle(parcel)
            }

            override fun newArray(size: Int): Array<FromScreenBundle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
