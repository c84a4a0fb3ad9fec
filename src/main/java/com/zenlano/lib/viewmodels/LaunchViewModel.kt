/*
 * Decides which flow starts at launch and publishes that choice on actionToDo. getActionToDo first
 * aligns the Batch push types: on later sessions they come from the stored subscription flag, and
 * on the first session they are read from Batch and stored as a preference. It then loads read and
 * bookmark data from the article directory and picks onboarding, an interstitial or a normal
 * start. The session counter changes only through incrementNumberOfSessions, so calling it before
 * or after getActionToDo changes both the push branch and the interstitial threshold.
 */
package com.zenlano.lib.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.batch.android.PushNotificationType
import com.zenlano.lib.App
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.BookmarkManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.ReadManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.firebase.rules.DisplayForStatusManager
import com.zenlano.lib.objects.LauncherViewModelResponse
import com.zenlano.lib.objects.ViewModelResponse
import com.zenlano.lib.tools.SharedPrefManager
import java.io.File
import java.util.EnumSet

class LaunchViewModel : ViewModel() {
    val actionToDo = MutableLiveData<ViewModelResponse>()

    fun getActionToDo(isCHDeepLink: Boolean, articleDirectory: File) {
        // A count of at least 1 means an earlier session has already been counted.
        if (SharedPrefManager.numberOfSession >= 1) {
            val pushTypes: EnumSet<PushNotificationType>

            if (SharedPrefManager.isPushSubscribe) {
                // The Adjust event is sent only when the user is subscribed to push.
                AdjustManager.sendAdjustEvent(ConfigurationManager.getValue("adjust_state_push"))
                pushTypes = EnumSet.of(
                    PushNotificationType.ALERT,
                    PushNotificationType.LIGHTS,
                    PushNotificationType.SOUND,
                    PushNotificationType.VIBRATE
                )
            } else {
                pushTypes = EnumSet.of(PushNotificationType.NONE)
            }
            BatchManager.setNotificationsType(pushTypes)
        } else {
            val pushNotificationTypes =
                BatchManager.getNotificationsType(App.mInstance.applicationContext)
            // If Batch reports no types, nothing is set and the stored preference keeps its value.
            if (pushNotificationTypes != null) {
                BatchManager.setNotificationsType(pushNotificationTypes)
                // Push counts as enabled when the set does not contain NONE.
                SharedPrefManager.setPrefNotification(!pushNotificationTypes.contains(PushNotificationType.NONE))
            }
        }

        initReadAndBookmarkManager(articleDirectory)

        // The first matching case wins, so onboarding takes priority over the interstitial. The
        // session count must be strictly greater than the threshold: with a threshold of 3, the
        // interstitial is first possible when the count reaches 4. A deep link or a required
        // account creation also prevents it.
        actionToDo.value = when {
            FirebaseRC.onBoardingConfig.isOnboardingEnabled() && !isAllOnBoardHaveBeenSeen() -> LauncherViewModelResponse.OnBoarding

            SharedPrefManager.numberOfSession > FirebaseRC.googleAdConfig.getSessionNumberBeforeDisplay() &&
                    DisplayForStatusManager.isDisplayable(FirebaseRC.googleAdConfig.isInterstitialDisplay()) &&
                    !isCHDeepLink &&
                    !ProfileManager.needToCreateAccount() -> LauncherViewModelResponse.OnDisplayInterstitial

            else -> LauncherViewModelResponse.OnStartApp
        }
    }

    fun incrementNumberOfSessions() = SharedPrefManager.incrementNumberOfSessions()

    private fun initReadAndBookmarkManager(articlesDirectory: File?) {
        // A null directory skips loading both the read and the bookmark lists.
        articlesDirectory ?: return
        ReadManager.readArticlesFromFile(articlesDirectory)
        BookmarkManager.readArticlesFromFile(articlesDirectory)
    }

    /**
     * Onboarding counts as seen only when both flags are true.
     */
    private fun isAllOnBoardHaveBeenSeen() =
        SharedPrefManager.isOnBoardOneIsAlreadySeen && SharedPrefManager.isOnBoardTwoIsAlreadySeen
}
