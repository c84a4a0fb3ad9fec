package com.zenlano.lib.activities

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Host of the onboarding pages (OnBoardFragment). It returns to LaunchActivity with
 * RESULT_OK; when a page asks for a redirection, the result carries the intent of the screen to
 * open after the launch. In this version LaunchActivity.startOnBoarding starts nothing, so only
 * what the pages call is kept here.
 */
internal class OnBoardActivity : AppCompatActivity(), OnBoardingInterface {

    /**
     * Screens an onboarding page can lead to, passed by ordinal: the weekly's audio track list
     * or the offers landing page.
     */
    enum class RedirectionTarget {
        HEBDO, LP
    }

    override fun onBoardingCompleted() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onRedirect(target: Int) {
        val redirection = when (target) {
            RedirectionTarget.HEBDO.ordinal -> Intent(this, TrackListActivity::class.java)
            RedirectionTarget.LP.ordinal -> Intent(this, LandingPageOffers::class.java).apply {
                putExtra(ChBaseActivity.ANIMATION_TYPE, ChBaseActivity.ONE_SCREEN)
                putExtra(ChBaseActivity.ENTRY_POINT, HomeXdActivity::class.java)
            }
            else -> null
        }
        setResult(Activity.RESULT_OK, redirection)
        finish()
    }
}
