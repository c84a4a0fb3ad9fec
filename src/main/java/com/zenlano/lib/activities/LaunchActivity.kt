/*
 * Runs the app's startup sequence, moving from one asynchronous callback to the next. onResume
 * checks the network and starts the launch once. It then waits for Didomi consent and refreshes
 * Firebase Remote Config, and continues whether that refresh succeeds or fails. It then sets up
 * SDKs and asks LaunchViewModel what to show first. The isOnBoardFinished and isInterstitialClosed
 * flags hold redirect back until onboarding and the interstitial have both ended. It then syncs
 * purchases through BillingViewModel, and launchApp opens the customer screen, a redirection
 * intent or HomeXdActivity before finishing.
 */
package com.zenlano.lib.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.SimpleInterface
import com.zenlano.lib.managers.DidomiManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.createAppShortcuts
import com.zenlano.lib.managers.ads.GoogleAdsManager
import com.zenlano.lib.managers.ads.InterstitialListener
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.outbrain.OutbrainManager
import com.zenlano.lib.objects.LauncherViewModelResponse
import com.zenlano.lib.tools.DeeplinkHelper
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.tools.createUUIDIfNeeded
import com.zenlano.lib.tools.determineAdvertisingInfo
import com.zenlano.lib.tools.displayDialog
import com.zenlano.lib.viewmodels.BillingViewModel
import com.zenlano.lib.viewmodels.LaunchViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Hashtable

/**
 * Launcher activity: checks user consent and remote configuration, then launches the home screen
 * or the customer screen.
 */
class LaunchActivity : AppCompatActivity() {

    companion object {
        val tag = LaunchActivity::class.java.simpleName
        const val requestCodeForOnBoarding = 10705
    }

    //region Private attributes

    /** Used to be able to dismiss dialog when the activity is destroyed. */
    private var dialogInterface: DialogInterface? = null
    /**
     * Set true in onStart and false in onStop, so the no-network dialog is only shown while the
     * activity is visible.
     */
    private var isRunning = false

    private val vm by viewModel<LaunchViewModel>()

    private val billingViewModel by viewModel<BillingViewModel>()

    /**
     * Both flags start true, and redirect proceeds only when both are true; the onboarding and
     * interstitial branches set their flag false until that step ends.
     */
    private var isInterstitialClosed = true
    private var isOnBoardFinished = true
    private var hasRetryDidomiInit = false
    /**
     * Guards the launch sequence so that later onResume calls do not start consent, advertising
     * info or the UUID step a second time.
     */
    private var isLaunchStarted = false
    /**
     * Extras of the intent that opened this activity, copied onto the home intent in launchApp.
     */
    private var mSchemeBundle: Bundle? = null
    /**
     * Result data from onboarding; when set, launchApp starts it instead of the home screen.
     */
    private var redirectionIntent: Intent? = null
    //endregion

    //region Activity lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {

        // The default night mode is set before super.onCreate, so the delegate applies it when the
        // activity is first created.
        if (UITools.isNightModeEnabled(this)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        super.onCreate(savedInstanceState)

        mSchemeBundle = intent.extras

        setContentView(R.layout.activity_launcher)
    }

    override fun onResume() {

        super.onResume()

        Log.i(tag, "Start Launch...")

        // The network check comes before the isLaunchStarted check, so every resume without
        // network shows the dialog, even after the launch has started.
        if (!Utils.isNetworkOk(this)) {

            Log.e(tag, "Stop Launch cuz no network available")

            displayNoNetwork()

        } else if (!isLaunchStarted) {

            isLaunchStarted = true

            determineAdvertisingInfo()

            createUUIDIfNeeded()

            checkUserConsent()

        }
    }

    override fun onStart() {

        super.onStart()

        isRunning = true
    }

    override fun onStop() {

        super.onStop()

        isRunning = false
    }

    override fun onDestroy() {

        // Dismissing here keeps a shown dialog from outliving the activity's window.
        dialogInterface?.dismiss()

        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode) {
            requestCodeForOnBoarding -> {
                // Any return from onboarding marks it finished, whatever the resultCode. A null
                // data leaves the earlier redirectionIntent in place.
                isOnBoardFinished = true

                if (data != null) {
                    redirectionIntent = data
                }
                redirect()
            }
        }
    }
    //endregion

    //region Private methods

    private fun displayNoNetwork() {

        if (isRunning) {
            // Tapping OK finishes the activity, so the user must relaunch once a connection is
            // back.
            displayDialog(this, R.string.no_connection, android.R.string.ok, DialogInterface.OnClickListener { _, _ -> finish() }, -1, null, false)
        }
    }

    private fun abortMission() {
        // The error dialog is posted to the UI thread before it is displayed.
        runOnUiThread {
            displayDialog(this, resources.getString(R.string.error_happened), R.string.ok, DialogInterface.OnClickListener { _, _ -> finish() }, null, null, false)
        }
    }

    private fun checkUserConsent() {

        Log.i(tag, "Start Didomi check...")

        // Only a false value moves the launch forward. While consent still has to be collected,
        // the flow waits until this LiveData emits false.
        DidomiManager.isConsentShouldBeCollected.observe(this, Observer { isConsentShouldBeCollected ->
            if (!isConsentShouldBeCollected) {
                initLaunchingProcess()
            }
        })
        // Aborts only when an error arrives after a retry has already been made; any other
        // error resets Didomi, re-inits it and marks the retry as used.
        DidomiManager.isAnErrorOccurred.observe(this, Observer { error ->
            if (!error) return@Observer
            Log.e(tag, "Didomi error")
            // Retry the Didomi init once before aborting
            if (error && hasRetryDidomiInit) {
                abortMission()
            } else {
                hasRetryDidomiInit = true
                DidomiManager.reset()
                DidomiManager.init(App.mInstance!!, true)
            }
        })
        // The Didomi UI is set up two seconds later on the main thread. This happens after both
        // observers are registered, so their results are caught.
        Handler().postDelayed({ DidomiManager.setupUI(this) }, 2000)
    }

    private fun initLaunchingProcess() {

        Log.i(tag, "Start Crashlytics")
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        Log.i(tag, "Get Firebase config...")
        // Both callbacks continue the launch, so a failed config fetch does not block startup.
        FirebaseRC.refresh(this, object: SimpleInterface<Any>{
            override fun onSuccess(result: Any?) {
                Log.i(tag, "Firebase config has been retrieved")
                onFetchFirebaseConfigurationFinished()
            }
            override fun onFailed() {
                Log.e(tag, "Cannot retrieve Firebase config")
                onFetchFirebaseConfigurationFinished()
            }
        })
    }

    private fun onFetchFirebaseConfigurationFinished() {

        Log.i(tag, "Init SDKs")
        initSdks()

        SelligentManager.register()
        // The app version is sent as an event under the APP_VERSION key.
        SelligentManager.sendEvent(Hashtable<String, String>().apply { put("APP_VERSION", "12.1.1") })

        SelligentManager.sendDarkModeTag()

        createAppShortcuts(applicationContext)

        SharedPrefManager.resetArticleBottomBarCloseTimestamp()

        // Each response sets the gating flags. Onboarding and interstitial clear their own flag
        // and wait; any other response sets both to true and redirects at once.
        vm.actionToDo.observe(this, Observer { actionToDoResult ->

            (actionToDoResult as? LauncherViewModelResponse)?.let { actionToDo ->

                when(actionToDo) {
                    is LauncherViewModelResponse.OnBoarding -> {

                        Log.i(tag, "Display onboarding...")

                        isOnBoardFinished = false

                        startOnBoarding()
                    }

                    is LauncherViewModelResponse.OnDisplayInterstitial-> {

                        Log.i(tag, "Display interstitial...")

                        isInterstitialClosed = false

                        requestInterstitial()
                    }

                    else -> {

                        Log.i(tag, "Continue launch process...")
                        isInterstitialClosed = true
                        isOnBoardFinished = true
                        redirect()
                    }
                }
            }
        })

        // Triggers the response observed above, passing whether the launch came from a CH deeplink
        // and the app's files directory.
        vm.getActionToDo(DeeplinkHelper.isCHDeeplink(this), filesDir)
    }

    private fun initSdks() {

        // Xiti only records the launch screen if the user accepted that Didomi vendor.
        if (DidomiManager.isVendorAcceptedByUser("c:atinterne-MF2Wc9bm")) {
            Xiti.sendScreenOther("launch")
        }

        // Outbrain is only set up when Remote Config enables it.
        if (FirebaseRC.outbrainConfig.isOutbrainEnabled()) {
            OutbrainManager.init(this@LaunchActivity)
        }
    }

    private fun requestInterstitial()
    {
        GoogleAdsManager.showInterstitial(this, true, object : InterstitialListener {
            override fun onClosed() {
                // The flag makes redirect run only once, even if onClosed is called again.
                if (!isInterstitialClosed) {
                    isInterstitialClosed = true
                    redirect()
                }
            }
        })
    }

    private fun redirect()
    {
        // For example, when onboarding is shown, isOnBoardFinished stays false until
        // onActivityResult sets it true and calls redirect again.
        if (isOnBoardFinished && isInterstitialClosed) {
            checkActivePurchases()
        }
    }

    /**
     * Syncs the user's purchases once billing is ready, then launches the app.
     */
    private fun checkActivePurchases() {

        // The session counter is incremented on every pass through here, before the billing
        // checks.
        vm.incrementNumberOfSessions()

        // If Remote Config is unavailable or the network has dropped, the launch stops at the
        // no-network dialog instead of the billing flow.
        if (!FirebaseRC.isNotAvailable(this) && Utils.isNetworkOk(this)) {

            // The observer is registered before initBilling, so the READY state reaches it. Sync
            // success and failure both go on to launchApp.
            billingViewModel.billingFlowState.observe(this, Observer { billingFlowState ->

                if (billingFlowState == BillingViewModel.BillingFlowState.READY) {

                    billingViewModel.syncPurchases(object : SimpleInterface<Boolean> {
                        override fun onSuccess(result: Boolean?) {
                            Log.i(tag, "Purchases sync OK")
                            launchApp()
                        }

                        override fun onFailed() {
                            Log.w(tag, "Purchases sync KO !")
                            launchApp()
                        }
                    })

                }
            })
            billingViewModel.initBilling()
        } else {
            Log.e(tag, "Firebase RC is not available!")
            displayNoNetwork()
        }
    }

    internal fun launchApp() {

        // The token refresh is started with a null callback, and the launch goes on without
        // waiting for it.
        if (ProfileManager.isConnected() && Utils.isNetworkOk(this)) {
            ProfileManager.refreshToken(null)
        }

        // Show the sign in/up screen when an account needs to be created
        if (ProfileManager.needToCreateAccount()) {
            CustomerActivity.display(
                this,
                CustomerActivity.Screen.SIGN_IN_OR_UP,
                CustomerActivity.FromScreenBundle(CustomerActivity.FromScreenBundle.FromScreen.LAUNCH, null))
        } else if (redirectionIntent != null) {
            Log.i(tag, "On activity result intent starting...")
            startActivity(redirectionIntent)
        } else {
            Log.i(tag, "Go to home...")
            val intentHome = Intent(this, HomeXdActivity::class.java)

            intentHome.extras?.let { bundle ->
                intentHome.putExtras(bundle)
            }

            // The original launch extras are added to the home intent, carrying them into
            // HomeXdActivity.
            mSchemeBundle?.let { bundle ->
                intentHome.putExtras(bundle)
            }
            startActivity(intentHome)
        }

        // Finishing removes this launcher from the back stack, whichever screen was started.
        finish()
    }

    private fun startOnBoarding() {
        // The request code lets onActivityResult recognise this result and resume the launch.
        startActivityForResult(Intent(this, OnBoardActivity::class.java), requestCodeForOnBoarding)
    }

    //endregion
}
