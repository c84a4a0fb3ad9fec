/*
 * Decides whether audio may be played and, when it may not, shows a subscription prompt. Access is
 * refused only when the profile is neither premium nor in a trial period and the remote config
 * demands premium for audio. The prompt's price comes from the first offer of the remote paywall
 * config. The file also turns the remote track-list flag into a view visibility.
 */
package com.zenlano.lib.tools

import android.content.Context
import android.view.View

import com.zenlano.lib.R
import com.zenlano.lib.activities.LandingPageOffers
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.FirebaseRC

fun allowAudioAccessOrDisplaySubscriptionMessage(context: Context): Boolean {
    if (!ProfileManager.isPremiumOrInTrialPeriod()
        && FirebaseRC.audioPremiumRequiredConfigInterface.isAudioPremiumRequired()
    ) {
        // The caller gets false after the dialog is shown, so it should stop the audio action
        // itself.
        displayAudioSubscriptionMessage(context)
        return false
    }
    return true
}

fun displayAudioSubscriptionMessage(context: Context) {
    val landingOfferPrice =
        FirebaseRC.paywallConfig.paywallValues().offers[0].run {
            // A placeholder price of N/A, in any letter case, is replaced by a localized price
            // text with no time period.
            if (this.default_price.equals("N/A", true)) {
                context.getString(R.string.price_abo_default_without_time_indication)
            } else {
                this.default_price
            }
        }
    val message = context.getString(R.string.message_listen_for_premium, landingOfferPrice)
    displayDialog(
        context,
        message,
        R.string.action_subscribe,
        { _, _ ->
            LandingPageOffers.displayLandingPageActivity(
                context,
                context.javaClass
            )
        },
        R.string.action_not_now,
        null,
        true
    )
}

fun getTrackListImageVisibility() = if (FirebaseRC.trackListConfig.isTrackListActivated()) View.VISIBLE else View.GONE
