/*
 * Hosts the bottom-navigation home screen: onCreate restores the selected tab, passes any "scheme"
 * extra to AdjustManager and wires the navigation bar through NavigationListener and
 * NavigationHelper. It then either finishes the task's activities when the remote menu config is
 * missing, or checks for an update and registers as an observer of Pulsar download and playback
 * state. Billing state is observed to sync and acknowledge purchases, and purchases are synced
 * again on each resume. Visibility is tracked in onResume and onPause so download errors only
 * raise dialogs while the screen is shown, and observers are removed in onDestroy.
 */
package com.zenlano.lib.activities

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.widget.Toast
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valredex.xpraudio.downloadaudio.model.DownloadAudioState
import com.valredex.xpraudio.downloadaudio.observable.DownloadAudioStateObservable
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.State
import com.valredex.xpraudio.pulsar.models.AudioStateInformations
import com.zenlano.lib.R
import com.zenlano.lib.fragments.ALaUneFragment
import com.zenlano.lib.fragments.BookmarkFragment
import com.zenlano.lib.fragments.FilInfoFragment
import com.zenlano.lib.fragments.MenuParentFragment
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.SessionManager
import com.zenlano.lib.managers.UpdatePopupManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.NavigationHelper
import com.zenlano.lib.tools.NavigationListener
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.displayDialog
import com.zenlano.lib.tools.displayNoInternetAlertDialog
import com.zenlano.lib.viewmodels.BillingViewModel
import com.zenlano.lib.views.AudioFloatingButton
import com.zenlano.lib.views.CustomAudioBottomSheetFragment
import java.util.Observable
import java.util.Observer
import kotlin.system.exitProcess
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeXdActivity : BaseActivity(), Observer {
    /**
     * Set by the first back press and cleared by a callback 2000 ms later; a second press while it
     * is true exits.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * True only between onResume and onPause; update reads it to skip download error dialogs while
     * the screen is hidden.
     */
    private var activityIsVisible = false
    private val billingViewModel: BillingViewModel by viewModel()
    private val navigation by lazy { findViewById<BottomNavigationView>(R.id.navigation) }
    private val fragmentManager = supportFragmentManager
    private val audioFloatingButton by lazy { findViewById<AudioFloatingButton>(R.id.audio_fab_home) }
    /**
     * Created when the activity is constructed; initAudioBottomSheet later ties it to the floating
     * button.
     */
    private val audioBottomSheetFragment = CustomAudioBottomSheetFragment.newInstance()

    /**
     * Holds the selected tab position and the tab fragments; the position is saved in
     * onSaveInstanceState and read by refresh and navigationPosition.
     */
    private val navigationListener = NavigationListener(this, fragmentManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_xd)

        // READY syncs purchases and the user profile, then acknowledges; FINISHED only
        // acknowledges; every other state is ignored.
        billingViewModel.billingFlowState.observe(this) { state ->
            when (state) {
                BillingViewModel.BillingFlowState.READY -> {
                    billingViewModel.syncPurchasesAndUserProfile(this)
                    billingViewModel.acknowledgePurchasesIfNeeded()
                }
                BillingViewModel.BillingFlowState.FINISHED -> {
                    billingViewModel.acknowledgePurchasesIfNeeded()
                }
                else -> {}
            }
        }

        BatchManager.enableBatchInAppOrNot()

        // The tab must be restored before initView, which selects the tab from
        // navigationListener.position; a missing key yields NAV_A_LA_UNE (0).
        if (savedInstanceState != null) {
            navigationListener.position = savedInstanceState.getInt(ARG_POSITION, NAV_A_LA_UNE)
        }

        mSchemeBundle = intent.extras

        // Only a non-null "scheme" string extra is parsed as a Uri and handed to AdjustManager;
        // onNewIntent runs the same check for intents delivered to this instance.
        if ((mSchemeBundle != null) && (mSchemeBundle!!.getString("scheme") != null)) {
            AdjustManager.appWillOpenUrl(Uri.parse(mSchemeBundle!!.getString("scheme")))
        }

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        initView()
        initAudioBottomSheet()

        // A null menuIndex ends the screen with a toast, and in that case the Pulsar observers are
        // never registered, while onDestroy still removes them.
        if (FirebaseRC.firebaseValueManager.menuIndex == null) {
            Toast.makeText(this, R.string.config_not_loaded, Toast.LENGTH_LONG).show()
            finishAffinity()
        } else {
            checkIfNewVersionAvailable()
            Pulsar.addDownloadAudioStateObserver(this)
            Pulsar.audioStateInformations.addObserver(this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        // Extras are taken from the delivered intent before the base class handles it.
        mSchemeBundle = intent.extras
        super.onNewIntent(intent)

        if ((mSchemeBundle != null) && (mSchemeBundle!!.getString("scheme") != null)) {
            AdjustManager.appWillOpenUrl(Uri.parse(mSchemeBundle!!.getString("scheme")))
        }
    }

    override fun onResume() {
        super.onResume()
        activityIsVisible = true
        // Purchases are synced on every resume, not only when billing reports READY.
        billingViewModel.syncPurchasesAndUserProfile(this)
    }

    override fun onPause() {
        super.onPause()
        activityIsVisible = false
    }

    override fun onDestroy() {
        // Both registrations are removed so Pulsar no longer calls update on this instance.
        Pulsar.deleteDownloadAudioStateObserver(this)
        Pulsar.audioStateInformations.deleteObserver(this)
        SessionManager.end()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets a recreated activity reopen the same tab, as read back in onCreate.
        outState.putInt(ARG_POSITION, navigationListener.position)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // A second press within 2000 ms of the first moves the task to the back and ends the
            // process with status -1.
            moveTaskToBack(true)
            exitProcess(-1)
        } else {
            doubleBackToExitPressedOnce = true
            Toast.makeText(this, R.string.back_again_to_quit, Toast.LENGTH_SHORT).show()

            // Example: a press at 0 ms shows the toast, a press at 1500 ms exits, while a press at
            // 2500 ms shows the toast again because the flag was already cleared.
            Handler().postDelayed({
                doubleBackToExitPressedOnce = false
            }, 2000)
        }
    }

    val navigationPosition: Int
        get() = navigationListener.position

    override fun refresh() {
        // Each tab sends its tracking tag; the menu, news feed and front-page tabs also reload
        // without a loader, the bookmark tab only tags, and any other position, including
        // NAV_HOME_MAGAZINE (2), goes to the front-page fragment. A null fragment is skipped by
        // ?.apply.
        when (navigationListener.position) {
            NAV_MENU -> navigationListener.fMenu?.apply {
                (this as MenuParentFragment).sendTagXiti()
                refresh()
            }
            NAV_FIL_INFO -> {
                navigationListener.fFilInfo?.apply {
                    (this as FilInfoFragment).sendTagXiti()
                    getDataFromVM(showRefresh = false)
                }
            }
            NAV_BOOKMARK -> {
                navigationListener.fBookmark?.apply { (this as BookmarkFragment).sendTagXiti() }
            }
            else -> {
                navigationListener.fALaUne?.apply {
                    (this as ALaUneFragment).sendXitiTag()
                    this.getDataFromServer(showRefreshLoader = false)
                }
            }
        }
    }

    private fun initView() {
        Utils.lockScreen(this)
        // A null tint list makes the bar draw each icon in its own colors.
        navigation.itemIconTintList = null
        navigation.setOnNavigationItemSelectedListener(navigationListener)
        // Stored in a static field of BaseActivity, which the companion's linkListener reads back.
        BaseActivity.mLinkListener = NavigationHelper(navigation)

        BaseActivity.mLinkListener?.goToSelectedTab(navigationListener.position)
    }

    private fun initAudioBottomSheet() {
        audioFloatingButton.setVisibilityDependingOnOtherView()
        audioBottomSheetFragment.initVisibilityListeners(audioFloatingButton, supportFragmentManager)
    }

    private fun checkIfNewVersionAvailable() {
        // The dialog appears only when showUpdatePopup returns true for the remote version config;
        // yes opens the store, no does nothing.
        if (UpdatePopupManager(this).showUpdatePopup(FirebaseRC.appVersionConfig)) {
            Utils.displayDialog(
                this,
                R.string.maj_app_message,
                R.string.action_yes,
                DialogInterface.OnClickListener { _, _ -> Utils.launchPlayStore(this) },
                R.string.action_no,
                DialogInterface.OnClickListener { _, _ -> }
            )
        }
    }

    companion object {
        private const val ARG_POSITION = "arg_position"
        const val ARG_FROM_APPWIDGET = "appwidget_"
        const val LOGIN_REQUEST = 1

        val linkListener: NavigationHelper
            get() = BaseActivity.mLinkListener

        //Bottom Navigation
        const val NAV_A_LA_UNE = 0
        const val TAG_F_A_LA_UNE = "f_a_la_une"
        const val NAV_HOME_MAGAZINE = 2
        const val TAG_F_HOME_MAGAZINE = "f_home_magazine"
        /**
         * Position values do not follow declaration order: NAV_FIL_INFO is 1 and NAV_HOME_MAGAZINE
         * is 2; each TAG_F_ string belongs to the position above it.
         */
        const val NAV_FIL_INFO = 1
        const val TAG_F_FIL_INFO = "f_fil_info"
        const val NAV_BOOKMARK = 3
        const val TAG_F_BOOKMARK = "f_bookmark"
        const val NAV_MENU = 4
        const val TAG_F_MENU = "f_menu"
    }

    /**
     * Pulsar calls this for both download state and playback state changes, told apart by the type
     * of arg.
     */
    override fun update(o: Observable, arg: Any) {
        when {
            // Download states are handled only while the screen is visible; the low memory dialog
            // is posted to the UI thread and its settings button opens internal storage settings.
            arg is DownloadAudioStateObservable && activityIsVisible -> {
                when (arg.state) {
                    DownloadAudioState.ERROR_LOW_MEMORY -> {
                        runOnUiThread {
                            displayDialog(
                                this,
                                R.string.title_dialog_low_memory,
                                R.string.message_dialog_low_memory,
                                R.string.settings,
                                { startActivity(Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)) },
                                null,
                                null,
                                true
                            )
                        }
                    }
                    DownloadAudioState.ERROR_NO_INTERNET_CONNECTION -> {
                        // The retry action restarts the download of all audio through Pulsar,
                        // passing TrackListActivity as the class.
                        displayNoInternetAlertDialog({ Pulsar.downloadAllAudio(TrackListActivity::class.java) }, null)
                    }
                    else -> {
                        // no-op
                    }
                }
            }
            arg is AudioStateInformations -> {
                // Playback state is handled even while hidden: a STOPPED state clears the stored
                // last played audio id.
                if (arg.state == State.STOPPED) {
                    SharedPrefManager.resetLastAudioPlayedId()
                }
            }
        }
    }
}
