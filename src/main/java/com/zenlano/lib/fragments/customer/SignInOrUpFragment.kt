/*
 * Shows a choice screen that sends the user to sign-up or to sign-in through the host's
 * ActionCallback. Its title and subtitle depend on a boolean passed in through the fragment
 * arguments.
 */
package com.zenlano.lib.fragments.customer

import android.content.Context
import android.os.Bundle
import com.zenlano.lib.R
import com.zenlano.lib.activities.ActionCallback
import com.zenlano.lib.databinding.FragmentSignInOrUpBinding
import com.zenlano.lib.managers.firebase.CrashlyticsManager

class SignInOrUpFragment : CustomerFragment() {

    companion object {

        private const val ARG_IS_FROM_LANDING_PAGE = "isFromLandingPage"

        /**
         * The flag goes in the arguments bundle rather than a field, because the framework
         * restores arguments when it recreates the fragment.
         */
        fun newInstance(isFromLandingPage: Boolean): SignInOrUpFragment {
            val bundle = Bundle()
            bundle.putBoolean(ARG_IS_FROM_LANDING_PAGE, isFromLandingPage)
            val fragment = SignInOrUpFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _contentBinding: FragmentSignInOrUpBinding? = null
    private val contentBinding get() = _contentBinding!!

    private var isFromLandingPage = false

    override fun setContent() {
        CrashlyticsManager.log("Open signInOrUp fragment")
        _contentBinding = FragmentSignInOrUpBinding.inflate(layoutInflater)
        binding.fragmentCustomerContainer.addView(contentBinding.root)
        // The flag stays false when there are no arguments; it must be read before
        // setTitleAndSubtitle, which branches on it.
        arguments?.let { isFromLandingPage = it.getBoolean(ARG_IS_FROM_LANDING_PAGE) }
        setTitleAndSubtitle()
        setListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActionCallback)
            actionCallback = context
    }

    private fun setTitleAndSubtitle(){
        // Starts with the second text pair and switches to the first pair only when the flag is
        // true.
        var title = getString(R.string.confirm_subscribe_thanks_title_2)
        var subtitle = getString(R.string.confirm_subscribe_thanks_subtitle_2)
        if (isFromLandingPage){
            title = getString(R.string.confirm_subscribe_thanks_title_1)
            subtitle = getString(R.string.confirm_subscribe_thanks_subtitle_1)
        }
        contentBinding.signInOrUpTitle.text = title
        contentBinding.signInOrUpSubtitle.text = subtitle
    }

    private fun setListeners() {
        // The first button leads to sign-up with false passed to goToSignUp, and the second leads
        // to sign-in.
        contentBinding.signInOrUpButton1.setOnClickListener { actionCallback?.goToSignUp(false) }
        contentBinding.signInOrUpButton2.setOnClickListener { actionCallback?.goToSignIn() }
    }

}
