package com.zenlano.lib.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ActivityOnboardBinding
import com.zenlano.lib.fragments.OnBoardFragment
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.UITools

/**
 * Host of the onboarding pages (OnBoardFragment). It returns to LaunchActivity with
 * RESULT_OK; when a page asks for a redirection, the result carries the intent of the screen to
 * open after the launch. LaunchActivity starts it for a result (requestCodeForOnBoarding). Either
 * way the onboarding counts as seen afterwards (LaunchViewModel reads both flags).
 */
internal class OnBoardActivity : AppCompatActivity(), OnBoardingInterface {

    /**
     * Screens an onboarding page can lead to, passed by ordinal: the weekly's audio track list
     * or the offers landing page.
     */
    enum class RedirectionTarget {
        HEBDO, LP
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityOnboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // the same screen-size threshold as the pages' own texts
        val pages = if (UITools.getMaxScreenDim(this) < 1800) listOf(
            R.layout.fragment_onboarding_we_are_xpr_small, R.layout.fragment_onboarding_podcast_small,
            R.layout.fragment_onboarding_offer_small, R.layout.fragment_onboarding_notifications_small
        ) else listOf(
            R.layout.fragment_onboarding_we_are_xpr, R.layout.fragment_onboarding_podcast,
            R.layout.fragment_onboarding_offer, R.layout.fragment_onboarding_notifications
        )
        binding.activityOnboardPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int): Fragment = OnBoardFragment.newInstance(pages[position])
        }
        TabLayoutMediator(binding.activityOnboardTabLayout, binding.activityOnboardPager) { _, _ -> }.attach()
    }

    override fun finish() {
        SharedPrefManager.setOnBoardSeen()
        super.finish()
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
