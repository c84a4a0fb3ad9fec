/*
 * Chooses which DisplayForStatus flag applies, from the user's premium status, either looked up or
 * passed in.
 */
package com.zenlano.lib.managers.firebase.rules

import com.zenlano.lib.App
import com.zenlano.lib.managers.ProfileManager

object DisplayForStatusManager {

    fun isDisplayable(displayForStatus: DisplayForStatus) =
            if (App.mInstance.applicationContext == null)
                displayForStatus.forNotPremium()
            else
                if (ProfileManager.isPremium())
                    displayForStatus.forPremium()
                else
                    displayForStatus.forNotPremium()

    fun isDisplayable(isPremium: Boolean, displayForStatus: DisplayForStatus) =
            if (isPremium)
                displayForStatus.forPremium()
            else
                displayForStatus.forNotPremium()
}
