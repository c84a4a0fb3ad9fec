/*
 * Shows one onboarding page whose layout resource id comes from the fragment arguments, falling
 * back to a default page when no arguments are given. After inflation, onViewCreated matches the
 * layout in its normal or small variant and sets up that page's buttons. Every button reports back
 * to the hosting OnBoardActivity, either to finish onboarding or to redirect to a target. A button
 * does nothing if the host is another activity.
 */
package com.zenlano.lib.fragments

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.zenlano.lib.R
import com.zenlano.lib.activities.OnBoardActivity
import com.zenlano.lib.extensions.setGone
import com.zenlano.lib.extensions.setVisible
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.disableNotifications
import com.zenlano.lib.tools.enableNotifications

open class OnBoardFragment : Fragment() {

    /**
     * Read from the arguments in onCreateView before inflation; stays null when the fragment has
     * no arguments.
     */
    var layoutId : Int? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        this.initWithArgs()
        var view = layoutId?.let {
            inflater.inflate(it, container, false)
        }

        // Covers the null layoutId case. Since onViewCreated then skips its when block, the
        // fallback page keeps its layout's own texts.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_onboarding_we_are_xpr, container, false)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutId?.let {
            when(it){
                R.layout.fragment_onboarding_we_are_xpr, R.layout.fragment_onboarding_we_are_xpr_small -> {
                    // Picks the shorter themes text on smaller screens. For example, a largest
                    // dimension of 1600 selects the small string, while 1920 selects the full one.
                    // The non-null assertion throws if the layout lacks that text view.
                    if (UITools.getMaxScreenDim(view.context) < 1800) {
                        this.view?.findViewById<AppCompatTextView>(R.id.onboarding_we_are_xpr_themes)!!.text = resources.getString(R.string.we_are_valredex_themes_small)
                    } else {
                        this.view?.findViewById<AppCompatTextView>(R.id.onboarding_we_are_xpr_themes)!!.text = resources.getString(R.string.we_are_valredex_themes)
                    }
                }
                R.layout.fragment_onboarding_podcast, R.layout.fragment_onboarding_podcast_small -> {
                    // The podcast buttons appear only for premium or trial users; otherwise both
                    // are hidden and the page offers no action.
                    if(ProfileManager.isPremiumOrInTrialPeriod()){
                        this.view?.findViewById<MaterialButton>(R.id.onboarding_podcast_enable)?.apply {
                            setVisible()
                            // The target is passed as the enum ordinal, so reordering
                            // RedirectionTarget changes which screen this button opens.
                            setupRedirectionOnBoardClickListener(this, OnBoardActivity.RedirectionTarget.HEBDO.ordinal)
                        }

                        this.view?.findViewById<MaterialButton>(R.id.onboarding_podcast_skip)?.apply {
                            setVisible()
                            setupCompleteOnBoardClickListener(this)
                        }
                    } else {
                        this.view?.findViewById<MaterialButton>(R.id.onboarding_podcast_enable)?.setGone()
                        this.view?.findViewById<MaterialButton>(R.id.onboarding_podcast_skip)?.setGone()
                    }
                }
                R.layout.fragment_onboarding_offer, R.layout.fragment_onboarding_offer_small -> {
                    this.view?.findViewById<AppCompatTextView>(R.id.onboarding_offer_skip)?.apply {
                        val text = this@OnBoardFragment.resources.getString(R.string.onboard_skip)
                        val content = SpannableString(text)
                        // Underlines the whole label, from index 0 to its length.
                        content.setSpan(UnderlineSpan(), 0, content.length, 0)
                        this.text = content

                        setupCompleteOnBoardClickListener(this)
                    }

                    this.view?.findViewById<MaterialButton>(R.id.onboarding_offer_enable)?.apply {
                        setupRedirectionOnBoardClickListener(this, OnBoardActivity.RedirectionTarget.LP.ordinal)
                    }
                }
                R.layout.fragment_onboarding_notifications, R.layout.fragment_onboarding_notifications_small -> {
                    this.view?.findViewById<MaterialButton>(R.id.onboarding_notifications_skip)?.apply {
                        val text = this@OnBoardFragment.resources.getString(R.string.onboard_skip)
                        val content = SpannableString(text)
                        content.setSpan(UnderlineSpan(), 0, content.length, 0)
                        this.text = content

                        // The notification choice is applied before onBoardingCompleted is called,
                        // so the setting is already in place when the host reacts.
                        setOnClickListener {
                            disableNotifications()
                            (activity as? OnBoardActivity)?.onBoardingCompleted()
                        }
                    }

                    this.view?.findViewById<MaterialButton>(R.id.onboarding_notifications_enable)?.apply {
                        setOnClickListener {
                            enableNotifications()
                            (activity as? OnBoardActivity)?.onBoardingCompleted()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private fun initWithArgs() {
        this.arguments?.apply {
            // getInt returns 0 when the key is missing, so any arguments bundle yields a non-null
            // layoutId.
            this@OnBoardFragment.layoutId = this.getInt(ARG_LAYOUT_ID)
        }
    }

    /**
     * Shared by the podcast skip and offer skip buttons. The cast makes the click a no-op outside
     * OnBoardActivity.
     */
    private fun setupCompleteOnBoardClickListener(view: View) {
        view.setOnClickListener {
            (activity as? OnBoardActivity)?.onBoardingCompleted()
        }
    }

    private fun setupRedirectionOnBoardClickListener(view: View, redirection: Int) {
        view.setOnClickListener {
            (activity as? OnBoardActivity)?.onRedirect(redirection)
        }
    }


    companion object {
        private const val ARG_LAYOUT_ID = "layoutId"

        /**
         * Stores the layout resource id that initWithArgs reads back when the view is created.
         */
        fun newInstance(layoutId: Int): OnBoardFragment {
            val fragment = OnBoardFragment()
            val args = Bundle()
            args.putInt(ARG_LAYOUT_ID, layoutId)
            fragment.arguments = args
            return fragment
        }
    }
}
