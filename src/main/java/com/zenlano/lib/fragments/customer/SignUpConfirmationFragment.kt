/*
 * Shows the confirmation screen after account creation, inside the container supplied by
 * CustomerFragment. setContent reads the paper-user flag from the arguments and inflates the
 * content view. onViewCreated then fills the title and subtitles and wires the two buttons, so it
 * relies on setContent having run first; otherwise contentBinding throws. The texts depend on the
 * paper flag, on premium status captured when the instance is built, and on the current profile.
 * Button actions are forwarded to the hosting ActionCallback.
 */
package com.zenlano.lib.fragments.customer

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.material.textview.MaterialTextView
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.zenlano.lib.R
import com.zenlano.lib.activities.ActionCallback
import com.zenlano.lib.databinding.FragmentSignUpConfirmationContentBinding
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.CrashlyticsManager

/**
 * Fragment to display when the sign up has succeeded.
 * They are two options according to a user subscription payment.
 */
class SignUpConfirmationFragment : CustomerFragment() {

    private var _contentBinding: FragmentSignUpConfirmationContentBinding? = null
    /**
     * Non-null view of _contentBinding; reading it before setContent assigns the binding throws
     * NullPointerException.
     */
    private inline val contentBinding: FragmentSignUpConfirmationContentBinding
        get() = _contentBinding!!
    /**
     * Set from the arguments in setContent; stays false when there are no arguments or the key is
     * absent.
     */
    private var isPaperUser = false

    /**
     * Evaluated once when the fragment object is constructed, so a premium change after that is
     * not reflected in the title or subtitles.
     */
    private val hasSubscription = ProfileManager.isPremium()

    override fun setContent() {
        CrashlyticsManager.log("Open signUp confirmation fragment")

        arguments?.apply {
            isPaperUser = getBoolean(ARG_IS_PAPER, false)
        }
        _contentBinding =
            FragmentSignUpConfirmationContentBinding.inflate(layoutInflater).also {
                // The inflated content is added as a child of the parent fragment's container
                // rather than being returned as the fragment's own view.
                binding.fragmentCustomerContainer.addView(it.root)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Values are set before listeners, and both read contentBinding, which setContent must
        // already have assigned.
        setValues()
        setListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host implementing ActionCallback is kept; otherwise actionCallback is left as it
        // was, and if it is null the buttons' safe calls do nothing.
        if (context is ActionCallback) {
            actionCallback = context
        }
    }

    private fun setListeners() {
        contentBinding.signUpConfirmationButton1.setOnClickListener { actionCallback?.close() }
        contentBinding.signUpConfirmationButton2.setOnClickListener { onButton2Clicked() }
    }

    private fun onButton2Clicked() {
        // Connected users go to their account; otherwise the back stack is cleared and sign-in is
        // shown.
        if (ProfileManager.isConnected()) {
            actionCallback?.goToAccount()
        } else {
            actionCallback?.clearStackAndGoToSignIn()
        }
    }

    private fun setValues() {
        // getInformationText also fills and reveals the second subtitle for non-paper users, so
        // this call changes the view as well as returning text.
        contentBinding.signUpConfirmationTitle.text = getTitleText()
        contentBinding.signUpConfirmationSubtitle1.text = getInformationText()
    }

    /**
     * Returns the welcoming sentence for the user.
     * If is potential paper user returns the access number text.
     *
     * @return welcoming sentence
     */
    private fun getInformationText(): String =
            when {
                // Paper users leave the second subtitle untouched, and this branch wins even when
                // hasSubscription is true.
                isPaperUser -> getString(R.string.paper_account_creation_text_text)
                hasSubscription -> {
                    contentBinding.signUpConfirmationSubtitle2.text = getString(R.string.account_creation_confirmation_subtitle_text_2)
                    contentBinding.signUpConfirmationSubtitle2.visibility = View.VISIBLE
                    getString(R.string.account_creation_confirmation_subtitle_text_1)
                }
                else -> {
                    contentBinding.signUpConfirmationSubtitle2.text = getString(R.string.account_creation_confirmation_subtitle_text_2)
                    contentBinding.signUpConfirmationSubtitle2.visibility = View.VISIBLE
                    getString(R.string.no_account_creation_confirmation_subtitle_text_1)
                }
            }

    /**
     * Returns the welcoming sentence according the user subscription payment.
     *
     * @return welcoming sentence
     */
    private fun getTitleText(): String {
        // The profile is the LiveData's current value, so it is null when nothing has been posted
        // yet, and the name then falls back to empty.
        val profile = (ProfileManager.profileLiveData.value)
        // The first name wins unless it is null or blank; for example, a firstName of " " with a
        // lastName of "Smith" gives "Smith", and if both are blank the result is an empty string.
        val userName = profile?.firstName.takeIf { !it.isNullOrBlank() }
            ?: profile?.lastName.takeIf { !it.isNullOrBlank() }.orEmpty()

        // The title choice ignores isPaperUser and depends only on hasSubscription.
        return if (hasSubscription) getString(R.string.account_creation_confirmation_title_text, userName)
        else getString(R.string.no_account_creation_confirmation_title_text, userName)

    }

    companion object {
        private const val ARG_IS_PAPER = "isPaperUser"

        /**
         * Creates a new instance of the fragment adding a value that indicates
         * if a perspective user has just been created.
         *
         * @param isPaperUser indicates if a paper user creation.
         * @return created fragment instance
         */
        fun newInstance(isPaperUser: Boolean): SignUpConfirmationFragment {
            val args = Bundle()
            // The flag travels in the arguments Bundle, so it is restored with the fragment when
            // the system recreates it.
            args.putBoolean(ARG_IS_PAPER, isPaperUser)
            val fragment = SignUpConfirmationFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
