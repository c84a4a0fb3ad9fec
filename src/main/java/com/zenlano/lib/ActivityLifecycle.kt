/*
 * Tracks whether the app is in the foreground and drives the analytics session around that state,
 * as a single instance that `init` registers for every activity's lifecycle callbacks. A pause
 * schedules a check 500 ms later, and any resume in between cancels it, so moving between
 * activities never counts as leaving the app. When the check does run, it pauses Adjust and
 * schedules the session to end 30 s later. A later resume cancels that end. A first resume, or one
 * after a real background stint, sends a session event, refreshes billing, the activity and remote
 * config, and may show an interstitial before the scheme check.
 */
package com.zenlano.lib

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.valredex.xprbilling.XPRBilling
import com.zenlano.lib.activities.BaseActivity
import com.zenlano.lib.activities.ChBaseActivity
import com.zenlano.lib.activities.CustomerActivity
import com.zenlano.lib.activities.HomeXdActivity
import com.zenlano.lib.activities.LaunchActivity
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.SessionManager
import com.zenlano.lib.managers.ads.GoogleAdsManager
import com.zenlano.lib.managers.ads.InterstitialListener
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.firebase.rules.DisplayForStatusManager
import com.zenlano.lib.tools.DeeplinkHelper

/**
 * The constructor is private, so the companion's `instance` is the only object and all activities
 * share its state.
 */
class ActivityLifecycle private constructor() : Application.ActivityLifecycleCallbacks {
    private var sessionRunnable: Runnable? = null
    private var sessionHandler: Handler = Handler()
    /**
     * Starts true, becomes false on every resume and true on every pause; the delayed check reads
     * it to tell a real exit from a hand-off between activities.
     */
    private var paused: Boolean = true
    private val handler: Handler = Handler()
    /**
     * The pending background check; each pause and resume removes the previous one, so at most one
     * is queued.
     */
    private var check: Runnable? = null

    var isForeground = false
        private set
    val isBackground: Boolean
        get() = !isForeground

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (activity is HomeXdActivity) {
            isAppExist = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        paused = false
        // Read before the flag is set, so the very first resume after launch also counts as coming
        // from background.
        val wasBackground = !isForeground
        isForeground = true
        // Example: activity A pauses at t and B resumes at t+100 ms, so A's check is removed here
        // and isForeground never drops.
        if(check != null)handler.removeCallbacks(check!!)
        resumeOrStartSession(activity)
        Log.i(TAG, "scheme onActivityResumed : " + activity::class.java.simpleName)
        if (wasBackground) {    //ON_RESUME
            resumeFromBackground(activity)
        }
        else{
            // Only a move between foreground activities calls checkScheme here; coming back from
            // background, it runs only through refreshFirebaseData's success path.
            if (activity is BaseActivity) {
                activity.checkScheme(false)
            }
        }
        handleBatchMessage(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        paused = true
        if(check != null)handler.removeCallbacks(check!!)
        // With no resume within CHECK_DELAY, this clears isForeground and schedules the session
        // end, unless SessionManager.doNotHandleNextEndSession is set, which this code never
        // resets.
        check = Runnable {
            if (isForeground && paused) {
                isForeground = false
                AdjustManager.onPause()
                if(!SessionManager.doNotHandleNextEndSession) pauseOrEndSession()
                Log.i(TAG, "went background")
            }
        }
        handler.postDelayed(check!!, CHECK_DELAY)
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        // SessionManager.start is only reached while startTime is 0L.
        if (activity is HomeXdActivity) {
            resumeOrStartSession(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Destroying the home screen ends the session at once instead of after the 30 s delay.
        if (activity is HomeXdActivity) {
            isAppExist = false
            XPRBilling.destroy()
            endSession()
        }
    }

    private fun resumeFromBackground(activity: Activity) {
        // actions to perform when app comes from background
        BatchManager.sendEvent("session_count")
        AdjustManager.onResume()
        defaultActionBecameForeground(activity)
    }

    private fun resumeOrStartSession(activity: Activity?) {
        if(sessionRunnable != null){
            sessionHandler.removeCallbacks(sessionRunnable!!)
        }
        // On App lauching
        if(SessionManager.startTime == 0L){
            SessionManager.start()
        }
    }

    /**
     * Replaces any pending end with a fresh 30 s one, so a background stint shorter than that
     * keeps the same session.
     */
    private fun pauseOrEndSession(){
        if(sessionRunnable != null){
            sessionHandler.removeCallbacks(sessionRunnable!!)
        }
        sessionRunnable = Runnable {
            endSession()
        }
        sessionHandler.postDelayed(sessionRunnable!!, SESSION_DELAY_BEFORE_STOP_IT_IN_MS)
    }

    private fun endSession(){
        // Prevents the delayed runnable from ending the session a second time after this direct
        // call.
        if(sessionRunnable != null){
            sessionHandler.removeCallbacks(sessionRunnable!!)
        }
        SessionManager.end()
    }

    private fun refreshAndSyncPurchases(){
        // In any other billing state nothing is refreshed.
        if (XPRBilling.state.value == XPRBilling.STATE.READY_TO_BILL) {
            XPRBilling.refreshPlayStoreData()
        }
    }

    private fun defaultActionBecameForeground(activity: Activity) {
        // LaunchActivity skips every foreground refresh, including the scheme check.
        if(activity !is LaunchActivity){
            //          refresh SDK billing
            refreshAndSyncPurchases()
            if (activity is BaseActivity) {
                activity.refresh()
            }
            refreshFirebaseData(activity)
        }
    }

    /**
     * Runs on every resume: hides the Batch message on home tab 4 and on CustomerActivity, and
     * shows it everywhere else.
     */
    private fun handleBatchMessage(activity: Activity) {
        if (activity is HomeXdActivity) {
            // Magazine tab of the bottom navigation
            if (activity.navigationPosition == 4) {
                BatchManager.hideBatchMessage()
            }
            else {
                BatchManager.showBatchMessage()
            }
        }
        else if (activity is CustomerActivity) {
            // Avoid showing Batch message auto-popin on the customer activity
            BatchManager.hideBatchMessage()
        }
        else {
            BatchManager.showBatchMessage()
        }
    }

    private fun refreshFirebaseData(activity: Activity) {
        // Handle Ads
        if (FirebaseRC.isAllowed) {
            FirebaseRC.refresh(activity, object : SimpleInterface<Any> {
                override fun onSuccess(obj: Any?) {
                    // Display interstitial if allows and check scheme
                    if (DisplayForStatusManager.isDisplayable(FirebaseRC.googleAdConfig.isInterstitialDisplay()) && overrideAllowAdsActivity(activity) && !DeeplinkHelper.isCHDeeplink(activity)) {
                        GoogleAdsManager.showInterstitial(activity, true, object: InterstitialListener{
                            override fun onClosed() {
                                // Used to display scheme popin, we need to wait for the adClosed event
                                if (activity is BaseActivity) {
                                    Log.d("checkSckeme", "adClosed")
                                    activity.checkScheme(false)
                                }
                            }
                        })
                    }
                    else {
                        // Used to display scheme popin
                        if (activity is BaseActivity) {
                            Log.d("checkSckeme", "BaseActivity")
                            activity.checkScheme(false)
                        }
                    }
                }

                // On failure checkScheme is not called for this return from background.
                override fun onFailed() {

                }
            })
        }
    }

    private fun overrideAllowAdsActivity(activity: Activity): Boolean {
        return activity !is ChBaseActivity && activity !is CustomerActivity
    }

    // True while the home activity exists
    var isAppExist = false
        private set

    companion object {
        private val TAG = ActivityLifecycle::class.java.name
        /**
         * Window in which a following resume cancels the background check.
         */
        private const val CHECK_DELAY = (500 //500ms
                ).toLong()
        /**
         * Grace period between going to background and ending the session.
         */
        private const val SESSION_DELAY_BEFORE_STOP_IT_IN_MS = 30000.toLong() // 30s


        private val instance: ActivityLifecycle =
            ActivityLifecycle()

        /**
         * Callbacks only arrive after this registration, so activities created before it are not
         * tracked.
         */
        fun init(application: Application) {
            application.registerActivityLifecycleCallbacks(instance)
        }

        fun get(): ActivityLifecycle {
            return instance
        }
    }
}
